/*
 * Binds CourseCurriculumFragment's list field to the curriculumRecyclerView view under a given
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

public class CourseCurriculumFragment_ViewBinding implements Unbinder {
  private CourseCurriculumFragment target;

  @UiThread
  public CourseCurriculumFragment_ViewBinding(CourseCurriculumFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the view is missing or is not a RecyclerView.
    target.curriculumRecyclerView = Utils.findRequiredViewAsType(source, R.id.curriculumRecyclerView, "field 'curriculumRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCurriculumFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.curriculumRecyclerView = null;
  }
}
