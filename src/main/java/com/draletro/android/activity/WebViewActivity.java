/*
 * A screen that shows one web page: onCreate enables JavaScript, keeps navigation inside the view
 * and loads the URL extra, and the lifecycle and result callbacks are passed on to the
 * AdvancedWebView so it pauses, resumes and releases itself along with the activity.
 */
package com.draletro.android.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.draletro.android.R;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.util.Constants;

import im.delight.android.webview.AdvancedWebView;

/**
 * Shows the page given in the Constants.WEB_URL extra; links open inside the same view.
 */
public class WebViewActivity extends BaseActivity {
    @BindView(R.id.webview)
    AdvancedWebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(Constants.WEB_URL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity itself, the reverse of the order in onResume.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view releases its resources while the activity still exists, before
        // super.onDestroy runs.
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started from the page, such as file choosers, are passed on to the
        // web view.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The web view goes back in its own history first; only then does the screen close.
        if (!mWebView.onBackPressed()) return;
        super.onBackPressed();
    }
}
