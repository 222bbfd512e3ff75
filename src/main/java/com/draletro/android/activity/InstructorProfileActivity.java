/*
 * Shows an instructor's profile and the courses they teach, using data binding on
 * activity_instructor_detail. The instructor id comes from an int extra, and two separate view
 * model calls fill the profile and the course list. The course observer keeps the courses field in
 * step with the adapter's rows, and a row click uses that field to open the matching course
 * screen.
 */
package com.draletro.android.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.draletro.android.R;
import com.draletro.android.adapter.SearchCourseResultsAdapter;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.databinding.ActivityInstructorDetailBinding;
import com.draletro.android.model.instructor.InstructorProfile;
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.util.Constants;
import com.draletro.android.util.ItemClickSupport;
import com.draletro.android.viewModel.InstructorProfileViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * An instructor's profile (from the "INSTRUCTOR_ID" int extra) and the courses they teach.
 */
public class InstructorProfileActivity extends BaseActivity {
    private ActivityInstructorDetailBinding binding;
    // Same items, in the same order, as the adapter's rows.
    private List<HighlightCourse> courses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through BaseActivity.setContentView, so its toolbar set-up still applies.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_instructor_detail);

        // Without the extra the id is -1, and both loads below still run with that value.
        int instructorId = getIntent().getIntExtra(Constants.INSTRUCTOR_ID, -1);

        SearchCourseResultsAdapter adapter = new SearchCourseResultsAdapter(this);
        binding.instructorRecyclerView.setAdapter(adapter);
        // position indexes courses, which always holds the list last given to the adapter.
        ItemClickSupport.addTo(binding.instructorRecyclerView).setOnItemClickListener((rv, position, v) -> {
            Intent intent = new Intent(this, CourseViewActivity.class);
            intent.putExtra(Constants.COURSE_ID, String.valueOf(courses.get(position).getId()));
            startActivity(intent);
        });

        InstructorProfileViewModel viewModel = ViewModelProviders.of(this).get(InstructorProfileViewModel.class);
        viewModel.getProfile().observe(this, profile -> {
            // A null profile means the load failed; only a toast is shown.
            if (profile == null) {
                showToastError(getString(R.string.error_try_again));
                return;
            }
            showProfile(profile);
        });
        viewModel.getTeachingCourse().observe(this, list -> {
            // A null course list is ignored silently and the earlier rows stay.
            if (list == null) return;
            courses = list;
            // This adapter appends, so the rows are cleared first.
            adapter.clearListData();
            adapter.addListData(list);
        });
        // The profile and the course list load through separate calls and each fills the screen
        // through its own observer.
        viewModel.loadInstructorProfile(instructorId);
        viewModel.loadInstructorTeachingCourse(instructorId);
    }

    private void showProfile(InstructorProfile profile) {
        // The bound variable is set, and three text views are also set directly from the profile.
        binding.setInstructor(profile);
        binding.txvInstructorName.setText(profile.getFullName());
        binding.txvDescription.setText(profile.getHighlight_desc());
        binding.txvBiography.setText(profile.getBiography());
    }
}
