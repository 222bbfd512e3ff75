/*
 * Binds the star-count labels and percentage bars of the rating breakdown into a
 * CourseReviewFragment.LayoutSummaryBar holder as two five-element lists, and clears both lists on
 * unbind.
 */
package com.draletro.android.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletro.android.R;

public class CourseReviewFragment$LayoutSummaryBar_ViewBinding implements Unbinder {
  private CourseReviewFragment.LayoutSummaryBar target;

  @UiThread
  public CourseReviewFragment$LayoutSummaryBar_ViewBinding(
      CourseReviewFragment.LayoutSummaryBar target, View source) {
    this.target = target;

    // Lookups run from one star to five stars, so index i of this list and of listPercentOfStars
    // refer to the same star level. LayoutSummaryBar.setData relies on this when it writes the
    // i-th statistic to index i. Each required lookup throws when its view is missing, so the null
    // filter never drops an entry and each list has five elements.
    target.listNumberOfStars = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.txvNumberOneStar, "field 'listNumberOfStars'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.txvNumberTwoStar, "field 'listNumberOfStars'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.txvNumberThreeStar, "field 'listNumberOfStars'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.txvNumberFourStar, "field 'listNumberOfStars'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.txvNumberFiveStar, "field 'listNumberOfStars'", TextView.class));
    target.listPercentOfStars = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.progressOneStar, "field 'listPercentOfStars'", ContentLoadingProgressBar.class),
      Utils.findRequiredViewAsType(source, R.id.progressTwoStar, "field 'listPercentOfStars'", ContentLoadingProgressBar.class),
      Utils.findRequiredViewAsType(source, R.id.progressThreeStar, "field 'listPercentOfStars'", ContentLoadingProgressBar.class),
      Utils.findRequiredViewAsType(source, R.id.progressFourStar, "field 'listPercentOfStars'", ContentLoadingProgressBar.class),
      Utils.findRequiredViewAsType(source, R.id.progressFiveStar, "field 'listPercentOfStars'", ContentLoadingProgressBar.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseReviewFragment.LayoutSummaryBar target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listNumberOfStars = null;
    target.listPercentOfStars = null;
  }
}
