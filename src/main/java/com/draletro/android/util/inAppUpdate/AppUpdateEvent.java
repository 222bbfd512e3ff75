package com.draletro.android.util.inAppUpdate;

/**
 * Posted on EventBus with the version code the store offers; 0 when it offers none or can't be asked.
 */
public class AppUpdateEvent {

    private final int versionCode;

    public AppUpdateEvent(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
