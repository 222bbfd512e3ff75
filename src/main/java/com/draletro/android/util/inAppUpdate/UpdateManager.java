/*
 * Wraps one Play Core AppUpdateManager for an activity. Builder creates it, mode picks the update
 * type, and checkVersion fetches the update info asynchronously and posts an AppUpdateEvent on the
 * default EventBus. start then launches the update flow with the info that checkVersion stored, so
 * it does nothing until a checkVersion call has succeeded. The event carries the offered version
 * code, or 0 when no update is offered or the lookup failed.
 */
package com.draletro.android.util.inAppUpdate;

import android.app.Activity;
import android.content.IntentSender;

import androidx.annotation.VisibleForTesting;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Asks the Play Store for a newer version and starts its update flow.
 */
public class UpdateManager {

    /**
     * Passed to startUpdateFlowForResult, so the activity's result callback can tell this flow's
     * result apart from its other requests.
     */
    private static final int REQUEST_CODE = 781;

    /**
     * When set (tests), used instead of the Play Store's manager.
     */
    @VisibleForTesting
    public static AppUpdateManager appUpdateManagerOverride;

    private final Activity activity;
    private final AppUpdateManager appUpdateManager;
    private AppUpdateInfo appUpdateInfo;
    private int mode;

    private UpdateManager(Activity activity) {
        this.activity = activity;
        // The override is read only here, so a test must set it before calling Builder.
        this.appUpdateManager = appUpdateManagerOverride != null
                ? appUpdateManagerOverride : AppUpdateManagerFactory.create(activity);
    }

    public static UpdateManager Builder(Activity activity) {
        return new UpdateManager(activity);
    }

    /**
     * @param mode AppUpdateType.IMMEDIATE (1) or AppUpdateType.FLEXIBLE (0)
     */
    public UpdateManager mode(int mode) {
        this.mode = mode;
        return this;
    }

    public void checkVersion() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    appUpdateInfo = info;
                    int availability = info.updateAvailability();
                    // An update the developer already triggered and that is still in progress also
                    // counts as offered, and its version code is posted.
                    boolean offered = availability == UpdateAvailability.UPDATE_AVAILABLE
                            || availability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
                    EventBus.getDefault().post(new AppUpdateEvent(offered ? info.availableVersionCode() : 0));
                })
                .addOnFailureListener(e -> {
                    Timber.e(e, "Cannot get app update info");
                    EventBus.getDefault().post(new AppUpdateEvent(0));
                });
    }

    public void start() {
        // This is also the case while a checkVersion request is still pending or after it failed.
        if (appUpdateInfo == null) {
            return;
        }
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, mode, activity, REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            Timber.e(e, "Cannot start the update flow");
        }
    }
}
