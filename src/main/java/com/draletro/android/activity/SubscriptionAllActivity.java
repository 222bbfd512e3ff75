/*
 * Shows a pull-to-refresh, endlessly scrolling list of highlighted subscription courses and opens
 * a course page when a row is tapped. onCreate wires the views and listeners, clears state, then
 * asks the view model for page 1. The view model's LiveData hands each response to the observer,
 * which stops the refresh spinner and appends the courses to both searchResults and the adapter.
 * Swipe-to-refresh clears both lists and restarts from page 1, while scrolling near the end
 * requests the page the scroll listener reports. searchResults and the adapter's rows must grow
 * together, because taps index searchResults by adapter position.
 */
package com.draletro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;

import com.draletro.android.R;
import com.draletro.android.adapter.SearchCourseResultsAdapter;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.model.category.HighLightSubscriptionsResponse;
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.util.ItemClickSupport;
import com.draletro.android.util.view.EndlessScrollRecycleListener;
import com.draletro.android.util.view.MySwipeRefreshLayout;
import com.draletro.android.viewModel.HighLightSubscriptionsViewModel;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class SubscriptionAllActivity extends BaseActivity {

    @BindView(R.id.recycler_search_course)
    RecyclerView mRecyclerView;

    @BindView(R.id.txv_search_keyword)
    TextView txvSearchKeyword;

    @BindString(R.string.search_result_not_found)
    String searchNotFound;

    @BindView(R.id.swipe_refresh_layout)
    MySwipeRefreshLayout swipeRefreshLayout;

    SearchCourseResultsAdapter courseAdapter;

    List<HighlightCourse> searchResults;

    HighLightSubscriptionsViewModel subscriptionsViewModel;
    /**
     * Page number sent with the next request; it survives instance-state saving through the
     * companion state class.
     */
    @State
    int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_all);

        // setup must run first: it creates the adapter that resetAttribute clears and the view
        // model that loadData uses.
        setup();
        resetAttribute();
        loadData();
    }

    private void resetAttribute() {
        pageCount = 1;
        searchResults = new ArrayList<>();
        if (null != courseAdapter) {
            courseAdapter.clearListData();
        }
    }


    private void setup() {
        txvSearchKeyword.setText(R.string.subscription_all_title);
        setupSearch();
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Clearing before reloading makes page 1 replace the old rows instead of
                        // being appended after them.
                        resetAttribute();
                        loadData();
                    }
                });

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(
                new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView,
                                              int position, View v) {
                        // position comes from the RecyclerView, so this lookup relies on
                        // searchResults holding the same rows in the same order as the adapter.
                        HighlightCourse course = searchResults.get(position);
                        gotoCoursePage(course.getId() + "");
                    }
                });
        courseAdapter = new SearchCourseResultsAdapter(this);
        mRecyclerView.setAdapter(courseAdapter);

        mRecyclerView
                .addOnScrollListener(new EndlessScrollRecycleListener() {
                    @Override
                    public void onLoadMore(int page, int totalItemsCount) {
                        pageCount = page;
                        loadData();
                    }
                });
    }

    private void setupSearch() {
        subscriptionsViewModel = ViewModelProviders.of(this).get(HighLightSubscriptionsViewModel.class);
        subscriptionsViewModel.getData().observe(this, new Observer<HighLightSubscriptionsResponse>() {
            @Override
            public void onChanged(@Nullable HighLightSubscriptionsResponse response) {
                // The spinner stops for every response, including null, so a failed load does not
                // leave it spinning.
                swipeRefreshLayout.setRefreshing(false);
                if (response != null) {
                    // A response reporting zero total results adds nothing and shows no message.
                    if (response.getTotalCount() > 0) {
                        addCourses(response.getCourses());
                    }
                }
            }
        });
    }

    public void loadData() {
        // This needs setupSearch() to have run first, or subscriptionsViewModel is null.
        subscriptionsViewModel.doSearch(pageCount);
        swipeRefreshLayout.setRefreshing(true);
    }

    public void addCourses(List<HighlightCourse> list) {
        // An empty or null page, such as one past the last page, shows "No more" and leaves both
        // lists unchanged.
        if (list != null && list.size() > 0) {
            searchResults.addAll(list);
            courseAdapter.addListData(list);
        } else {
            showToast("No more");
        }
    }


    public void gotoCoursePage(String id) {
        if (id != null) {
            Intent intent = new Intent(this, CourseViewActivity.class);
            intent.putExtra("courseID", id);
            startActivity(intent);
        }
    }
}
