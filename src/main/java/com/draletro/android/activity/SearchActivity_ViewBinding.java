/*
 * Binds SearchActivity's recycler view, keyword and count labels, search view and swipe layout.
 * All five are required, so a missing view or one of the wrong type throws during binding. It also
 * reads the three format strings from the source view's resources. No click listeners are attached
 * here. unbind clears only the view fields, leaving the strings, and then calls the base unbind; a
 * second call throws.
 */
package com.draletro.android.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.draletro.android.R;
import com.draletro.android.base.BaseActivity_ViewBinding;
import com.draletro.android.util.view.MySwipeRefreshLayout;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // The one-argument form binds against the activity window's decor view, which holds the
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_search_course, "field 'mRecyclerView'", RecyclerView.class);
    target.txvSearchKeyword = Utils.findRequiredViewAsType(source, R.id.txv_search_keyword, "field 'txvSearchKeyword'", TextView.class);
    target.txvSearchCount = Utils.findRequiredViewAsType(source, R.id.txv_search_count, "field 'txvSearchCount'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", MaterialSearchView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    // The strings come from the source view's context, which for the one-argument constructor is
    // the activity's decor view.
    Resources res = source.getContext().getResources();
    target.searchResultsFormat = res.getString(R.string.search_results_title);
    target.searchResultsCountFormat = res.getString(R.string.search_results_count);
    target.searchNotFound = res.getString(R.string.search_result_not_found);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.txvSearchKeyword = null;
    target.txvSearchCount = null;
    target.searchView = null;
    target.swipeRefreshLayout = null;

    super.unbind();
  }
}
