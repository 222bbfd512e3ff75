// Stand-in for ExoPlayer r2.5 (com.google.android.exoplayer2); no served version has this API.
// It decodes nothing. It keeps the playback state and a clock-driven position, learns the duration
// by reading the HLS playlist text (the sum of its #EXTINF seconds) and tells its listeners on
// the main looper: IDLE -> BUFFERING -> READY after prepare, ENDED when the position reaches the
// duration while playing. An unreadable playlist gives READY with an unknown duration. Its tracks
// are one video group of three renditions, plus a text group while a side-loaded subtitle is merged
// in; the track selector's overrides apply at once.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Unlike ExoPlayer, it never calls onTimelineChanged, onLoadingChanged, onRepeatModeChanged or
 * onPlayerError, so a listener that waits on any of those hears nothing. The only callbacks it
 * fires are state changes, track changes, position discontinuities and playback parameter changes.
 */
public class SimpleExoPlayer implements Player {
    /** The single video track group offers three renditions, e.g. low, HD and full HD. */
    private static final int VIDEO_TRACK_COUNT = 3;
    private static final int TIMEOUT_MS = 8000;

    private final TrackSelector trackSelector;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Runnable endCheck = new Runnable() {
        @Override
        public void run() {
            if (isAdvancing() && durationMs != C.TIME_UNSET && getCurrentPosition() >= durationMs) {
                changeState(STATE_ENDED);
            } else {
                scheduleEndCheck();
            }
        }
    };

    /** Incremented by prepare, stop and release so that their older pending work is dropped. */
    private int generation;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean tracksSelected;
    /** The video group, and a text group while a side-loaded subtitle is merged in. */
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private TrackSelectionArray trackSelections = new TrackSelectionArray();
    private boolean sideLoadedText;
    private long durationMs = C.TIME_UNSET;
    /** The position at positionRealtimeMs; it advances from there while ready and playing. */
    private long positionMs;
    private long positionRealtimeMs;
    private PlaybackParameters playbackParameters = new PlaybackParameters(1f, 1f);
    private float volume = 1f;

    /**
     * The renderers factory and the load control are ignored, whereas ExoPlayer builds its
     * renderers and its buffering policy from them.
     */
    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
        this.trackSelector = trackSelector;
        trackSelector.init(new TrackSelector.InvalidationListener() {
            @Override
            public void onTrackSelectionsInvalidated() {
                if (tracksSelected) {
                    selectTracks(trackGroups);
                }
            }
        });
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        freezePosition();
        this.playWhenReady = playWhenReady;
        scheduleEndCheck();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        final int preparation = ++generation;
        freezePosition();
        if (resetPosition) {
            positionMs = 0;
        }
        if (resetState) {
            durationMs = C.TIME_UNSET;
            if (tracksSelected) {
                tracksSelected = false;
                selectTracks(null);
            }
        }
        playbackState = STATE_BUFFERING;
        handler.removeCallbacks(endCheck);
        postStateNotification(STATE_BUFFERING);

