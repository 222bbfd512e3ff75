/*
 * Lifecycle observer that holds the client side of MusicService. On start it registers on EventBus
 * and connects a MediaBrowserCompat. On connection it builds a MediaControllerCompat and relays
 * the session's current and later metadata and playback state to the registered listeners. On stop
 * it unregisters and drops both objects. Listeners and a loadPlaylist request outlive a stop, so a
 * later start reconnects and repeats both.
 */
package com.player.background.library.client;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.player.background.library.service.MessageEvent;
import com.player.background.library.service.MusicService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to MusicService while the owner's lifecycle is started, passes the session's metadata
 * and playback state on to its listeners, and shows the service's player in the given view.
 */
public class MediaBrowserAdapter implements LifecycleObserver {

    private final Context mContext;
    private final SimpleExoPlayerView mPlayerView;
    /**
     * Listeners are never removed, so a listener added once is notified on every later connection.
     */
    private final List<MediaBrowserChangeListener> mListeners = new ArrayList<>();

    private final MediaBrowserConnectionCallback mMediaBrowserConnectionCallback =
            new MediaBrowserConnectionCallback();
    private final MediaControllerCallback mMediaControllerCallback = new MediaControllerCallback();
    /**
     * Overrides nothing: the subscription is made only to have the service load the root's
     * children, and the results sent back are not used here.
     */
    private final MediaBrowserCompat.SubscriptionCallback mMediaBrowserSubscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
            };

    /**
     * Null before the first start and after each stop; onStart connects only while it is null.
     */
    private MediaBrowserCompat mMediaBrowser;
    /**
     * Non-null only between onConnected and onStop, which is what loadPlaylist and
     * getTransportControls test for a live connection.
     */
    @Nullable
    private MediaControllerCompat mMediaController;
    /** Set once the owner has a curriculum for MusicService to load. */
    private boolean mPlaylistWanted;

    public MediaBrowserAdapter(Context context, Lifecycle lifecycle, SimpleExoPlayerView playerView) {
        mContext = context;
        mPlayerView = playerView;
        // Registering here lets the lifecycle drive onStart and onStop; an owner that is already
        // started gets onStart right away.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        // Registered before connecting, so the player MusicService posts from onLoadChildren
        // reaches the view.
        EventBus.getDefault().register(this);
        if (mMediaBrowser == null) {
            mMediaBrowser = new MediaBrowserCompat(
                    mContext,
                    new ComponentName(mContext, MusicService.class),
                    mMediaBrowserConnectionCallback,
                    null);
            mMediaBrowser.connect();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        // Unregistering first keeps later MessageEvents from reaching the view once the connection
        // is gone.
        EventBus.getDefault().unregister(this);
        if (mMediaController != null) {
            // The callback is detached before the controller is dropped, so listeners hear nothing
            // after the stop.
            mMediaController.unregisterCallback(mMediaControllerCallback);
            mMediaController = null;
        }
        if (mMediaBrowser != null) {
            mMediaBrowser.disconnect();
            mMediaBrowser = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Runs on the main thread, as the view requires; a null player from a released service
        // clears the view.
        mPlayerView.setPlayer(event.getExoPlayer());
    }

    /**
     * Makes MusicService load the curriculum CurriculumManager holds now into its playlist, at
     * once when connected, else on connecting.
     */
    public void loadPlaylist() {
        mPlaylistWanted = true;
        if (mMediaController != null) {
            // Unsubscribing first makes the next subscribe a fresh one, so the service loads the
            // root again even if it was already subscribed.
            mMediaBrowser.unsubscribe(CurriculumManager.getRoot());
            mMediaBrowser.subscribe(CurriculumManager.getRoot(), mMediaBrowserSubscriptionCallback);
        }
    }

    public void addListener(MediaBrowserChangeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Null until the connection to MusicService is made.
     */
    @Nullable
    public MediaControllerCompat.TransportControls getTransportControls() {
        return mMediaController == null ? null : mMediaController.getTransportControls();
    }

    private class MediaBrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

        @Override
        public void onConnected() {
            try {
                mMediaController = new MediaControllerCompat(mContext, mMediaBrowser.getSessionToken());
            } catch (RemoteException e) {
                // RemoteException is checked, so it is wrapped to leave the callback.
                throw new RuntimeException(e);
            }
            mMediaController.registerCallback(mMediaControllerCallback);

            // Listeners get the session's current values, which were set before this connection.
            mMediaControllerCallback.onMetadataChanged(mMediaController.getMetadata());
            PlaybackStateCompat state = mMediaController.getPlaybackState();
            if (state != null) {
                // Skipped when the session has no playback state yet.
                mMediaControllerCallback.onPlaybackStateChanged(state);
            }
            for (MediaBrowserChangeListener listener : mListeners) {
                // Called after the metadata and state above, so by then each listener has already
                // received the session's current values.
                listener.onConnected(mMediaController);
            }

            if (mPlaylistWanted) {
                // Replays a request made before this connection existed or under an earlier
                // connection.
                loadPlaylist();
            }
        }
    }

    private class MediaControllerCallback extends MediaControllerCompat.Callback {

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            for (MediaBrowserChangeListener listener : mListeners) {
                listener.onMetadataChanged(metadata);
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            for (MediaBrowserChangeListener listener : mListeners) {
                listener.onPlaybackStateChanged(state);
            }
        }
    }

    /**
     * Every method is an empty default, so a listener overrides only the events it needs.
     */
    public static abstract class MediaBrowserChangeListener {

        public void onConnected(@Nullable MediaControllerCompat mediaController) {
        }

        public void onMetadataChanged(@Nullable MediaMetadataCompat mediaMetadata) {
        }

        public void onPlaybackStateChanged(@Nullable PlaybackStateCompat playbackState) {
        }
    }
}
