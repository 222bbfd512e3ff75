/*
 * ButterKnife binding for MySubscriptionFragment: the constructor looks up the recycler, the swipe
 * layout and the title view in the inflated layout and stores them in the fragment's fields.
 * unbind sets the same three fields back to null.
 */
package com.draletro.android.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletro.android.R;
import com.draletro.android.util.view.MySwipeRefreshLayout;

public class MySubscriptionFragment_ViewBinding implements Unbinder {
  private MySubscriptionFragment target;

  @UiThread
  public MySubscriptionFragment_ViewBinding(MySubscriptionFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so a layout mismatch
    // fails at bind time rather than on first use.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_search_course, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", MySwipeRefreshLayout.class);
    target.txvPageTitle = Utils.findRequiredViewAsType(source, R.id.txv_search_keyword, "field 'txvPageTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySubscriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.txvPageTitle = null;
  }
}
