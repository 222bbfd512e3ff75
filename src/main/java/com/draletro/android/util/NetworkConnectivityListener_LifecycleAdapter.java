/*
 * Dispatches lifecycle events to NetworkConnectivityListener without reflection. ON_RESUME calls
 * start, ON_PAUSE calls stop and ON_DESTROY calls cleanup, and all other events are ignored. The
 * logger, when present, must approve each call first, which guards against the same method running
 * twice for one event.
 */
package com.draletro.android.util;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NetworkConnectivityListener_LifecycleAdapter implements GeneratedAdapter {
    final NetworkConnectivityListener receiver;

    NetworkConnectivityListener_LifecycleAdapter(NetworkConnectivityListener receiver) {
        this.receiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The receiver has no ON_ANY handlers, so the any-event pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With no logger, the call always goes through. With a logger, approveCall decides
            // whether it runs.
            if (!hasLogger || logger.approveCall("start", 1)) {
                receiver.start();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("stop", 1)) {
                receiver.stop();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("cleanup", 1))) {
            receiver.cleanup();
        }
    }
}
