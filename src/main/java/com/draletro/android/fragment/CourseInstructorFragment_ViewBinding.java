/*
 * Binds CourseInstructorFragment's list field to the instructor_recycler_view view under a given
 * root, and clears that field on unbind.
 */
package com.draletro.android.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletro.android.R;

public class CourseInstructorFragment_ViewBinding implements Unbinder {
  private CourseInstructorFragment target;

  @UiThread
  public CourseInstructorFragment_ViewBinding(CourseInstructorFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the view is missing or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.instructor_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseInstructorFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
