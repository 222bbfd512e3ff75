/*
 * Plays chapter videos for a background media service through ExoPlayer and reports playback state
 * to a PlaybackInfoListener. playFromMedia takes a chapter id and asks the API for its HLS URL;
 * videoLoadCallBack picks the subtitle and hands the URL to playFile, which builds the player,
 * prepares the stream and applies speed, resume position and subtitle. Speed, quality and subtitle
 * changes arrive through CurriculumManager LiveData observers and are applied to the live player.
 * ExoPlayer state callbacks are mapped to PlaybackStateCompat values in setNewState. release saves
 * the last position to the local database before it drops the player.
 */
package com.player.background.library.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.player.background.library.client.CurriculumManager;
import com.player.background.library.client.db.AppDatabase;
import com.player.background.library.client.db.ChapterLearnHistory;
import com.player.background.library.service.MessageEvent;
import com.player.background.library.service.MusicService;
import com.draletro.android.R;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.model.course.ChapterUrlResponse;
import com.draletro.android.model.course.SubTitle;
import com.draletro.android.serviceApi.ApiServiceManager;
import com.draletro.android.util.Utils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the player's event listener, so ExoPlayer state changes drive the session
 * state reported by setNewState.
 */
public final class MediaExoAdapter extends PlayerAdapter implements Player.EventListener{
    /** Factory for the fixed track selections used by manual video quality. */
    private static final TrackSelection.Factory FIXED_FACTORY = new FixedTrackSelection.Factory();

    /**
     * Receives every state built by setNewState and the end-of-stream notice from
     * onPlayerStateChanged.
     */
    private PlaybackInfoListener mPlaybackInfoListener;
    /**
     * Holds a PlaybackStateCompat constant, not an ExoPlayer state; getAvailableActions switches
     * on it.
     */
    private int mState;
    /**
     * Set by setNewState on STOPPED and cleared by playFile, which then forces a reload even for
     * the same URL.
     */
    private boolean mCurrentMediaPlayedToCompletion;

    // Context to be used for lazy loading of Exoplayer Instance.
    private final Context mContext;
    /**
     * Null until initializeMediaPlayer runs and again after release, which is why most methods
     * check it first.
     */
    private SimpleExoPlayer exoPlayer;
    private MediaMetadataCompat mCurrentMedia;
    private Handler handler;
    /**
     * URL of the loaded stream; playFile compares it to the new URL to decide whether to rebuild
     * the player.
     */
    private String mFilename;
    /**
     * Kept so that setVideoSubTitle can re-prepare the bare stream or merge it with a subtitle
     * track.
     */
    private MediaSource videoSource;

    /**
     * Built alongside the player and nulled in release; setVideoResolution uses it to pin or free
     * the video track.
     */
    private DefaultTrackSelector trackSelector;
    private MappingTrackSelector.SelectionOverride selectionOverride;

    public float currentVideoSpeed = 1.0f;
    /**
     * Holds a string resource id, which setVideoResolution maps to a fixed track index; any other
     * id means adaptive selection.
     */
    public Integer currentVideoQuality = R.string.video_quality_auto;

    /**
     * A value of -1 means no pending seek; when it is 0 or more, setNewState reports it instead of
     * the player position and clears it once the state is PLAYING.
     */
    private int mSeekWhileNotPlaying = -1;

    /**
     * Media id of the current chapter; null means the next playFromMedia reloads, even for the
     * same id. It must parse as an int for saveLastVideoPosition.
     */
    private String chapterId = null;
    /**
     * needResume and resumePosition carry the start position across the asynchronous URL fetch
     * until seekToTargetPosition consumes them.
     */
    private boolean needResume = false;
    public long resumePosition = 0;

    AppDatabase appDatabase;

    protected ApiServiceManager apiServiceManager;

    /**
     * Subtitle name that means no subtitle; it is compared case-insensitively in setVideoSubTitle
     * and setVideoSubTitleOnVideoChanged.
     */
    public String subTitleTextOff;
    public SubTitle currentVideoSubTitle;

