/*
 * Base for fragments that inflate a layout chosen by the subclass and then react when the hosting
 * activity's CourseViewModel delivers a course. onCreateView inflates, binds views with
 * ButterKnife, then subscribes. Each non-null value is stored in mCourseResponse and passed to
 * onCourseLoaded. onDestroyView removes the observers registered under this fragment.
 */
package com.draletro.android.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.draletro.android.model.course.CourseResponse;
import com.draletro.android.viewModel.course.CourseViewModel;

public abstract class BaseCourseViewFragment extends BaseFragment {

    protected CourseViewModel courseViewModel;
    protected CourseResponse mCourseResponse;

    @LayoutRes
    public abstract int getLayoutResId();
    public abstract void onCourseLoaded(CourseResponse courseResponse);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after ButterKnife.bind so that onCourseLoaded can use bound views, since LiveData
        // may hand over a value it already holds as soon as the fragment is active.
        waitCourseData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observer is owned by the fragment, not its view, so it outlives the view; removing
        // it here keeps a recreated view from adding a second one. Needs waitCourseData to have
        // set courseViewModel.
        courseViewModel.getLoadCompleteCourse().removeObservers(this);
    }

    /**
     * Used by fragments in the course view section.
     * Listens to the activity's view model and hands the loaded course
     * to onCourseLoaded once it is available.
     */
    protected void waitCourseData() {
        // Scoped to the activity, so every fragment of that activity shares one CourseViewModel
        // and its loaded course.
        courseViewModel = ViewModelProviders.of(getActivity()).get(CourseViewModel.class);
        courseViewModel.getLoadCompleteCourse().observe(this, new Observer<CourseResponse>() {
            @Override
            public void onChanged(@Nullable CourseResponse courseResponse) {
                // Null emissions are ignored, leaving mCourseResponse at its last value.
                if (courseResponse != null) {
                    mCourseResponse = courseResponse;
                    onCourseLoaded(courseResponse);
                }
            }
        });
    };
}
