/*
 * Connects PageFragmentMain's six view fields to views found by ID in the inflated layout, and
 * clears them again. For each field, the constructor looks up a required view of the expected
 * type; ButterKnife throws if it is missing, and the quoted field name goes into that error
 * message. unbind nulls every field along with the stored target.
 */
package com.draletro.android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.draletro.android.R;
import com.synnapps.carouselview.CarouselView;

public class PageFragmentMain_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind; null means the bindings are already cleared.
   */
  private PageFragmentMain target;

  @UiThread
  public PageFragmentMain_ViewBinding(PageFragmentMain target, View source) {
    this.target = target;

    target.billboardView = Utils.findRequiredViewAsType(source, R.id.billboardView, "field 'billboardView'", CarouselView.class);
    target.recyclerNewCourseView = Utils.findRequiredViewAsType(source, R.id.recyclerNewCourseView, "field 'recyclerNewCourseView'", ShimmerRecyclerView.class);
    target.recyclerPopularCourseView = Utils.findRequiredViewAsType(source, R.id.recyclerPopularCourseView, "field 'recyclerPopularCourseView'", ShimmerRecyclerView.class);
    target.recyclerFreeCourseView = Utils.findRequiredViewAsType(source, R.id.recyclerFreeCourseView, "field 'recyclerFreeCourseView'", ShimmerRecyclerView.class);
    target.recyclerRecommendCourseView = Utils.findRequiredViewAsType(source, R.id.recyclerRecommendCourseView, "field 'recyclerRecommendCourseView'", ShimmerRecyclerView.class);
    target.recyclerBundleCourseView = Utils.findRequiredViewAsType(source, R.id.recyclerBundleCourseView, "field 'recyclerBundleCourseView'", ShimmerRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PageFragmentMain target = this.target;
    // A second unbind call fails here instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so a repeated call reaches
    // the check above.
    this.target = null;

    target.billboardView = null;
    target.recyclerNewCourseView = null;
    target.recyclerPopularCourseView = null;
    target.recyclerFreeCourseView = null;
    target.recyclerRecommendCourseView = null;
    target.recyclerBundleCourseView = null;
  }
}
