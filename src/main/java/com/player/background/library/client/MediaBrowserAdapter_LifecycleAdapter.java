/*
 * The lifecycle adapter for MediaBrowserAdapter. callMethods sends ON_START to the receiver's
 * onStart and ON_STOP to its onStop and ignores every other event. When a MethodCallsLogger is
 * supplied, each call runs only if the logger approves it.
 */
package com.player.background.library.client;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Forwards lifecycle start and stop events to {@link MediaBrowserAdapter}.
 */
public class MediaBrowserAdapter_LifecycleAdapter implements GeneratedAdapter {

    final MediaBrowserAdapter mReceiver;

    MediaBrowserAdapter_LifecycleAdapter(MediaBrowserAdapter receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no handler for any-event callbacks, so these return before any event
        // matching.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                mReceiver.onStop();
            }
            return;
        }
    }
}
