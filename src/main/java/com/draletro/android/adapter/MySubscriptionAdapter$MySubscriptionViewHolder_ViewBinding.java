/*
 * Binds the seven views of a subscription row into the public fields of MySubscriptionAdapter's
 * view holder, and later releases them. The constructor looks up each view by resource id inside
 * the row view and assigns it with a type check. unbind nulls those same fields and drops the
 * target reference, so calling it a second time fails.
 */
package com.draletro.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletro.android.R;

public class MySubscriptionAdapter$MySubscriptionViewHolder_ViewBinding implements Unbinder {
  private MySubscriptionAdapter.MySubscriptionViewHolder target;

  @UiThread
  public MySubscriptionAdapter$MySubscriptionViewHolder_ViewBinding(
      MySubscriptionAdapter.MySubscriptionViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the row layout or the view has
    // another class; the quoted field text only labels that failure.
    target.txvInstructorName = Utils.findRequiredViewAsType(source, R.id.txvInstructorName, "field 'txvInstructorName'", TextView.class);
    target.txvCourseName = Utils.findRequiredViewAsType(source, R.id.txvCourseName, "field 'txvCourseName'", TextView.class);
    target.txvDescription = Utils.findRequiredViewAsType(source, R.id.txvDescription, "field 'txvDescription'", TextView.class);
    target.imvHighlight = Utils.findRequiredViewAsType(source, R.id.imvHighlight, "field 'imvHighlight'", ImageView.class);
    target.imvInstructor = Utils.findRequiredViewAsType(source, R.id.imvInstructor, "field 'imvInstructor'", ImageView.class);
    target.txvCoursePrice = Utils.findRequiredViewAsType(source, R.id.txvCoursePrice, "field 'txvCoursePrice'", TextView.class);
    target.txvSubscriptionStatus = Utils.findRequiredViewAsType(source, R.id.txv_subscription_status, "field 'txvSubscriptionStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is read into a local and cleared before the fields are nulled, so any later
    // unbind hits the guard.
    MySubscriptionAdapter.MySubscriptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvInstructorName = null;
    target.txvCourseName = null;
    target.txvDescription = null;
    target.imvHighlight = null;
    target.imvInstructor = null;
    target.txvCoursePrice = null;
    target.txvSubscriptionStatus = null;
  }
}