    /**
     * The service is used as the lifecycle owner of all three observers, so they stop receiving
     * values when its lifecycle ends.
     */
    public MediaExoAdapter(@NonNull MusicService service, PlaybackInfoListener playbackInfoListener) {
        super(service);
        mContext = service.getApplicationContext();
        handler = new Handler();
        this.mPlaybackInfoListener = playbackInfoListener;
        apiServiceManager = new ApiServiceManager();
        subTitleTextOff = service.getString(R.string.course_video_subtitle_off);
        currentVideoSubTitle = new SubTitle();
        currentVideoSubTitle.setName(subTitleTextOff);

        // Null values are ignored; a new speed takes effect at once when a player exists and is
        // otherwise applied by playFile.
        CurriculumManager.currentVideoSpeed.observe(service, new Observer<Float>() {
            @Override
            public void onChanged(@Nullable Float speed) {
                if(speed != null) {
                    currentVideoSpeed = speed;
                    setVideoPlayerSpeed();
                }
            }
        });

        // Before a player or its track info exists, the attempt inside setVideoResolution fails
        // and is caught; the stored quality is applied again on the next READY state.
        CurriculumManager.currentVideoQuality.observe(service, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer currentQuality) {
                if(currentQuality != null) {
                    currentVideoQuality = currentQuality;
                    setVideoResolution();
                }
            }
        });

        // Also fires when setVideoSubTitleOnVideoChanged posts a value; at that moment the player
        // has been released by playFromMedia, so nothing happens and playFile applies the subtitle
        // later.
        CurriculumManager.currentVideoSubtitle.observe(service, new Observer<SubTitle>() {
            @Override
            public void onChanged(@Nullable SubTitle subTitle) {
                if(subTitle != null) {
                    currentVideoSubTitle = subTitle;
                    setVideoSubTitle();
                }
            }
        });

        appDatabase = AppDatabase.getAppDatabase(service);
    }

    public SimpleExoPlayer getExoPlayer() {
        return exoPlayer;
    }

    /**
     * Does nothing when a player already exists, so the track selector is never replaced under a
     * live player.
     */
    private void initializeMediaPlayer() {
        if (exoPlayer == null) {
            // Adaptive track selection driven by the measured bandwidth
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory adaptiveTrackSelection = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(adaptiveTrackSelection);

            LoadControl loadControl = new DefaultLoadControl();
            exoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(mContext), trackSelector, loadControl);

            exoPlayer.addListener(this);
        }
    }

    /**
     * The position must be saved before stop and release, because getCurrentPosition reads the
     * player that is about to be dropped.
     */
    private void release() {
        if (exoPlayer != null) {
            saveLastVideoPosition();
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.stop();
            exoPlayer.release();
            exoPlayer = null;
            trackSelector = null;
            // With the player gone, the next playFile has to load its file again, even the same one.
            mFilename = null;
        }
    }

    /**
     * Saves nothing when no chapter is set or the window is not seekable; a non-numeric chapter id
     * makes parseInt throw.
     */
    private void saveLastVideoPosition() {
        long currentPosition = getCurrentPosition();
        if(currentPosition != C.TIME_UNSET && chapterId != null) {
            final ChapterLearnHistory chapterLearnHistory = new ChapterLearnHistory();
            chapterLearnHistory.setChapterId(Integer.parseInt(chapterId));
            chapterLearnHistory.setLastPosition(currentPosition);

            // The insert runs on the io scheduler and its result is ignored, so callers never wait
            // for the database.
            Single.fromCallable(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    return appDatabase.learnHistoryDao().saveChapterLearnHistory(chapterLearnHistory);
                }
            }).subscribeOn(Schedulers.io()).subscribe();
        }
    }

    /**
     * Only a new media id rebuilds playback; the same id only resumes a paused player, and
     * startPosition is then ignored.
     */
    @Override
    public void playFromMedia(MediaMetadataCompat metadata, long startPosition) {
        String newMediaId = metadata.getDescription().getMediaId();
        boolean mediaContentChange = (chapterId == null || !chapterId.equals(newMediaId));

        if(mediaContentChange) {
            release();
            mCurrentMedia = metadata;

            // The fetch is asynchronous, so the resume fields set below are read later by
            // seekToTargetPosition. For example, startPosition 30000 seeks to 30000 ms once the
            // stream is prepared, while 0 starts from the beginning.
            loadVideoUrl(newMediaId);
            needResume = startPosition > 0;
            resumePosition = startPosition;
            chapterId = newMediaId;

        } else if(!isPlaying()) {
            play();
        }
    }

    /**
     * The token is read on every call, and the answer always arrives through videoLoadCallBack.
     */
    protected void loadVideoUrl(String chapterId) {
        ApiToken apiToken = Utils.loadApiToken(mContext);
        apiServiceManager.getChapterVideoUrl(videoLoadCallBack, apiToken.getToken(), chapterId);
    }

    /**
     * A successful response without an available video does nothing; an unsuccessful one is passed
     * to onFailure, which only logs.
     */
    protected Callback<ChapterUrlResponse> videoLoadCallBack = new Callback<ChapterUrlResponse>() {
        @Override
        public void onResponse(Call<ChapterUrlResponse> call, Response<ChapterUrlResponse> response) {
            if(response.isSuccessful()) {
                ChapterUrlResponse chapterUrlResponse = response.body();
                if(chapterUrlResponse.isVideoAvailable()) {
                    // The subtitle is chosen before playFile, so the setVideoSubTitle call inside
                    // playFile already sees the subtitle for the new chapter.
                    setVideoSubTitleOnVideoChanged(chapterUrlResponse.getSubTitlesList());
                    CurriculumManager.allSubTitleList.setValue(chapterUrlResponse.getSubTitlesList());

                    String streamUrl = chapterUrlResponse.getHlsStreamingUrl();
                    playFile(streamUrl);
                }
            } else {
                onFailure(call, new IllegalStateException());
            }
        }

        @Override
        public void onFailure(Call call, Throwable t) {
            Log.e("error", "load video url error");
        }
    };

    /**
     * After a release mFilename is null, so any URL counts as changed.
     */
    private void playFile(String filename) {
        // Same URL, still loaded in a player, and not marked completed: resume instead of
        // rebuilding the player.
        boolean mediaChanged = (mFilename == null || !filename.equals(mFilename));
        if (mCurrentMediaPlayedToCompletion) {
            // Last audio file was played to completion, the resourceId hasn't changed, but the
            // player was released, so force a reload of the media file for playback.
            mediaChanged = true;
            mCurrentMediaPlayedToCompletion = false;
        }
        if (mediaChanged) {
            release();
            mFilename = filename;
            initializeMediaPlayer();
            // With an empty extension the type is inferred from the URI; only HLS is built, and
            // anything else throws IllegalStateException.
            videoSource = buildMediaSource(Uri.parse(mFilename), "");
            exoPlayer.prepare(videoSource);
            exoPlayer.setPlayWhenReady(true);
            // Speed, resume seek and subtitle are applied only after prepare, because each of them
            // needs a player holding the stream.
            setVideoPlayerSpeed();
            seekToTargetPosition();
            setVideoSubTitle();
        } else {
            if (!isPlaying()) {
                play();
            }
        }
    }

    private SingleSampleMediaSource buildSubtitleSource(String src) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Uses the same data source setup as buildMediaSource, so the subtitle file is fetched
        // like the video.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, getClass().getSimpleName()), bandwidthMeter);

        Format textFormat = Format.createTextSampleFormat(null, MimeTypes.APPLICATION_SUBRIP,
                Format.NO_VALUE, null);

        // The sample is declared as SubRip with an unknown duration.
        return new SingleSampleMediaSource(Uri.parse(src), dataSourceFactory, textFormat, C.TIME_UNSET);
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {

        int type;
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(mContext, Util.getUserAgent(mContext, getClass().getSimpleName()), bandwidthMeter);
        if (TextUtils.isEmpty(overrideExtension)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + overrideExtension);
        }
        switch (type) {
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, dataSourceFactory, handler, null);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Negative positions are clamped to 0; an unseekable window gives C.TIME_UNSET, which
        // saveLastVideoPosition treats as nothing to save.
        return exoPlayer.isCurrentWindowSeekable() ? Math.max(0, exoPlayer.getCurrentPosition()) : C.TIME_UNSET;
    }

    @Override
    public MediaMetadataCompat getCurrentMedia() {
        return mCurrentMedia;
    }

    @Override
    public boolean isPlaying() {
        // Uses playWhenReady, so a buffering player that is meant to play counts as playing and
        // will not be restarted by play().
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    /**
     * ExoPlayer implementation
     */

    @Override
    protected void onPlay() {
        // The state is reported as PLAYING even when no player exists yet.
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(true);
        }
        setNewState(PlaybackStateCompat.STATE_PLAYING);
    }

    @Override
    protected void onPause() {
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
        setNewState(PlaybackStateCompat.STATE_PAUSED);
    }


    @Override
    protected void onStop() {
        // Clearing chapterId makes the next playFromMedia for the same chapter fetch its URL
        // again.
        release();
        // The stopped chapter has no player any more, so asking for it again loads it again.
        chapterId = null;
        setNewState(PlaybackStateCompat.STATE_STOPPED);
    }

    @Override
    public void seekTo(long position) {
        if (exoPlayer != null) {
            exoPlayer.seekTo(position);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (exoPlayer != null) {
            exoPlayer.setVolume(volume);
        }
    }

    /**
     * Every state change, whether from the session or from ExoPlayer callbacks, goes through here,
     * so the listener and the EventBus subscribers see the same sequence.
     */
    private void setNewState(@PlaybackStateCompat.State int newPlayerState) {
        mState = newPlayerState;

        // A stopped player has been released, so the next playFile has to reload the media.
        if (mState == PlaybackStateCompat.STATE_STOPPED) {
            mCurrentMediaPlayedToCompletion = true;
        }

        // Report a pending seek position if there is one, otherwise the player's position.
        long reportPosition;
        if (mSeekWhileNotPlaying >= 0) {
            reportPosition = mSeekWhileNotPlaying;
            if (mState == PlaybackStateCompat.STATE_PLAYING) {
                mSeekWhileNotPlaying = -1;
            }
        } else {
            // Without a player the position is reported as 0.
            reportPosition = exoPlayer == null ? 0 : exoPlayer.getCurrentPosition();
        }

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions());

        // The rate is always reported as 1.0, whatever currentVideoSpeed is.
        stateBuilder.setState(mState, reportPosition, 1.0f, SystemClock.elapsedRealtime());
        mPlaybackInfoListener.onPlaybackStateChange(stateBuilder.build());
        // The posted event carries the current player instance, which is null after a stop.
        EventBus.getDefault().post(new MessageEvent(exoPlayer));
    }

    /**
     * The four queue and search actions are always offered and the rest depend on mState; for
     * example, PAUSED adds PLAY and STOP but not PAUSE.
     */
    private long getAvailableActions() {
        long actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID |
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH |
                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        switch (mState) {
            case PlaybackStateCompat.STATE_STOPPED:
                actions |= PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PAUSE;
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                actions |= PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_SEEK_TO;
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                actions |= PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_STOP;
                break;
            default:
                actions |= PlaybackStateCompat.ACTION_PLAY
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE
                        | PlaybackStateCompat.ACTION_STOP
                        | PlaybackStateCompat.ACTION_PAUSE;
        }
        return actions;
    }

    /**
     * EventListener implementation
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    /**
     * STATE_IDLE matches no case, so the previous mState is reported again.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                mState = PlaybackStateCompat.STATE_BUFFERING;
                break;
            case Player.STATE_READY:
                mState = playWhenReady
                        ? PlaybackStateCompat.STATE_PLAYING
                        : PlaybackStateCompat.STATE_PAUSED;
                // Quality is re-applied on each READY, since track info for the override is only
                // available once the stream is prepared.
                setVideoResolution();
                break;
            case Player.STATE_ENDED:
                // End of the stream: report completion and forget the chapter
                // so that it is loaded again next time.
                mState = PlaybackStateCompat.STATE_PAUSED;
                // Completion is reported only if the player was meant to be playing at the end.
                if(playWhenReady) {
                    mPlaybackInfoListener.onPlaybackCompleted();
                    chapterId = null;
                }
                break;
        }
        setNewState(mState);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity() {
    }

    /**
     * Only the speed changes; pitch stays at 1.
     */
    private void setVideoPlayerSpeed() {
        if(exoPlayer != null) {
            exoPlayer.setPlaybackParameters(new PlaybackParameters(currentVideoSpeed, 1f));
        }
    }

    /**
     * Quality pins a fixed track in group 0 of renderer 0: lhd, hd and full hd take tracks 0, 1
     * and 2. Any other id, including auto, clears the override so adaptive selection takes over
     * again.
     */
    private void setVideoResolution() {
        try {
            switch (currentVideoQuality) {
                case R.string.video_quality_lhd:
                    selectionOverride = new MappingTrackSelector.SelectionOverride(FIXED_FACTORY,0, 0);
                    break;
                case R.string.video_quality_hd:
                    selectionOverride = new MappingTrackSelector.SelectionOverride(FIXED_FACTORY,0, 1);
                    break;
                case R.string.video_quality_full_hd:
                    selectionOverride = new MappingTrackSelector.SelectionOverride(FIXED_FACTORY,0, 2);
                    break;
                default:
                    selectionOverride = null;
                    break;
            }

            // Renderer 0 is enabled again before the override is set or cleared.
            trackSelector.setRendererDisabled(0, false);

            if (selectionOverride != null){
                // If the track info or index is missing, the exception is caught below and the
                // quality is left as it was.
                TrackGroupArray trackGroupArray = trackSelector.getCurrentMappedTrackInfo().getTrackGroups(0);
                trackSelector.setSelectionOverride(0, trackGroupArray, selectionOverride);
            } else {
                trackSelector.clearSelectionOverrides(0);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs once per chapter load; clearing the flag keeps a later prepare from seeking back to the
     * old position.
     */
    private void seekToTargetPosition() {
        if(needResume) {
            exoPlayer.seekTo(resumePosition);
            needResume = false;
        }
    }

    /**
     * Both branches re-prepare with resetPosition false, so playback stays at its current
     * position, and the position is saved to the database first.
     */
    private void setVideoSubTitle() {
        if(exoPlayer != null && currentVideoSubTitle != null) {
            if(!currentVideoSubTitle.getName().equalsIgnoreCase(subTitleTextOff)) {
                saveLastVideoPosition();
                SingleSampleMediaSource subtitleSource = buildSubtitleSource(currentVideoSubTitle.getSrc());
                // Merging plays the HLS stream and the SubRip file as one source, so the subtitle
                // track follows the video clock.
                MergingMediaSource mergingMediaSource = new MergingMediaSource(videoSource, subtitleSource);
                exoPlayer.prepare(mergingMediaSource, false, true);
            } else {
                saveLastVideoPosition();
                exoPlayer.prepare(videoSource, false, true);
            }
        }
    }

    /**
     * Keeps the subtitle language across chapters by name, case-insensitively. For example, if
     * "English" is current and the new list holds "english", that entry with its new src is used;
     * with no match the subtitle falls back to off.
     */
    private void setVideoSubTitleOnVideoChanged(ArrayList<SubTitle> subTitles) {
        SubTitle subTitleToSet = new SubTitle();
        subTitleToSet.setName(subTitleTextOff);

        for(SubTitle subTitle: subTitles) {
            if(subTitle.getName().equalsIgnoreCase(currentVideoSubTitle.getName())) {
                subTitleToSet = subTitle;
                break;
            }
        }

        currentVideoSubTitle = subTitleToSet;
        // Posting the choice updates the LiveData that the subtitle observer above watches.
        CurriculumManager.currentVideoSubtitle.setValue(currentVideoSubTitle);
    }
}
