/*
 * Lists a course's instructors, and a tap on a row opens that instructor's profile screen. The
 * same list given to the adapter is kept in a field, so the click listener can turn a row position
 * into an instructor id.
 */
package com.draletro.android.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draletro.android.R;
import com.draletro.android.activity.InstructorProfileActivity;
import com.draletro.android.adapter.CourseInstructorAdapter;
import com.draletro.android.base.BaseCourseViewFragment;
import com.draletro.android.model.course.Course;
import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.model.instructor.Instructor;
import com.draletro.android.util.ItemClickSupport;

import java.util.List;

public class CourseInstructorFragment extends BaseCourseViewFragment {

    @BindView(R.id.instructor_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Kept so the click listener reads the same list the adapter shows.
     */
    private List<Instructor> instructors;

    public static CourseInstructorFragment newInstance() {
        return new CourseInstructorFragment();
    }

    @Override
    public void onCourseLoaded(CourseResponse courseResponse) {
        Course course = courseResponse.getCourse();
        CourseInstructorAdapter instructorAdapter = new CourseInstructorAdapter(getActivity());
        mRecyclerView.setAdapter(instructorAdapter);
        instructors = course.getInstructors();
        instructorAdapter.addListData(instructors);
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position indexes instructors directly, so rows and list entries must stay
                // one to one.
                goToInstructorPage(instructors.get(position).getId());
            }
        });
    }


    /**
     * Passes the id to the profile screen as an int extra under the key INSTRUCTOR_ID.
     */
    public void goToInstructorPage(int id) {
        Intent intent = new Intent(getActivity(), InstructorProfileActivity.class);
        intent.putExtra("INSTRUCTOR_ID", id);
        startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_course_instructor;
    }
}
