/*
 * Finds the activity's recycler, title and swipe-refresh views in a given root and assigns them to
 * its fields, and fills searchNotFound from string resources; unbind nulls the view fields again.
 * The single-argument constructor searches the window's decor view, so it only finds views after
 * setContentView has run.
 */
package com.draletro.android.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.draletro.android.R;
import com.draletro.android.base.BaseActivity_ViewBinding;
import com.draletro.android.util.view.MySwipeRefreshLayout;

public class SubscriptionAllActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SubscriptionAllActivity target;

  @UiThread
  public SubscriptionAllActivity_ViewBinding(SubscriptionAllActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscriptionAllActivity_ViewBinding(SubscriptionAllActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_search_course, "field 'mRecyclerView'", RecyclerView.class);
    target.txvSearchKeyword = Utils.findRequiredViewAsType(source, R.id.txv_search_keyword, "field 'txvSearchKeyword'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);

    Context context = source.getContext();
    target.searchNotFound = context.getResources().getString(R.string.search_result_not_found);
  }

  @Override
  public void unbind() {
    SubscriptionAllActivity target = this.target;
    // target is nulled below, so a second unbind reaches this check and throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.txvSearchKeyword = null;
    target.swipeRefreshLayout = null;

    super.unbind();
  }
}
