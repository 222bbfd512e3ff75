/*
 * Binds the three views of the average-rating block into a CourseReviewFragment.LayoutAverage
 * holder and clears them on unbind. ButterKnife.bind on a LayoutAverage instance finds this class
 * from the holder's binary name plus _ViewBinding.
 */
package com.draletro.android.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletro.android.R;

public class CourseReviewFragment$LayoutAverage_ViewBinding implements Unbinder {
  private CourseReviewFragment.LayoutAverage target;

  @UiThread
  public CourseReviewFragment$LayoutAverage_ViewBinding(CourseReviewFragment.LayoutAverage target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field name goes into that error message.
    target.txvSummaryPoint = Utils.findRequiredViewAsType(source, R.id.txvSummaryPoint, "field 'txvSummaryPoint'", TextView.class);
    target.ratingSummaryBar = Utils.findRequiredViewAsType(source, R.id.ratingSummaryBar, "field 'ratingSummaryBar'", AppCompatRatingBar.class);
    target.txvSummaryPeople = Utils.findRequiredViewAsType(source, R.id.txvSummaryPeople, "field 'txvSummaryPeople'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseReviewFragment.LayoutAverage target = this.target;
    // A second unbind fails here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvSummaryPoint = null;
    target.ratingSummaryBar = null;
    target.txvSummaryPeople = null;
  }
}
