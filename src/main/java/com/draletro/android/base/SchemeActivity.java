/*
 * Entry point for deep-link URIs. It reads the authority of the incoming URI, ignoring case. A
 * "courses" link goes to CourseViewActivity and a "bundle" link to BundleCourseViewAllActivity,
 * each with the id query parameter, and the activity then finishes. A missing URI or any other
 * authority goes to goToSplashScreen.
 */
package com.draletro.android.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.draletro.android.activity.BundleCourseViewAllActivity;
import com.draletro.android.activity.CourseViewActivity;

public class SchemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        String authority = uri != null ? uri.getAuthority() : null;
        if (authority != null && authority.equalsIgnoreCase("courses")) {
            // getQueryParameter gives null when id is absent, so the target activity can receive a
            // null courseID.
            String courseID = uri.getQueryParameter("id");
            showCourses(courseID);
        } else if (authority != null && authority.equalsIgnoreCase("bundle")) {
            String bundleId = uri.getQueryParameter("id");
            showCoursesBundle(bundleId);
        } else {
            goToSplashScreen();
        }
    }

    private void showCourses(String courseID) {
        Intent intent = new Intent(SchemeActivity.this, CourseViewActivity.class);
        intent.putExtra("courseID", courseID);
        startActivity(intent);
        // Finishing removes this routing screen, so Back does not return to it.
        finish();
    }

    private void showCoursesBundle(String bundleId) {
        Intent intent = new Intent(SchemeActivity.this, BundleCourseViewAllActivity.class);
        // The bundle id travels under the same "courseID" extra key as a course id, so the
        // receiving activity reads it from that key.
        intent.putExtra("courseID", bundleId);
        startActivity(intent);
        finish();
    }

}
