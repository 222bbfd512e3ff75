/*
 * Shared base for the app's fragments. It restores and saves Icepick-annotated state around the
 * fragment lifecycle. It also offers helpers that open a URL in an in-app web view or a Custom
 * Tab, show or hide the soft keyboard, and show colored Toasty messages through the application
 * context.
 */
package com.draletro.android.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.draletro.android.R;
import com.draletro.android.util.Utils;

import es.dmoral.toasty.Toasty;

import icepick.Icepick;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so annotated subclass fields are already restored when a
        // subclass's own onCreate continues past its super call.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    protected void showInAppWeb(String url) {
        Utils.showInAppWeb(getActivity(), url);
    }

    protected void showInAppWebByChrome(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // Colors the toolbar with the app's primary color; getContext() is used here and below, so
        // call this only while the fragment is attached.
        builder.setToolbarColor(ContextCompat.getColor(getContext(), R.color.primary));
        builder.setShowTitle(true);
        builder.enableUrlBarHiding();
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(getContext(), Uri.parse(url));
    }

    protected void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips visibility, so calling this while the keyboard is already shown
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    protected void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        // With no focused view there is no window token to hide against, so nothing happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showToast(String message) {
        // Uses the application context so the toast does not keep the activity; true asks Toasty
        // to show its icon.
        Toasty.warning(getActivity().getApplicationContext(), message, 6, true).show();
    }

    public void showToastSuccess(String message) {
        Toasty.success(getActivity().getApplicationContext(), message, 6, true).show();
    }

    public void showToastError(String message) {
        Toasty.error(getActivity().getApplicationContext(), message, 15, true).show();
    }
}
