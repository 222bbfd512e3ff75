/*
 * Connects a CourseGlanceAdapter.GlanceViewHolder to its two text views. The constructor looks up
 * txvGlanceName and txvIcon by id in the source view and assigns them to the holder, failing if
 * either is missing or not a TextView. unbind clears both fields and drops the holder reference.
 */
package com.draletro.android.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletro.android.R;

public class CourseGlanceAdapter$GlanceViewHolder_ViewBinding implements Unbinder {
  private CourseGlanceAdapter.GlanceViewHolder target;

  @UiThread
  public CourseGlanceAdapter$GlanceViewHolder_ViewBinding(CourseGlanceAdapter.GlanceViewHolder target,
      View source) {
    this.target = target;

    target.txvGlanceName = Utils.findRequiredViewAsType(source, R.id.txvGlanceName, "field 'txvGlanceName'", TextView.class);
    target.txvIcon = Utils.findRequiredViewAsType(source, R.id.txvIcon, "field 'txvIcon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseGlanceAdapter.GlanceViewHolder target = this.target;
    // unbind may run only once. A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvGlanceName = null;
    target.txvIcon = null;
  }
}
