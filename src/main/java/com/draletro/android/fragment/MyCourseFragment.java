/*
 * Shows the user's courses in a list with pull-to-refresh and opens a course screen when an item
 * is tapped. onCreateView binds the views, then setup creates the view model and registers the
 * data observer, the refresh listener and the item-click listener, and only then does loadData
 * start a request. Results return through the view model's LiveData into setRecycleView, which
 * stores the list, stops the refresh indicator and installs a fresh adapter.
 */
package com.draletro.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draletro.android.R;
import com.draletro.android.activity.CourseViewActivity;
import com.draletro.android.adapter.MyCourseAdapter;
import com.draletro.android.base.BaseFragment;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.mycourse.MyCourse;
import com.draletro.android.util.ItemClickSupport;
import com.draletro.android.util.Utils;
import com.draletro.android.util.view.MySwipeRefreshLayout;
import com.draletro.android.viewModel.mycourse.MyCourseViewModel;

import java.util.List;

public class MyCourseFragment extends BaseFragment {

    // -------------------------------------------------------------------

    // ---- VARIABLES ---- //

    @BindView(R.id.recycler_search_course)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    MySwipeRefreshLayout swipeRefreshLayout;

    List<MyCourse> myCourses;

    MyCourseViewModel myCourseViewModel;

    // ---- STATIC METHOD ---- //

    public static MyCourseFragment newInstance() {
        return new MyCourseFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_mycourse, container, false);
        ButterKnife.bind(this,view);

        // setup must run before loadData, because loadData calls myCourseViewModel, which setup
        // assigns.
        setup();
        loadData();
        return view;
    }

    // -------------------------------------------------------------------

    // ---- PRIVATE METHOD ---- //

    private void setup() {
        // Scoped to this fragment, so the view model lives as long as the fragment rather than the
        // activity.
        myCourseViewModel = ViewModelProviders.of(this).get(MyCourseViewModel.class);

        myCourseViewModel.getData().observe(this, new Observer<List<MyCourse>>() {
            @Override
            public void onChanged(@Nullable List<MyCourse> courses) {
                // A null list is ignored, which also leaves the refresh indicator spinning.
                if (courses != null) {
                    setRecycleView(courses);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reuses loadData, which sets refreshing again, and the indicator stops
                // only when a non-null list reaches setRecycleView.
                loadData();
            }
        });

        // Set listener to click item event
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // myCourses is the list last given to the adapter, so a tapped position
                // indexes the same list. Before the first list arrives, taps are ignored.
                if (myCourses != null) {
                    MyCourse course = myCourses.get(position);
                    gotoCoursePage(course.getId()+"");
                }
            }
        });

    }

    public void loadData() {
        ApiToken apiToken = Utils.loadApiToken(getActivity());
        // The result arrives through the getData observer registered in setup, not as a return
        // value.
        myCourseViewModel.loadData(apiToken.getToken());

        // show loading
        swipeRefreshLayout.setRefreshing(true);
    }

    /**
     * Set up Recycle view
     */
    public void setRecycleView(List<MyCourse> courses) {
        // Stored before the null check, so a null argument also clears the list that taps index
        // into, and taps then do nothing.
        myCourses = courses;
        // hide swipe loading
        swipeRefreshLayout.setRefreshing(false);

        // display list
        if (courses != null) {
            // A new adapter is made for every result, so a refresh replaces the old items instead
            // of appending to them.
            MyCourseAdapter adapter = new MyCourseAdapter(getActivity());
            mRecyclerView.setAdapter(adapter);
            adapter.addListData(courses);
        }
    }

    /**
     * Open Course page
     * @param courseId course ID
     */
    public void gotoCoursePage(String courseId) {
        if (courseId != null) {

            Intent i = new Intent(getActivity(), CourseViewActivity.class);
            // CourseViewActivity receives the id as a String under the key courseID.
            i.putExtra("courseID", courseId);
            startActivity(i);
        }
    }

}
