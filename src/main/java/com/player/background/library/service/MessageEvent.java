package com.player.background.library.service;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * EventBus event carrying the service's player to the view that shows it; the player is null
 * after it has been released.
 */
public class MessageEvent {

    private final SimpleExoPlayer exoPlayer;

    public MessageEvent(SimpleExoPlayer exoPlayer) {
        this.exoPlayer = exoPlayer;
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }
}
