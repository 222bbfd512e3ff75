/*
 * Binds CourseGlanceAboutFragment's list field to the about_recycler_view view under a given root,
 * and clears that field on unbind.
 */
package com.draletro.android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletro.android.R;

public class CourseGlanceAboutFragment_ViewBinding implements Unbinder {
  private CourseGlanceAboutFragment target;

  @UiThread
  public CourseGlanceAboutFragment_ViewBinding(CourseGlanceAboutFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the view is missing or is not a RecyclerView.
    target.recycleViewGlance = Utils.findRequiredViewAsType(source, R.id.about_recycler_view, "field 'recycleViewGlance'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseGlanceAboutFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleViewGlance = null;
  }
}
