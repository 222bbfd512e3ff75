/*
 * Binds MyCourseMainFragment's fields for ButterKnife: the constructor sets the pager from the
 * inflated view and reads the title array and font size from resources, and unbind later drops the
 * pager reference.
 */
package com.draletro.android.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draletro.android.R;

public class MyCourseMainFragment_ViewBinding implements Unbinder {
  private MyCourseMainFragment target;

  @UiThread
  public MyCourseMainFragment_ViewBinding(MyCourseMainFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a ViewPager, so a layout without pagerContainerView
    // fails at bind time.
    target.pagerContainerView = Utils.findRequiredViewAsType(source, R.id.pagerContainerView, "field 'pagerContainerView'", ViewPager.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.tabTitle = res.getStringArray(R.array.my_course_tab);
    target.tabFontSize = res.getDimensionPixelSize(R.dimen.font_normal);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCourseMainFragment target = this.target;
    // A second unbind call throws; only the view reference is cleared, while the resource values
    // stay set.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerContainerView = null;
  }
}
