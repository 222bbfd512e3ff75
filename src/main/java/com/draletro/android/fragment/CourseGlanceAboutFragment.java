/*
 * Lists a course's at-a-glance entries in a RecyclerView, with a header showing the course name
 * supplied as an item decoration instead of a list row.
 */
package com.draletro.android.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draletro.android.R;
import com.draletro.android.adapter.CourseGlanceAdapter;
import com.draletro.android.base.BaseCourseViewFragment;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.util.view.HeaderDecoration;

public class CourseGlanceAboutFragment extends BaseCourseViewFragment {

    @BindView(R.id.about_recycler_view)
    RecyclerView recycleViewGlance;
    /**
     * Not bound from the layout; it is taken from the inflated header view in onCourseLoaded.
     */
    TextView txvCourseName;

    public static CourseGlanceAboutFragment newInstance() {
        return new CourseGlanceAboutFragment();
    }

    @Override
    public void onCourseLoaded(CourseResponse courseResponse) {
        // The header is inflated with no parent and is not added to the view tree; it is handed to
        // HeaderDecoration, so its title is set before the decoration is created.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_course_header, null);
        txvCourseName = headerView.findViewById(R.id.txvCourseName);
        txvCourseName.setText(courseResponse.getCourse().getName());

        HeaderDecoration headerDecoration = new HeaderDecoration(headerView);

        recycleViewGlance.addItemDecoration(headerDecoration);
        CourseGlanceAdapter adapter = new CourseGlanceAdapter(getActivity());
        recycleViewGlance.setAdapter(adapter);
        // Glance entries come from the response itself rather than from the Course object.
        adapter.addListData(courseResponse.getGlances());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_glance_about;
    }
}
