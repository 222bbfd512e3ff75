/*
 * Pairs a course bundle with the user's enrollment status, read from separate JSON keys. The
 * getter writes the status into the bundle before returning it, so the bundle's isEnrollment
 * matches this response.
 */
package com.draletro.android.model.bundle;

import com.google.gson.annotations.SerializedName;

public class CourseBundleResponse {
    @SerializedName("enrollment_status")
    boolean enrollmentStatus;
    @SerializedName("course_bundle")
    CourseBundle courseBundle;

    public boolean isEnrollment() {
        return enrollmentStatus;
    }

    public void setEnrollmentStatus(boolean enrollmentStatus) {
        this.enrollmentStatus = enrollmentStatus;
    }

    /**
     * Copies the flag on every call, so a later setEnrollmentStatus here shows up on the next
     * fetch. Requires that "course_bundle" was present, since a null bundle would throw.
     */
    public CourseBundle getCourseBundle() {
        courseBundle.setEnrollmentStatus(isEnrollment());
        return courseBundle;
    }

    public void setCourseBundle(CourseBundle courseBundle) {
        this.courseBundle = courseBundle;
    }
}
