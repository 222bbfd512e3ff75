/*
 * Base for the app's activities. Each setContentView binds ButterKnife fields and sets up the
 * toolbar. Icepick saves and restores state, and ViewPump wraps the base context. Shared helpers
 * show toasts, a progress dialog and an indefinite snackbar. showInAppPurchase requests a payment
 * URL with the stored API token and keeps the loading dialog up until the callback dismisses it.
 * Navigation helpers either restart at AppConfigActivity or end the process with System.exit.
 */
package com.draletro.android.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.draletro.android.R;
import com.draletro.android.activity.AppConfigActivity;
import com.draletro.android.model.PaymentTokenResponse;
import com.draletro.android.serviceApi.ApiMobileServiceManager;
import com.draletro.android.util.Utils;

import es.dmoral.toasty.Toasty;

import icepick.Icepick;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseActivity extends AppCompatActivity {

    /**
     * Only the most recently shown dialog and snackbar are referenced; hideLoading and
     * hideSnackBar act on those.
     */
    ProgressDialog progressDialog;
    Snackbar snackbar;

    /**
     * Optional binding: in a layout without app_toolbar this stays null, and the toolbar helpers
     * return early.
     */
    @Nullable
    @BindView(R.id.app_toolbar)
    Toolbar toolbar;

    /**
     * These strings are filled by ButterKnife.bind inside setContentView, so they are null until a
     * layout has been set.
     */
    @BindString(R.string.all_please_wait)
    String pleaseWait;
    @BindString(R.string.all_loading)
    String loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the subclass's Icepick-annotated fields after the framework has restored its
        // own state.
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow super.setContentView because the views have to exist before they can
        // be found.
        ButterKnife.bind(this);

        setUpToolsBar();
    }

    /**
     * The toolbar becomes the action bar with an empty title, and its up arrow routes to
     * onBackPressed.
     */
    private void setUpToolsBar() {
        if (toolbar == null) return;

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar == null) return;

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    protected void hideBackButton() {
        ActionBar actionBar = getSupportActionBar();

        // Does nothing when either the action bar or the toolbar is missing.
        if (actionBar == null || toolbar == null) return;

        actionBar.setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener(null);
    }

    //region For Declare Common Functions and Properties
    protected void showKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }

    protected void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Needs a focused view, because the window token comes from getCurrentFocus().
        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    public void showToast(String message) {
        // The three toast helpers differ only in Toasty style (warning, success, error). Each
        // shows an icon for the short duration.
        Toasty.warning(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
    }

    public void showToastSuccess(String message) {
        Toasty.success(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
    }

    public void showToastError(String message) {
        Toasty.error(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
    }

    public void showLoading() {
        // Titles the dialog with the bound pleaseWait and loading strings.
        progressDialog = ProgressDialog.show(this, pleaseWait, loading);
        progressDialog.show();
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showSnackBar(View view, int message, int actionText, View.OnClickListener listener) {
        // This overload resolves the two string resource ids and delegates to the String version.
        showSnackBar(view, getString(message), getString(actionText), listener);
    }

    public void showSnackBar(View view, String message, String actionText, View.OnClickListener listener) {
        // LENGTH_INDEFINITE keeps the bar shown until hideSnackBar dismisses it or its action is
        // tapped.
        snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE);

        // white text on the primary-colored background; the message text itself is hidden
        View snackBarView = snackbar.getView();
        TextView mainTextView = snackBarView.findViewById(R.id.snackbar_text);
        mainTextView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
        mainTextView.setVisibility(View.INVISIBLE);

        snackbar.getView().setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.primary));
        // With no listener there is no action button, so only the colored bar appears, because the
        // message is invisible.
        if (listener != null) {
            snackbar.setAction(actionText, listener);
            snackbar.setActionTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
            TextView actionButton = snackBarView.findViewById(R.id.snackbar_action);
            // setTextAlignment exists from API 17 on; older devices center the label with gravity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                actionButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            } else {
                actionButton.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // MATCH_PARENT with weight 1 stretches the action across the bar, assuming its parent
            // is a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1.0f
            );
            actionButton.setLayoutParams(params);
        }
        snackbar.show();
    }

    public void hideSnackBar() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }
    //endregion

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    protected void showInAppPurchase(String trainingId) {
        // The three wrappers differ only in the type string sent to the API: "course", "bundle" or
        // "subscription".
        showInAppPurchase(trainingId, "course");
    }

    protected void showInAppPurchaseBundle(String trainingId) {
        showInAppPurchase(trainingId, "bundle");
    }

    protected void showInAppPurchaseSubscription(String trainingId) {
        showInAppPurchase(trainingId, "subscription");
    }

    protected void showInAppPurchase(String trainingId, String trainingType) {
        showLoading();

        // loadApiToken must return a stored token object, since getToken is called on it directly.
        String token = Utils.loadApiToken(BaseActivity.this).getToken();
        ApiMobileServiceManager serviceManager = new ApiMobileServiceManager();
        Callback<PaymentTokenResponse> callback = new Callback<PaymentTokenResponse>() {

            @Override
            public void onResponse(Call<PaymentTokenResponse> call, Response<PaymentTokenResponse> response) {
                // A successful response opens the returned URL in the in-app web view. An HTTP
                // error shows the cannot-buy toast. A network failure only closes the dialog, with
                // no message.
                if (response.isSuccessful()) {
                    PaymentTokenResponse mobilePaymentTokenResponse = response.body();
                    String urlPath = mobilePaymentTokenResponse.getUrl();
                    Utils.showInAppWeb(BaseActivity.this, urlPath);
                } else {
                    showToastError(getString(R.string.error_cannot_buy));
                }
                hideLoading();
            }

            @Override
            public void onFailure(Call<PaymentTokenResponse> call, Throwable t) {
                hideLoading();
            }
        };

        serviceManager.createAndroidToken(callback, token, trainingId, trainingType);
    }

    /**
     * Opens the URL in a Custom Tab with the primary toolbar color and the page title shown. The
     * URL bar hides on scroll.
     */
    protected void showInAppWebByChrome(String urlPath) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder.setToolbarColor(ContextCompat.getColor(this, R.color.primary));

        builder.setShowTitle(true);

        builder.enableUrlBarHiding();

        CustomTabsIntent customTabsIntent = builder.build();

        customTabsIntent.launchUrl(this, Uri.parse(urlPath));
    }

    protected void goToSplashScreen() {
        // Finishing after the start removes this screen from the back stack.
        startActivity(new Intent(this, AppConfigActivity.class));
        finish();
    }

    protected void exitAppAndClearData() {
        finish();
        System.exit(0); //close the application
    }

    protected void restartApp() {

        Intent intent = new Intent(this, AppConfigActivity.class);
        // NEW_TASK is required because the start goes through the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        getApplicationContext().startActivity(intent);

        // Every activity in this task is finished first; then System.exit ends the process, so
        // AppConfigActivity starts in a fresh process.
        ActivityCompat.finishAffinity(this);

        System.exit(0); //close the application
    }
}
