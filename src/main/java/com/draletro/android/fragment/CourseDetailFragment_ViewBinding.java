/*
 * Binds CourseDetailFragment's name, description and commercial TextViews to their views under a
 * given root, and clears all three fields on unbind.
 */
package com.draletro.android.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletro.android.R;

public class CourseDetailFragment_ViewBinding implements Unbinder {
  private CourseDetailFragment target;

  @UiThread
  public CourseDetailFragment_ViewBinding(CourseDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if its view is missing or is not a TextView.
    target.txvCourseName = Utils.findRequiredViewAsType(source, R.id.txvCourseName, "field 'txvCourseName'", TextView.class);
    target.txvDescription = Utils.findRequiredViewAsType(source, R.id.txvDescription, "field 'txvDescription'", TextView.class);
    target.txvCommercial = Utils.findRequiredViewAsType(source, R.id.txvCommercial, "field 'txvCommercial'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvCourseName = null;
    target.txvDescription = null;
    target.txvCommercial = null;
  }
}
