/*
 * Forwards lifecycle events to VideoPlayerManager: it calls onResume on ON_RESUME and ignores
 * every other event as well as the any-event pass.
 */
package com.draletro.android.viewModel.videoplayer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class VideoPlayerManager_LifecycleAdapter implements GeneratedAdapter {
    final VideoPlayerManager mReceiver;

    VideoPlayerManager_LifecycleAdapter(VideoPlayerManager receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // When a logger is given, it approves each method once per event, so onResume does not run
        // twice if several adapters dispatch the same event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                mReceiver.onResume();
            }
            return;
        }
    }
}
