/*
 * Sets up process-wide state when the app starts. It copies the endpoint URLs from string
 * resources into static fields, plants a Timber debug tree, and installs ViewPump with a
 * Calligraphy interceptor that takes each view's font from the fontPath attribute.
 * getDefaultTracker creates the analytics tracker lazily on its first call.
 */
package com.draletro.android;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import timber.log.Timber;

public class DraleTroApp extends Application {

    /**
     * Set from settings in onCreate; AppConfigActivity may replace them with the server's answer.
     */
    public static String B2C_ENDPOINT_URL;
    public static String ACCOUNT_ENDPOINT_URL;

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        B2C_ENDPOINT_URL = getString(R.string.b2c_endpoint_url);
        ACCOUNT_ENDPOINT_URL = getString(R.string.account_endpoint_url);

        Timber.plant(new Timber.DebugTree());

        // Views inflated through ViewPump get the font named by their fontPath attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());
    }

    /**
     * Synchronized, so two first calls at the same time still create a single tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
