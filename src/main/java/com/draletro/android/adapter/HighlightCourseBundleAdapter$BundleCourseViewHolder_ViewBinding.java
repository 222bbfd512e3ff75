/*
 * Connects a HighlightCourseBundleAdapter.BundleCourseViewHolder to the views in its row. The
 * constructor looks up each view by id in source and stores it in the matching holder field, and
 * unbind later clears those fields. The four highlight image views are gathered into the holder's
 * imvHighLights list in the order imvHighlight1 to imvHighlight4, which the adapter reads as
 * indexes 0 to 3.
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

public class HighlightCourseBundleAdapter$BundleCourseViewHolder_ViewBinding implements Unbinder {
  private HighlightCourseBundleAdapter.BundleCourseViewHolder target;

  @UiThread
  public HighlightCourseBundleAdapter$BundleCourseViewHolder_ViewBinding(HighlightCourseBundleAdapter.BundleCourseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing view, or a view of another type, makes the constructor
    // throw with the quoted field name in the message.
    target.txvInstructorName = Utils.findRequiredViewAsType(source, R.id.txvInstructorName, "field 'txvInstructorName'", TextView.class);
    target.txvCourseName = Utils.findRequiredViewAsType(source, R.id.txvCourseName, "field 'txvCourseName'", TextView.class);
    target.txvDescription = Utils.findRequiredViewAsType(source, R.id.txvDescription, "field 'txvDescription'", TextView.class);
    target.imvInstructor = Utils.findRequiredViewAsType(source, R.id.imvInstructor, "field 'imvInstructor'", ImageView.class);
    target.txvCoursePrice = Utils.findRequiredViewAsType(source, R.id.txvCoursePrice, "field 'txvCoursePrice'", TextView.class);
    // The field named txvCourseFullPrice is bound to the view with id txvCoursePriceOld.
    target.txvCourseFullPrice = Utils.findRequiredViewAsType(source, R.id.txvCoursePriceOld, "field 'txvCourseFullPrice'", TextView.class);
    target.imvHighLights = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.imvHighlight1, "field 'imvHighLights'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imvHighlight2, "field 'imvHighLights'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imvHighlight3, "field 'imvHighLights'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.imvHighlight4, "field 'imvHighLights'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    HighlightCourseBundleAdapter.BundleCourseViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvInstructorName = null;
    target.txvCourseName = null;
    target.txvDescription = null;
    target.imvInstructor = null;
    target.txvCoursePrice = null;
    target.txvCourseFullPrice = null;
    target.imvHighLights = null;
  }
}
