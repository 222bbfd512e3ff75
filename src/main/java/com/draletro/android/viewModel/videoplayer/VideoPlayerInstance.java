/*
 * Wraps an ExoPlayer that streams one HLS URL at a time into a bound SimpleExoPlayerView, with
 * buttons for orientation, chapter navigation and a settings dialog. The constructor binds the
 * views, registers for lifecycle events, and observes VideoOptionHelper's LiveData, so a speed or
 * quality choice is stored in a field and then applied to the player. play() tears down any old
 * player, builds a new one that seeks to the stored resume point, and prepares the stream. On
 * pause the player is released and its position saved, and on resume play() runs again with the
 * saved URL, title and position. Track and error callbacks show toasts, and reaching the ready
 * state re-applies the chosen quality.
 */
package com.draletro.android.viewModel.videoplayer;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.draletro.android.R;
import com.draletro.android.activity.CourseViewActivity;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.model.course.SubTitle;
import com.draletro.android.util.Utils;
import com.draletro.android.viewModel.course.CourseViewModel;
import com.draletro.android.viewModel.course.ProgressLearningViewModel;
import com.wang.avi.AVLoadingIndicatorView;

import icepick.State;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

@Deprecated
public class VideoPlayerInstance implements LifecycleObserver, PlaybackControlView.VisibilityListener, Player.EventListener {
    /**
     * One shared instance feeds both the adaptive track selection and the HTTP data sources, so
     * every player and data source reports to and reads from the same bandwidth estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    private static final CookieManager DEFAULT_COOKIE_MANAGER;

    static {
        // The constructor installs this as the process-wide CookieHandler; ACCEPT_ORIGINAL_SERVER
        // accepts only cookies set by the server that sent them.
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * The quality overrides use this to pin one track instead of letting the selection adapt.
     */
    private final static TrackSelection.Factory FIXED_FACTORY = new FixedTrackSelection.Factory();
    @BindView(R.id.video_view)
    public SimpleExoPlayerView playerView;
    @BindView(R.id.layout_control)
    public RelativeLayout layoutControl;
    @BindView(R.id.btn_min_screen)
    public ImageButton btnMinScreen;
    @BindView(R.id.txv_header)
    public TextView txvHeader;
    @BindView(R.id.btn_max_screen)
    public ImageButton btnMaxScreen;
    @BindView(R.id.btn_vdo_setting)
    public ImageButton btnVideoSetting;
    @BindView(R.id.btn_next_chapter)
    public ImageButton btnNextChapter;
    @BindView(R.id.btn_prev_chapter)
    public ImageButton btnPrevChapter;
    @BindView(R.id.loading_progress)
    AVLoadingIndicatorView loadingProgress;

    /**
     * Speed multiplier, where 1 is normal speed; the Icepick class saves it and restores it.
     */
    @State
    public float currentVideoSpeed = 1;
    /**
     * Holds a string resource id that names the quality level, not a pixel height.
     * setVideoResolution maps it to a track index, and the auto id or any unmatched id clears the
     * overrides so adaptive selection runs.
     */
    @State
    public Integer currentVideoQuality = R.string.video_quality_auto;
    /**
     * C.INDEX_UNSET means there is no resume point: initializePlayer then skips the seek, and
     * prepare is told to reset the position.
     */
    public int resumeWindow;
    public long resumePosition;
    public View parentView;
    private VideoOptionHelper videoOptionHelper;
    private CourseViewModel courseViewModel;
    private DefaultTrackSelector trackSelector;
    private BaseActivity mContext;
    private Lifecycle lifecycle;
    private SimpleExoPlayer player;
    private TrackGroupArray lastSeenTrackGroupArray;
    private boolean isLandscape = false;
    /**
     * Copied from the player in releasePlayer, so a player rebuilt after a pause keeps the earlier
     * play or pause choice.
     */
    private boolean playWhenReady = true;
    /**
     * updateResumePosition sets this when the player is released on pause, and only
     * clearResumePosition clears it, which the constructor calls. onResume restarts playback only
     * while it is true.
     */
    private boolean needResume = false;
    private DataSource.Factory mediaDataSourceFactory;
    private MappingTrackSelector.SelectionOverride selectionOverride;
    private String vdo_url = "";
    private String vdoTitle = "";

    private ProgressLearningViewModel videoPlayerListener;

