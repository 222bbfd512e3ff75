/*
 * Static helpers shared across the app: values kept through AndroidPreferencesHelper, a background
 * image loader, text formatting and checks, opening the in-app web screen, and system UI settings.
 * Image downloads run on a pool and their results are posted to the main thread, where
 * imageRequests lets only the newest request for each view be shown.
 */
package com.draletro.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.draletro.android.activity.WebViewActivity;
import com.draletro.android.model.auth.ApiToken;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class Utils {

    /**
     * At most four downloads run at once; any further ones wait in the pool's queue.
     */
    private static final ExecutorService imageExecutor = Executors.newFixedThreadPool(4);
    // The last URL asked for each view, so a slow earlier load does not overwrite a recycled row.
    private static final Map<ImageView, String> imageRequests =
            Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static ApiToken loadApiToken(Context context) {
        return new ApiToken(AndroidPreferencesHelper.getString(context, Constants.API_TOKEN, null));
    }

    public static void saveApiToken(Context context, ApiToken apiToken) {
        AndroidPreferencesHelper.putString(context, Constants.API_TOKEN, apiToken.getToken());
    }

    public static void clearApiToken(Context context) {
        AndroidPreferencesHelper.remove(context, Constants.API_TOKEN);
    }

    /**
     * Login state is only the stored token's validity check, so clearApiToken ends it.
     */
    public static boolean isUserLogin(Context context) {
        return loadApiToken(context).isTokenValid();
    }

    public static void loadImageFromUrl(Context context, String url, ImageView imageView) {
        loadImageFromUrl(context, url, imageView, 0);
    }

    public static void loadImageFromUrl(Context context, final String url, final ImageView imageView,
                                        @DrawableRes int placeholder) {
        // A placeholder of 0 means none, and the view keeps whatever image it had.
        if (placeholder != 0) {
            imageView.setImageResource(placeholder);
        }
        // This is recorded before the empty check, so an empty or null URL still cancels an
        // earlier pending load for the view, because that load later finds a different value. The
        // map holds views weakly, so it does not keep discarded views alive.
        imageRequests.put(imageView, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        imageExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. A failed download or data that cannot be decoded gives
                // null and leaves the view unchanged.
                final Bitmap bitmap = downloadBitmap(url);
                if (bitmap == null) {
                    return;
                }
                // Views may only be changed on the main thread, so the bitmap is handed over to
                // it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a recycled row asks for image A and then image B. If A finishes
                        // after B, the stored value is B, so A's bitmap is dropped.
                        if (url.equals(imageRequests.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 15 seconds; a timeout arrives as an
            // IOException and is caught below.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Network errors, including a malformed URL, are logged and returned as null instead
            // of being thrown.
            Timber.e(e, "Cannot load image %s", url);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 1234567 gives "1,234,567".
     */
    public static String formatMoney(int amount) {
        // Locale.US fixes the comma as the grouping mark whatever the device locale is.
        return String.format(Locale.US, "%,d", amount);
    }

    /**
     * 75 gives "1:15" and 3725 gives "1:02:05".
     */
    public static String formatDuration(long seconds) {
        // Hours are not capped, and minutes and seconds come from the remainders: 59 gives "0:59"
        // and 3600 gives "1:00:00".
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    @SuppressWarnings("deprecation")
    public static CharSequence getTextFromHtml(String html) {
        // From API 24 the overload with flags is used; FROM_HTML_MODE_LEGACY keeps the block
        // spacing of the older call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(CharSequence password, int minLength) {
        return password != null && password.length() >= minLength;
    }

    public static void setEditTextError(TextInputLayout inputLayout, boolean valid, String errorMessage) {
        inputLayout.setError(valid ? null : errorMessage);
    }

    public static void showInAppWeb(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Constants.WEB_URL, url);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void hideSystemUi(View view) {
        // Hides the status and navigation bars and keeps the layout size stable while they come
        // and go; with the sticky flag, a swipe shows them only briefly.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * True when the user has turned auto-rotate off.
     */
    public static boolean orientationIsLocked(Context context) {
        // A missing setting reads as 0 and so counts as locked.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 0;
    }

    public static long getInAppUpdateSkipTime(Context context) {
        return AndroidPreferencesHelper.getLong(context, Constants.IN_APP_UPDATE_SKIP_TIME, 0L);
    }

    public static void saveInAppUpdateSkipTime(Context context) {
        AndroidPreferencesHelper.putLong(context, Constants.IN_APP_UPDATE_SKIP_TIME, System.currentTimeMillis());
    }

    public static int getInAppUpdateSkipVersion(Context context) {
        return AndroidPreferencesHelper.getInt(context, Constants.IN_APP_UPDATE_SKIP_VERSION, 0);
    }

    public static void saveInAppUpdateSkipVersion(Context context, int versionCode) {
        AndroidPreferencesHelper.putInt(context, Constants.IN_APP_UPDATE_SKIP_VERSION, versionCode);
    }
}
