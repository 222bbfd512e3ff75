/*
 * Wraps a concrete player with audio-focus and headphone-unplug handling. The final play, pause
 * and stop methods manage focus and the noisy receiver, then call the subclass's onPlay, onPause
 * and onStop. System focus changes arrive in AudioFocusHelper, which ducks the volume, pauses on
 * losses and resumes after a transient loss; it shares the mPlayOnAudioFocus flag with pause. The
 * noisy receiver stays registered from a granted focus request until the next pause or stop.
 */
package com.player.background.library.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.support.v4.media.MediaMetadataCompat;

import androidx.annotation.NonNull;

/**
 * Base class of the players used by MusicService. It handles audio focus and the
 * "audio becoming noisy" broadcast (headphones unplugged), and leaves the playback itself to
 * subclasses.
 */
public abstract class PlayerAdapter {

    private static final float MEDIA_VOLUME_DEFAULT = 1.0f;
    /**
     * Volume used while another app ducks playback; an AUDIOFOCUS_GAIN restores the default.
     */
    private static final float MEDIA_VOLUME_DUCK = 0.2f;

    private static final IntentFilter AUDIO_NOISY_INTENT_FILTER =
            new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    /**
     * Guards both register and unregister, since unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private boolean mAudioNoisyReceiverRegistered = false;
    private final BroadcastReceiver mAudioNoisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses only if playing, so an unplug while paused does nothing.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) && isPlaying()) {
                pause();
            }
        }
    };

    private final Context mApplicationContext;
    private final AudioManager mAudioManager;
    private final AudioFocusHelper mAudioFocusHelper;

    /** Set when a transient focus loss paused playback, so that regaining focus resumes it. */
    private boolean mPlayOnAudioFocus = false;

    public PlayerAdapter(@NonNull Context context) {
        // The application context is kept, so the receiver registration is not tied to the
        // caller's context.
        mApplicationContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        mAudioFocusHelper = new AudioFocusHelper();
    }

    public abstract void playFromMedia(MediaMetadataCompat metadata, long startPosition);

    public abstract MediaMetadataCompat getCurrentMedia();

    public abstract boolean isPlaying();

    public abstract long getCurrentPosition();

    public abstract void seekTo(long position);

    public abstract void setVolume(float volume);

    protected abstract void onPlay();

    protected abstract void onPause();

    protected abstract void onStop();

    public final void play() {
        // When focus is denied, nothing starts and no state changes.
        if (mAudioFocusHelper.requestAudioFocus()) {
            registerAudioNoisyReceiver();
            onPlay();
        }
    }

    public final void pause() {
        // After a transient focus loss the focus request is kept, so the system later sends
        // AUDIOFOCUS_GAIN to this listener and playback can resume.
        if (!mPlayOnAudioFocus) {
            mAudioFocusHelper.abandonAudioFocus();
        }
        unregisterAudioNoisyReceiver();
        onPause();
    }

    public final void stop() {
        // Unlike pause, stop always gives up focus, so no later gain reaches the listener.
        mAudioFocusHelper.abandonAudioFocus();
        unregisterAudioNoisyReceiver();
        onStop();
    }

    /**
     * For media started by playFromMedia, which begins playing without going through play().
     */
    public void needAudioFocus() {
        if (mAudioFocusHelper.requestAudioFocus()) {
            registerAudioNoisyReceiver();
        }
    }

    private void registerAudioNoisyReceiver() {
        if (!mAudioNoisyReceiverRegistered) {
            mApplicationContext.registerReceiver(mAudioNoisyReceiver, AUDIO_NOISY_INTENT_FILTER);
            mAudioNoisyReceiverRegistered = true;
        }
    }

    private void unregisterAudioNoisyReceiver() {
        if (mAudioNoisyReceiverRegistered) {
            mApplicationContext.unregisterReceiver(mAudioNoisyReceiver);
            mAudioNoisyReceiverRegistered = false;
        }
    }

    private final class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

        @SuppressWarnings("deprecation")
        private boolean requestAudioFocus() {
            int result = mAudioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            // Only AUDIOFOCUS_REQUEST_GRANTED counts; a failed or delayed result is treated as
            // denied.
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        @SuppressWarnings("deprecation")
        private void abandonAudioFocus() {
            mAudioManager.abandonAudioFocus(this);
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    setVolume(MEDIA_VOLUME_DEFAULT);
                    if (mPlayOnAudioFocus && !isPlaying()) {
                        // Resumes only when the pause came from a transient loss; the flag is
                        // cleared afterwards in either case.
                        play();
                    }
                    mPlayOnAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    setVolume(MEDIA_VOLUME_DUCK);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (isPlaying()) {
                        // The flag is set before pause, so that pause keeps the focus request.
                        mPlayOnAudioFocus = true;
                        pause();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Cleared first, so the pause abandons focus and a later gain does not resume
                    // playback.
                    mPlayOnAudioFocus = false;
                    pause();
                    break;
            }
        }
    }
}
