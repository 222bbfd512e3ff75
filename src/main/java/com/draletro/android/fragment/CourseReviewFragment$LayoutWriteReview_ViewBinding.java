/*
 * Binds the rating bar, send button and comment field of the write-review block into a
 * CourseReviewFragment.LayoutWriteReview holder and releases them on unbind.
 */
package com.draletro.android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.draletro.android.R;

public class CourseReviewFragment$LayoutWriteReview_ViewBinding implements Unbinder {
  private CourseReviewFragment.LayoutWriteReview target;

  @UiThread
  public CourseReviewFragment$LayoutWriteReview_ViewBinding(
      CourseReviewFragment.LayoutWriteReview target, View source) {
    this.target = target;

    // The holder's validateForm reads ratingBar, and submitReview reads ratingBar and edtComment,
    // so all three must be bound before the send button is clicked. A missing or mistyped view
    // throws here instead.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.btnSendComment = Utils.findRequiredViewAsType(source, R.id.btnSendComment, "field 'btnSendComment'", AppCompatButton.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseReviewFragment.LayoutWriteReview target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.btnSendComment = null;
    target.edtComment = null;
  }
}
