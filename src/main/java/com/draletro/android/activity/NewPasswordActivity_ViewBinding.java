/*
 * Binds NewPasswordActivity's email field, its TextInputLayout and the submit button, whose click
 * calls newPasswordClick. All three views are required, so binding throws if the layout lacks one.
 * unbind nulls the fields, removes the listener and then lets the base class release its own
 * bindings.
 */
package com.draletro.android.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.draletro.android.R;
import com.draletro.android.base.BaseActivity_ViewBinding;

public class NewPasswordActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NewPasswordActivity target;

  private View view2131230801;

  @UiThread
  public NewPasswordActivity_ViewBinding(NewPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPasswordActivity_ViewBinding(final NewPasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.btnNewPassword, "method 'newPasswordClick'");
    view2131230801 = view;
    // DebouncingOnClickListener ignores clicks that follow one too closely, so a quick double tap
    // calls newPasswordClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewPasswordActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.tilEmail = null;

    // No null check is needed, because the button was required at bind time.
    view2131230801.setOnClickListener(null);
    view2131230801 = null;

    super.unbind();
  }
}
