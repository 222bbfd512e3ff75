/*
 * Lists the courses on the user's wish list with pull-to-refresh and opens a course on tap. A
 * MyWishListViewModel scoped to this fragment takes the stored API token, and its LiveData
 * observer fills a SearchCourseResultsAdapter and stops the spinner. Loading starts when the view
 * is created and again on each swipe, not on resume.
 */
package com.draletro.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draletro.android.R;
import com.draletro.android.activity.CourseViewActivity;
import com.draletro.android.adapter.SearchCourseResultsAdapter;
import com.draletro.android.base.BaseFragment;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.util.ItemClickSupport;
import com.draletro.android.util.Utils;
import com.draletro.android.util.view.MySwipeRefreshLayout;
import com.draletro.android.viewModel.mycourse.MyWishListViewModel;

import java.util.List;

public class MyWishListFragment extends BaseFragment {

    @BindView(R.id.recycler_search_course)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh_layout)
    MySwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.txv_search_keyword)
    TextView txvPageTitle;

    MyWishListViewModel myWishListViewModel;
    /**
     * The list shown last; tap positions index into it.
     */
    List<HighlightCourse> wishListCourses;

    public static MyWishListFragment newInstance() {
        return new MyWishListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mycourse, container, false);
        ButterKnife.bind(this, view);

        setup();
        // Must follow setup: loadData uses myWishListViewModel, which setup assigns, and the bound
        // swipeRefreshLayout.
        loadData();
        return view;
    }

    private void setup() {

        // The page title reuses the txv_search_keyword view of the shared fragment_mycourse layout
        // and is set to tab_wish_list.
        txvPageTitle.setText(R.string.tab_wish_list);

        // Scoped to this fragment, not the activity, so its data is not shared with sibling
        // fragments and lasts as long as this fragment.
        this.myWishListViewModel = ViewModelProviders.of(this).get(MyWishListViewModel.class);
        myWishListViewModel.getData().observe(this, new Observer<List<HighlightCourse>>() {
            @Override
            public void onChanged(@Nullable List<HighlightCourse> data) {

                if (data != null) {
                    setRecycleView(data);
                }

                // Stops the spinner on every update; null data keeps the current list.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe repeats the same request as the initial load.
                loadData();
            }
        });

        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // position indexes wishListCourses, the same list handed to the adapter. It
                        // stays null until the first data arrives.
                        HighlightCourse entity = wishListCourses.get(position);
                        // The string form of the course id, passed on as the courseID extra.
                        String courseId = entity.getId() + "";
                        gotoCoursePage(courseId);
                    }
                });
    }

    public void loadData() {

        ApiToken apiToken = Utils.loadApiToken(getActivity());
        myWishListViewModel.loadData(apiToken.getToken());

        // The spinner shows from the request until the observer's next update.
        swipeRefreshLayout.setRefreshing(true);
    }

    public void setRecycleView(List<HighlightCourse> wishListCourses) {
        this.wishListCourses = wishListCourses;
        // Each update installs a new adapter filled with the whole list.
        SearchCourseResultsAdapter adapter = new SearchCourseResultsAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        adapter.addListData(wishListCourses);
    }

    public void gotoCoursePage(String courseId) {

        // A null id does nothing; otherwise CourseViewActivity opens with the id under courseID.
        if (courseId != null) {
            Intent i = new Intent(getActivity(),
                    CourseViewActivity.class);
            i.putExtra("courseID", courseId);
            startActivity(i);
        }
    }
}