        sideLoadedText = mediaSource instanceof MergingMediaSource
                && ((MergingMediaSource) mediaSource).getMediaSources().length > 1;
        final String playlistUrl = playlistUrl(mediaSource);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed playlist read still leads to READY here, whereas ExoPlayer reports a
                // source load error to onPlayerError.
                final long duration = playlistUrl == null ? C.TIME_UNSET : readDurationMs(playlistUrl);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (preparation == generation) {
                            onSourcePrepared(duration);
                        }
                    }
                });
            }
        }, "ExoPlayer:Playlist").start();
    }

    public void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }

    /**
     * The windowIndex argument is ignored, whereas ExoPlayer seeks into the window it names.
     */
    public void seekTo(int windowIndex, long positionMs) {
        freezePosition();
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        if (durationMs != C.TIME_UNSET) {
            this.positionMs = Math.min(this.positionMs, durationMs);
        }
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity();
        }
        if (playbackState == STATE_ENDED) {
            changeState(STATE_READY);
        } else {
            scheduleEndCheck();
        }
    }

    public void stop() {
        ++generation;
        freezePosition();
        handler.removeCallbacks(endCheck);
        if (playbackState != STATE_IDLE) {
            playbackState = STATE_IDLE;
            postStateNotification(STATE_IDLE);
        }
    }

    public void release() {
        ++generation;
        freezePosition();
        playbackState = STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    /** Only a window with a known duration (a finished HLS playlist) can be seeked in. */
    public boolean isCurrentWindowSeekable() {
        return durationMs != C.TIME_UNSET;
    }

    public long getCurrentPosition() {
        if (!isAdvancing()) {
            return positionMs;
        }
        long elapsed = SystemClock.elapsedRealtime() - positionRealtimeMs;
        long position = positionMs + (long) (elapsed * playbackParameters.speed);
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public void setPlaybackParameters(final PlaybackParameters playbackParameters) {
        freezePosition();
        this.playbackParameters = playbackParameters == null ? new PlaybackParameters(1f, 1f) : playbackParameters;
        scheduleEndCheck();
        final PlaybackParameters applied = this.playbackParameters;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlaybackParametersChanged(applied);
                }
            }
        });
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public long getDuration() {
        return durationMs;
    }

    /**
     * The value is only stored. With no audio output, it changes nothing, unlike in ExoPlayer,
     * where it sets the audio volume.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    private void onSourcePrepared(long duration) {
        durationMs = duration;
        if (duration != C.TIME_UNSET && positionMs > duration) {
            positionMs = duration;
        }
        tracksSelected = true;
        selectTracks(sideLoadedText ? new TrackGroupArray(VIDEO_TRACK_COUNT, 1) : new TrackGroupArray(VIDEO_TRACK_COUNT));
        changeState(STATE_READY);
    }

    public TrackGroupArray getCurrentTrackGroups() {
        return trackGroups;
    }

    public TrackSelectionArray getCurrentTrackSelections() {
        return trackSelections;
    }

    private void selectTracks(TrackGroupArray groups) {
        trackGroups = groups == null ? TrackGroupArray.EMPTY : groups;
        trackSelections = trackSelector.selectTracks(groups);
        for (EventListener listener : listeners) {
            listener.onTracksChanged(trackGroups, trackSelections);
        }
    }

    private void changeState(int state) {
        freezePosition();
        playbackState = state;
        scheduleEndCheck();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Tells listeners about a state already set, unless a later prepare, stop or release intervened. */
    private void postStateNotification(final int state) {
        final int current = generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current == generation) {
                    for (EventListener listener : listeners) {
                        listener.onPlayerStateChanged(playWhenReady, state);
                    }
                }
            }
        });
    }

    private boolean isAdvancing() {
        return playbackState == STATE_READY && playWhenReady;
    }

    private void freezePosition() {
        positionMs = getCurrentPosition();
        positionRealtimeMs = SystemClock.elapsedRealtime();
    }

    private void scheduleEndCheck() {
        handler.removeCallbacks(endCheck);
        if (isAdvancing() && durationMs != C.TIME_UNSET) {
            long remainingMs = durationMs - getCurrentPosition();
            handler.postDelayed(endCheck, Math.max(0, (long) Math.ceil(remainingMs / playbackParameters.speed)));
        }
    }

    private static String playlistUrl(MediaSource mediaSource) {
        if (mediaSource instanceof MergingMediaSource) {
            return playlistUrl(((MergingMediaSource) mediaSource).getMediaSources()[0]);
        }
        if (mediaSource instanceof HlsMediaSource) {
            return ((HlsMediaSource) mediaSource).getUri().toString();
        }
        return null;
    }

    /**
     * Sums the #EXTINF durations of a media playlist. For a master playlist the first variant's
     * media playlist is read. Returns C.TIME_UNSET when nothing can be read or no segment is listed.
     */
    private static long readDurationMs(String url) {
        try {
            List<String> lines = readLines(url);
            String variant = null;
            for (int i = 0; i < lines.size() && variant == null; i++) {
                if (lines.get(i).startsWith("#EXT-X-STREAM-INF")) {
                    for (int j = i + 1; j < lines.size() && variant == null; j++) {
                        if (!lines.get(j).isEmpty() && !lines.get(j).startsWith("#")) {
                            variant = lines.get(j);
                        }
                    }
                }
            }
            if (variant != null) {
                lines = readLines(new URL(new URL(url), variant).toString());
            }
            double seconds = 0;
            boolean anySegment = false;
            for (String line : lines) {
                if (line.startsWith("#EXTINF:")) {
                    int comma = line.indexOf(',');
                    seconds += Double.parseDouble(line.substring(8, comma < 0 ? line.length() : comma).trim());
                    anySegment = true;
                }
            }
            return anySegment ? Math.round(seconds * 1000) : C.TIME_UNSET;
        } catch (IOException | RuntimeException e) {
            return C.TIME_UNSET;
        }
    }

    private static List<String> readLines(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            List<String> lines = new ArrayList<>();
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line.trim());
            }
            return lines;
        } finally {
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }
}
