/*
 * Attaches MainActivity's views. The bottom navigation is looked up as required. The category
 * button is optional and is wired to onCategoryClick only when the layout contains it. unbind
 * undoes both and then the base bindings, and it can succeed only once.
 */
package com.draletro.android.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.draletro.android.R;
import com.draletro.android.base.BaseActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  private View view2131230789;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type.
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
    View view;
    // Plain findViewById may return null, which matches the @Optional click handler; in that case
    // the field stays null and unbind skips it.
    view = source.findViewById(R.id.category_open);
    if (view != null) {
      view2131230789 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCategoryClick();
        }
      });
    }
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigation = null;

    if (view2131230789 != null) {
      view2131230789.setOnClickListener(null);
      view2131230789 = null;
    }

    super.unbind();
  }
}