    /**
     * Must run before any other call, because ButterKnife fills playerView and the other view
     * fields here. The two LiveData observers are tied to the activity passed as context, not to
     * the lifecycle argument.
     */
    public VideoPlayerInstance(BaseActivity context, Lifecycle lifecycle, View view, View parentView) {
        this.mContext = context;
        this.lifecycle = lifecycle;
        this.parentView = parentView;
        ButterKnife.bind(this, view);
        clearResumePosition();
        lifecycle.addObserver(this);
        mediaDataSourceFactory = new DefaultDataSourceFactory(mContext, BANDWIDTH_METER,
                new DefaultHttpDataSourceFactory("SKILL_LANE", BANDWIDTH_METER));
        // The JVM-wide default is replaced only when a different handler is installed, so building
        // several instances sets it once.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();
        videoOptionHelper = new VideoOptionHelper(mContext, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the options dialog while in landscape hides the system UI again.
                if (isLandscape) hideSystemUi();
            }
        });
        // The new speed is stored before it is applied, so a player rebuilt later by play() picks
        // it up through setVideoPlayerSpeed.
        videoOptionHelper.getVideoSpeed().observe(mContext, new Observer<Float>() {
            @Override
            public void onChanged(@Nullable Float speed) {
                currentVideoSpeed = speed;
                setVideoPlayerSpeed();
            }
        });
        // The quality is stored and applied to the current track selector. It is also applied
        // again each time the player reaches STATE_READY.
        videoOptionHelper.getVideoResolution().observe(mContext, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer currentVideoQuality) {
                VideoPlayerInstance.this.currentVideoQuality = currentVideoQuality;
                setVideoResolution();
            }
        });
    }

    /**
     * Example: play(url, title, 30000) sets resumeWindow to 0, so initializePlayer seeks window 0
     * to 30000 ms and prepare keeps that position. With a resumePosition of 0 or less,
     * resumeWindow keeps its earlier value: INDEX_UNSET after construction, or the window saved at
     * the last pause.
     */
    public void play(String vdo_url, String vdoTitle, long resumePosition) {
        this.resumePosition = resumePosition;
        if (this.resumePosition > 0) {
            this.resumeWindow = 0;
        }
        // initializePlayer builds a player only when the field is null, so any old player is
        // stopped, released and nulled first.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        this.vdo_url = vdo_url;
        this.vdoTitle = vdoTitle;
        setVdoTitle(this.vdoTitle);
        initializePlayer();
        Uri uri = Uri.parse(this.vdo_url);
        // HLS only. The two nulls are the event handler and listener, so no load events are
        // reported. The position is kept when initializePlayer has sought to a resume point.
        MediaSource mediaSource = new HlsMediaSource(uri, mediaDataSourceFactory, null, null);
        // resetPosition is true only when there is no resume window, so a seek made in
        // initializePlayer survives prepare; resetState is false.
        player.prepare(mediaSource, resumeWindow == C.INDEX_UNSET, false);
        // A new player starts with default playback parameters, so the stored speed is set again
        // here.
        setVideoPlayerSpeed();
    }

    private void setVdoTitle(String vdoTitle) {
        txvHeader.setText(vdoTitle);
    }


    /**
     * Does nothing if a player already exists. Otherwise it builds an adaptive track selector and
     * clears lastSeenTrackGroupArray, so the new player's first onTracksChanged checks renderer
     * support again. It then attaches this listener and the view, and seeks only when a resume
     * window is set.
     */
    private void initializePlayer() {
        if (player == null) {
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            lastSeenTrackGroupArray = null;
            player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(mContext), trackSelector, new DefaultLoadControl());
            player.addListener(this);
            playerView.setPlayer(player);
            player.setPlayWhenReady(playWhenReady);
            boolean haveResumePosition = resumeWindow != C.INDEX_UNSET;
            if (haveResumePosition) {
                player.seekTo(resumeWindow, resumePosition);
            }
        }
    }


    /**
     * The position and the playWhenReady flag are read before release, because both come from the
     * player that is about to go away. trackSelector is nulled along with the player.
     */
    private void releasePlayer() {
        if (player != null) {
            updateResumePosition();
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Each pause frees the player and its decoders and keeps enough state for onResume to
        // rebuild it.
        releasePlayer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // The first resume after construction does nothing, because needResume is still false;
        // playback restarts here only after a pause has released a player.
        if (needResume) {
            play(vdo_url, vdoTitle, resumePosition);
        }
    }

    private void hideSystemUi() {
        Utils.hideSystemUi(parentView);
    }

    /**
     * isLandscape, set here and in setLandscape, decides whether closing the options dialog hides
     * the system UI.
     */
    public void setPortrait() {
        btnMinScreen.setVisibility(View.GONE);
        btnMaxScreen.setVisibility(View.VISIBLE);
        isLandscape = false;
    }

    public void setLandscape() {
        btnMinScreen.setVisibility(View.VISIBLE);
        btnMaxScreen.setVisibility(View.GONE);
        isLandscape = true;
    }

    @OnClick(R.id.btn_vdo_setting)
    public void onVideoSettingClick() {
        // The options dialog always opens with an empty subtitle list.
        ArrayList<SubTitle> subTitles = new ArrayList<>();
        videoOptionHelper.openOption(subTitles);
    }

    @OnClick(R.id.btn_min_screen)
    @Optional
    public void onMinVideoClick() {
        // Forces sensor portrait at once. If the device's rotation lock is off, a 3-second timer
        // on an io thread then clears the request, so the sensor can rotate the screen freely
        // again.
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        if (!Utils.orientationIsLocked(mContext))
            Completable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    });
    }

    @OnClick(R.id.btn_max_screen)
    @Optional
    public void onMaxVideoClick() {
        // Same sequence as onMinVideoClick, but forces sensor landscape before the timed release.
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        if (!Utils.orientationIsLocked(mContext))
            Completable.timer(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    });
    }

    public void registerSelectChapterEvent(CourseViewActivity courseViewActivity) {
        // The CourseViewModel comes from the activity's ViewModel store, so it is the same
        // instance the activity and its other users get.
        courseViewModel = ViewModelProviders.of(courseViewActivity).get(CourseViewModel.class);
    }

    public void registerVideoPlayerListener(ProgressLearningViewModel videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    public void enableNextAndPrevVideoButton(boolean isEnabled) {
        // INVISIBLE keeps the buttons' layout space, so the surrounding controls do not shift when
        // chapter navigation is turned off.
        int visibility = isEnabled ? View.VISIBLE : View.INVISIBLE;
        btnNextChapter.setVisibility(visibility);
        btnPrevChapter.setVisibility(visibility);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Copies the player controller's visibility onto the custom control layout, so both show
        // and hide together.
        layoutControl.setVisibility(visibility);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Compares by identity, so the support checks run once for each new track group array.
        // initializePlayer resets the field to null, so each new player's first callback is
        // checked.
        if (trackGroups != lastSeenTrackGroupArray) {
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_VIDEO)
                        == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    mContext.showToast("error_unsupported_video");
                }
                if (mappedTrackInfo.getTrackTypeRendererSupport(C.TRACK_TYPE_AUDIO)
                        == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
                    mContext.showToast("error_unsupported_audio");
                }
            }
            lastSeenTrackGroupArray = trackGroups;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Buffering shows the spinner and ready hides it. Ready also re-applies the quality, so an
        // override chosen before the tracks were known takes effect once the stream can play.
        switch (playbackState) {
            case Player.STATE_ENDED:
                playerView.showController();
                break;
            case Player.STATE_IDLE:
                break;
            case Player.STATE_BUFFERING:
                loadingProgress.show();
                break;
            case Player.STATE_READY:
                loadingProgress.hide();
                setVideoResolution();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    /**
     * Only renderer errors caused by decoder initialization produce a message; other errors show
     * nothing. A null decoderName means no decoder was created, and that case is split into a
     * decoder query failure, a missing secure decoder, or no decoder for the mime type.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        String errorString = null;
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException)cause;
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = "error_querying_decoders";
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = "error_no_secure_decoder " +
                                decoderInitializationException.mimeType;
                    } else {
                        errorString = "error_no_decoder " +
                                decoderInitializationException.mimeType;
                    }
                } else {
                    errorString = "error_instantiating_decoder " +
                            decoderInitializationException.decoderName;
                }
            }
        }
        if (errorString != null) {
            mContext.showToast(errorString);
        }
    }

    @Override
    public void onPositionDiscontinuity() {
    }

    /**
     * A window that cannot be seeked stores TIME_UNSET, and a negative position is clamped to 0.
     * resumeWindow is set for every release, so the next play() seeks there even with a zero
     * position.
     */
    private void updateResumePosition() {
        needResume = true;
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition())
                : C.TIME_UNSET;
        resumeWindow = player.getCurrentWindowIndex();
    }

    /**
     * Called only from the constructor, so needResume and the unset markers describe a player that
     * has never been paused.
     */
    private void clearResumePosition() {
        needResume = false;
        resumeWindow = C.INDEX_UNSET;
        resumePosition = C.TIME_UNSET;
    }

    private void setVideoPlayerSpeed() {
        // Pitch is fixed at 1, so a speed of 1.5 plays 1.5 times faster without raising the pitch.
        player.setPlaybackParameters(new PlaybackParameters(currentVideoSpeed, 1f));
    }

    /**
     * Full HD, HD and the lower level map to track indices 2, 1 and 0 in track group 0 of renderer
     * 0, which this code treats as the video renderer; any other id clears the overrides. Any
     * exception is printed and swallowed, so a failed lookup leaves the previous selection in
     * place.
     */
    private void setVideoResolution() {
        try {
            switch (currentVideoQuality) {
                case R.string.video_quality_full_hd:
                    selectionOverride =
                            new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, 0, 2);
                    break;
                case R.string.video_quality_hd:
                    selectionOverride =
                            new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, 0, 1);
                    break;
                case R.string.video_quality_lhd:
                    selectionOverride =
                            new MappingTrackSelector.SelectionOverride(FIXED_FACTORY, 0, 0);
                    break;
                default:
                    selectionOverride = null;
                    break;
            }
            //Make sure the video renderer is enabled before applying changes
            trackSelector.setRendererDisabled(0, false);
            if (selectionOverride != null) {
                //Get tracks information
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
                TrackGroupArray rendererTrackGroups = mappedTrackInfo.getTrackGroups(0);
                trackSelector.setSelectionOverride(0, rendererTrackGroups, selectionOverride);
            } else {
                trackSelector.clearSelectionOverrides(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
