/*
 * Copies the two @State fields of VideoPlayerInstance, the playback speed and the chosen quality,
 * into a Bundle on save and back onto the target on restore. Key prefixing and the bundling work
 * are left to the Injector.Helper built from the class-name prefix.
 */
package com.draletro.android.viewModel.videoplayer;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerInstance$$Icepick<T extends VideoPlayerInstance> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.draletro.android.viewModel.videoplayer.VideoPlayerInstance$$Icepick.", BUNDLERS);
  @Override public void restore(T target, Bundle state) {
    // A null Bundle returns early and leaves both fields at their current values.
    if (state == null) return;
    target.currentVideoSpeed = H.getFloat(state, "currentVideoSpeed");
    target.currentVideoQuality = H.getBoxedInt(state, "currentVideoQuality");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putFloat(state, "currentVideoSpeed", target.currentVideoSpeed);
    H.putBoxedInt(state, "currentVideoQuality", target.currentVideoQuality);
  }
}
