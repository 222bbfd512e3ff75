package com.player.background.library.player;

import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Receives playback state from the adapter; the completion callback is optional.
 */
public abstract class PlaybackInfoListener {

    public abstract void onPlaybackStateChange(PlaybackStateCompat state);

    // Called when playback reaches the end of the media.
    public void onPlaybackCompleted() {
    }
}
