/*
 * Binds the activity's web view field on top of the base activity bindings and clears it on
 * unbind; a second unbind throws because target is already null.
 */
package com.draletro.android.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.draletro.android.R;
import com.draletro.android.base.BaseActivity_ViewBinding;

import im.delight.android.webview.AdvancedWebView;

public class WebViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", AdvancedWebView.class);
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Base bindings are released after this class's own field, the reverse of the constructor,
    // which binds the base first.
    target.mWebView = null;

    super.unbind();
  }
}
