// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// Only the listener type is used; SimpleExoPlayerView has no controller widgets of its own.
package com.google.android.exoplayer2.ui;

public final class PlaybackControlView {

    private PlaybackControlView() {
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
