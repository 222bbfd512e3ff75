/*
 * Lists courses found by keyword or by category, page by page, in a RecyclerView with
 * pull-to-refresh and endless scrolling. Every request goes through loadData, which may clear the
 * list, calls SearchCourseViewModel.doSearch and starts the spinner. The LiveData observer then
 * appends each returned page to both searchResults and the adapter. The two must stay in step,
 * because item clicks index searchResults. categoryId, keyword and pageCount survive recreation,
 * after which the search runs again from page 1. A positive CATEGORY_ID with a CATEGORY_NAME
 * searches that category at once; otherwise the search box opens.
 */
package com.draletro.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindString;
import butterknife.BindView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.draletro.android.R;
import com.draletro.android.adapter.SearchCourseResultsAdapter;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.model.SearchCourseResponse;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.main.HighlightCourse;
import com.draletro.android.util.ItemClickSupport;
import com.draletro.android.util.Utils;
import com.draletro.android.util.view.EndlessScrollRecycleListener;
import com.draletro.android.util.view.MySwipeRefreshLayout;
import com.draletro.android.viewModel.SearchCourseViewModel;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Number of results requested per page.
     */
    private final static int pageSize = 10;
    SearchCourseViewModel searchCourseViewModel;
    SearchCourseResultsAdapter courseAdapter;
    /**
     * Holds the adapter's items in the same order; item clicks read from it by position.
     */
    List<HighlightCourse> searchResults = new ArrayList<>();
    /**
     * After recreation, the view model's last response: one page of the old list, which the new
     * list skips.
     */
    SearchCourseResponse staleResponse;
    /**
     * Category of the current search; any value of 0 or less means a keyword search.
     */
    @State
    int categoryId = -1;
    @State
    String keyword = "";
    /**
     * Page to request next; the endless scroll listener sets it and resetAttribute returns it to
     * 1.
     */
    @State
    int pageCount = 1;

    @BindView(R.id.recycler_search_course)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_view)
    MaterialSearchView searchView;
    @BindView(R.id.swipe_refresh_layout)
    MySwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.txv_search_keyword)
    TextView txvSearchKeyword;
    @BindView(R.id.txv_search_count)
    TextView txvSearchCount;

    @BindString(R.string.search_results_title)
    String searchResultsFormat;
    @BindString(R.string.search_results_count)
    String searchResultsCountFormat;
    @BindString(R.string.search_result_not_found)
    String searchNotFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);

        setup();

        // After recreation BaseActivity has restored the search (Icepick); it loads again from
        // page 1, since the view model keeps only the last page.
        if (savedInstanceState != null && !keyword.isEmpty()) {
            staleResponse = searchCourseViewModel.getData().getValue();
            pageCount = 1;
            loadData(categoryId, keyword);
            return;
        }

        categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);
        // CATEGORY_NAME serves as both the shown title and the stored keyword; it is null when the
        // extra is absent.
        keyword = getIntent().getStringExtra("CATEGORY_NAME");

        // Only a positive id with a name searches at once. Otherwise keyword becomes empty, so
        // loadData's later comparison has a non-null value, and the search box opens.
        if (categoryId > 0 && keyword != null) {
            loadData(categoryId, keyword);
        } else {
            keyword = "";
            searchView.showSearch(false);
        }
    }

    private void resetAttribute() {
        pageCount = 1;
        // A fresh list is assigned, and the adapter is emptied in the same step so positions keep
        // matching.
        searchResults = new ArrayList<>();

        courseAdapter.clearListData();
    }

    private void setup() {
        setupSearch();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh clears everything and repeats the current search from page 1.
                resetAttribute();
                loadData(categoryId, keyword);
            }
        });

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The position maps into searchResults, and the course id is passed on as a
                // string.
                if (position != RecyclerView.NO_POSITION) {
                    HighlightCourse highlightCourse = searchResults.get(position);
                    gotoCoursePage("" + highlightCourse.getId());
                }
            }
        });

        courseAdapter = new SearchCourseResultsAdapter(this);
        mRecyclerView.setAdapter(courseAdapter);

        mRecyclerView.addOnScrollListener(new EndlessScrollRecycleListener() {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // The keyword is unchanged, so loadData appends this page instead of resetting.
                pageCount = page;
                loadData(categoryId, keyword);
            }
        });
    }

    private void setupSearch() {
        searchView.setHint(getString(R.string.hint_search));
        searchView.setHintTextColor(ContextCompat.getColor(this, R.color.gray));
        ImageButton searchBackBtn = searchView.findViewById(R.id.action_up_btn);
        if (searchBackBtn != null) {
            searchBackBtn.setOnClickListener(this);
        }

        searchCourseViewModel = ViewModelProviders.of(this).get(SearchCourseViewModel.class);
        searchCourseViewModel.getData().observe(this, new Observer<SearchCourseResponse>() {
            @Override
            public void onChanged(@Nullable SearchCourseResponse searchCourseResponse) {
                // LiveData hands its last value to a new observer; the identity check drops the
                // response already shown before recreation, and null is ignored.
                if (searchCourseResponse != null && searchCourseResponse != staleResponse) {
                    // The count line shows the server's total, not the number of items loaded so
                    // far.
                    txvSearchCount.setText(String.format(searchResultsCountFormat, searchCourseResponse.getTotalCount()));
                    if (searchCourseResponse != null && searchCourseResponse.getTotalCount() > 0) {
                        addCourses(searchCourseResponse.getCourses());
                    }else {
                        // Only this branch and addCourses stop the spinner.
                        swipeRefreshLayout.setRefreshing(false);
                        showToast(searchNotFound);
                    }
                }
            }
        });

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A typed query always searches by keyword alone, with no category, from page 1.
                resetAttribute();
                loadData(-1, query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });
    }

    /**
     * Example: loadData(7, "Math") sends category 7 with an empty keyword, and loadData(-1,
     * "java") sends category -1 with "java". The title always shows the keyword that was passed
     * in. The fields are updated only at the end, because the comparison below needs the previous
     * keyword.
     */
    public void loadData(int categoryId, String keyword) {
        txvSearchKeyword.setText(String.format(searchResultsFormat, keyword));

        int searchCategoryId = categoryId;
        // A category search sends no keyword
        String searchKeyword = "";
        if (categoryId <= 0) {
            searchKeyword = keyword;
        }

        // Results reset here only when the keyword changes, ignoring case, so the next page of the
        // same search appends; a typed query has reset them already. This must run before
        // pageCount is read below, since the reset sets it back to 1.
        if (!this.keyword.equalsIgnoreCase(keyword)) {
            resetAttribute();
        }

        // Without a valid stored token an empty string is sent, so the search still runs.
        ApiToken apiToken = Utils.loadApiToken(this);
        String token = "";
        if (apiToken.isTokenValid()) {
            token = apiToken.getToken();
        }
        searchCourseViewModel.doSearch(searchCategoryId, searchKeyword, pageCount, pageSize, token);
        // The spinner is turned on after the request is issued and stays on until a response
        // reaches the observer.
        swipeRefreshLayout.setRefreshing(true);

        this.categoryId = categoryId;
        this.keyword = keyword;
    }

    /**
     * Initiating Menu XML file (menu_search.xml)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // Linking the menu item lets MaterialSearchView open from the search action.
        searchView.setMenuItem(item);

        return true;
    }

    public void addCourses(List<HighlightCourse> courses) {
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty page appends nothing and shows a fixed message; the spinner has already
        // been stopped above.
        if (courses != null && courses.size() > 0) {
            searchResults.addAll(courses);
            courseAdapter.addListData(courses);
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

    @Override
    public void onClick(View v) {
        // Only the search view's up button is registered with this listener, in setupSearch; it
        // behaves like the system back button.
        if (v.getId() == R.id.action_up_btn) {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (courseAdapter != null) {
            // Runs on every resume, for example when returning from the course page opened by
            // gotoCoursePage, with the loaded list still in the adapter.
            courseAdapter.refreshEnrollmentTemp();
        }
    }
}
