/*
 * Binds CourseReviewFragment's review list, scroll view and three layout blocks from the inflated
 * fragment view, and reads two strings from its resources. The three block views later serve as
 * roots when the fragment binds its nested holder classes.
 */
package com.draletro.android.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletro.android.R;

public class CourseReviewFragment_ViewBinding implements Unbinder {
  private CourseReviewFragment target;

  @UiThread
  public CourseReviewFragment_ViewBinding(CourseReviewFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.reviewRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.courseReviewScrollView = Utils.findRequiredViewAsType(source, R.id.courseReviewScrollView, "field 'courseReviewScrollView'", NestedScrollView.class);
    // These three are plain View roots. CourseReviewFragment.bindView passes each one to
    // ButterKnife.bind together with one of its holder objects.
    target.layoutAverageView = Utils.findRequiredView(source, R.id.layoutAverage, "field 'layoutAverageView'");
    target.layoutSummaryBarView = Utils.findRequiredView(source, R.id.layoutSummaryBar, "field 'layoutSummaryBarView'");
    target.layoutWriteReviewView = Utils.findRequiredView(source, R.id.layoutWriteReview, "field 'layoutWriteReviewView'");

    Context context = source.getContext();
    Resources res = context.getResources();
    // Strings are resolved once, at bind time, from the view's context. userCountFormat feeds
    // LayoutAverage.setData and errorForm feeds the invalid-form toast.
    target.userCountFormat = res.getString(R.string.course_review_user_count);
    target.errorForm = res.getString(R.string.error_form);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared here, and the two strings stay set after unbind.
    target.mRecyclerView = null;
    target.courseReviewScrollView = null;
    target.layoutAverageView = null;
    target.layoutSummaryBarView = null;
    target.layoutWriteReviewView = null;
  }
}
