/*
 * Connects a MyCourseAdapter.myCourseViewHolder to its row views. The constructor finds each view
 * by id in source and stores it in the holder field of the same name, and unbind sets those fields
 * back to null.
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

public class MyCourseAdapter$myCourseViewHolder_ViewBinding implements Unbinder {
  private MyCourseAdapter.myCourseViewHolder target;

  @UiThread
  public MyCourseAdapter$myCourseViewHolder_ViewBinding(MyCourseAdapter.myCourseViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type, and the
    // message names the quoted field.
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
    MyCourseAdapter.myCourseViewHolder target = this.target;
    // Clearing target first makes any second unbind call throw.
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
