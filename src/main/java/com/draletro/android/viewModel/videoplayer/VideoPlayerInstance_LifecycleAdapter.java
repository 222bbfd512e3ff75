/*
 * Sends lifecycle events to VideoPlayerInstance: ON_PAUSE calls onPause, ON_RESUME calls onResume,
 * and other events are ignored. When a MethodCallsLogger is given, each call runs only if
 * approveCall allows it, which stops one method from running twice for the same event.
 */
package com.draletro.android.viewModel.videoplayer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class VideoPlayerInstance_LifecycleAdapter implements GeneratedAdapter {
    final VideoPlayerInstance mReceiver;

    VideoPlayerInstance_LifecycleAdapter(VideoPlayerInstance receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass returns at once, because no method observes ON_ANY.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                mReceiver.onPause();
            }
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
