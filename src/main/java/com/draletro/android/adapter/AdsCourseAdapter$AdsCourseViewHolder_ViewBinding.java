/*
 * Fills the seven view fields of an ads course row holder from its item view and clears them on
 * unbind; the holder's constructor reaches this through ButterKnife.bind. Each lookup throws an
 * exception naming the field when the layout lacks the id or holds another view type there.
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

public class AdsCourseAdapter$AdsCourseViewHolder_ViewBinding implements Unbinder {
  private AdsCourseAdapter.AdsCourseViewHolder target;

  @UiThread
  public AdsCourseAdapter$AdsCourseViewHolder_ViewBinding(AdsCourseAdapter.AdsCourseViewHolder target,
      View source) {
    this.target = target;

    target.txvInstructorName = Utils.findRequiredViewAsType(source, R.id.txvInstructorName, "field 'txvInstructorName'", TextView.class);
    target.txvCourseName = Utils.findRequiredViewAsType(source, R.id.txvCourseName, "field 'txvCourseName'", TextView.class);
    target.txvDescription = Utils.findRequiredViewAsType(source, R.id.txvDescription, "field 'txvDescription'", TextView.class);
    target.imvHighlight = Utils.findRequiredViewAsType(source, R.id.imvHighlight, "field 'imvHighlight'", ImageView.class);
    target.imvInstructor = Utils.findRequiredViewAsType(source, R.id.imvInstructor, "field 'imvInstructor'", ImageView.class);
    target.txvCoursePrice = Utils.findRequiredViewAsType(source, R.id.txvCoursePrice, "field 'txvCoursePrice'", TextView.class);
    // txvCoursePriceOld must be bound here before the holder constructor adds the strike-through
    // flag to it.
    target.txvCoursePriceOld = Utils.findRequiredViewAsType(source, R.id.txvCoursePriceOld, "field 'txvCoursePriceOld'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsCourseAdapter.AdsCourseViewHolder target = this.target;
    // target is nulled just below, so a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvInstructorName = null;
    target.txvCourseName = null;
    target.txvDescription = null;
    target.imvHighlight = null;
    target.imvInstructor = null;
    target.txvCoursePrice = null;
    target.txvCoursePriceOld = null;
  }
}
