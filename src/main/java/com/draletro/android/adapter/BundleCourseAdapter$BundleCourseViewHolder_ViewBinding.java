/*
 * Assigns the six view fields of a bundle course row holder from its item view and nulls them on
 * unbind; the holder constructor reaches this through ButterKnife.bind. Lookups throw, naming the
 * field, if the layout lacks an id or has a different view type there.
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

public class BundleCourseAdapter$BundleCourseViewHolder_ViewBinding implements Unbinder {
  private BundleCourseAdapter.BundleCourseViewHolder target;

  @UiThread
  public BundleCourseAdapter$BundleCourseViewHolder_ViewBinding(
      BundleCourseAdapter.BundleCourseViewHolder target, View source) {
    // target is kept only so unbind can clear its fields; after unbind it is null, and a second
    // call throws.
    this.target = target;

    target.txvInstructorName = Utils.findRequiredViewAsType(source, R.id.txvInstructorName, "field 'txvInstructorName'", TextView.class);
    target.txvCourseName = Utils.findRequiredViewAsType(source, R.id.txvCourseName, "field 'txvCourseName'", TextView.class);
    target.txvDescription = Utils.findRequiredViewAsType(source, R.id.txvDescription, "field 'txvDescription'", TextView.class);
    target.imvHighlight = Utils.findRequiredViewAsType(source, R.id.imvHighlight, "field 'imvHighlight'", ImageView.class);
    target.imvInstructor = Utils.findRequiredViewAsType(source, R.id.imvInstructor, "field 'imvInstructor'", ImageView.class);
    target.txvCoursePrice = Utils.findRequiredViewAsType(source, R.id.txvCoursePrice, "field 'txvCoursePrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Subclasses that override must call this version, as @CallSuper requires, or these references
    // stay set.
    BundleCourseAdapter.BundleCourseViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvInstructorName = null;
    target.txvCourseName = null;
    target.txvDescription = null;
    target.imvHighlight = null;
    target.imvInstructor = null;
    target.txvCoursePrice = null;
  }
}
