/*
 * Makes the media browser service a LifecycleOwner by forwarding each service callback to a
 * ServiceLifecycleDispatcher before calling super, as the dispatcher's PreSuper methods expect.
 * onCreate yields ON_CREATE, onBind and onStart yield ON_START, and onDestroy yields ON_STOP then
 * ON_DESTROY. Observers added in a subclass therefore follow the service's lifetime.
 */
package com.player.background.library.service;

import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ServiceLifecycleDispatcher;
import androidx.media.MediaBrowserServiceCompat;

/**
 * A MediaBrowserServiceCompat that is also a LifecycleOwner, driven the same way as
 * androidx.lifecycle.LifecycleService.
 */
public abstract class LifeCycleMediaBrowserServiceCompat extends MediaBrowserServiceCompat implements LifecycleOwner {

    private final ServiceLifecycleDispatcher mDispatcher = new ServiceLifecycleDispatcher(this);

    /**
     * Subclasses must call super, so that the dispatcher sees every event in order.
     */
    @CallSuper
    @Override
    public void onCreate() {
        mDispatcher.onServicePreSuperOnCreate();
        super.onCreate();
    }

    @CallSuper
    @Override
    public IBinder onBind(Intent intent) {
        mDispatcher.onServicePreSuperOnBind();
        return super.onBind(intent);
    }

    @SuppressWarnings("deprecation")
    @CallSuper
    @Override
    public void onStart(Intent intent, int startId) {
        mDispatcher.onServicePreSuperOnStart();
        super.onStart(intent, startId);
    }

    // Service.onStartCommand calls onStart, which dispatches ON_START.
    @CallSuper
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @CallSuper
    @Override
    public void onDestroy() {
        mDispatcher.onServicePreSuperOnDestroy();
        super.onDestroy();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Backed by the dispatcher's registry, which is updated only from the overridden callbacks
        // above.
        return mDispatcher.getLifecycle();
    }
}
