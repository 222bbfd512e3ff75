/*
 * Shows a course's name, description and commercial message; the last two are rendered from HTML
 * with tappable links and are hidden when empty.
 */
package com.draletro.android.fragment;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.draletro.android.R;
import com.draletro.android.base.BaseCourseViewFragment;
import com.draletro.android.model.course.Course;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.util.Utils;

public class CourseDetailFragment extends BaseCourseViewFragment {
    @BindView(R.id.txvCourseName)
    TextView txvCourseName;
    @BindView(R.id.txvDescription)
    TextView txvDescription;
    @BindView(R.id.txvCommercial)
    TextView txvCommercial;

    public static CourseDetailFragment newInstance() {
        return new CourseDetailFragment();
    }

    @Override
    public void onCourseLoaded(CourseResponse courseResponse) {

        Course course = courseResponse.getCourse();
        txvCourseName.setText(course.getName());

        //description and commercial
        setDataToTextView(course.getDescription(),txvDescription);
        setDataToTextView(course.getCommercialMessage(),txvCommercial);
    }

    /**
     * Null or empty text, such as "", sets the view to GONE; otherwise the HTML is rendered,
     * LinkMovementMethod makes links respond to taps, and the view is made VISIBLE again in case
     * an earlier call hid it.
     */
    public void setDataToTextView(String data, TextView view){
        if (data == null ||data.length() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(Utils.getTextFromHtml(data));
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_detail;
    }
}
