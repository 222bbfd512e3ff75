/*
 * Drives the course video player screen. It binds the player view and its overlay controls,
 * connects playback to a media browser, and keeps the option dialog and the shared
 * CurriculumManager state in step. Speed, quality and subtitle choices flow from
 * VideoOptionHelper's LiveData into CurriculumManager. The shared subtitle list and current
 * subtitle flow back to fill the dialog and mark its choice. Playback commands go through the
 * media browser's transport controls, whose state and metadata callbacks update the spinner, the
 * controller and the title. The isLandscape flag, set by the orientation setters, decides whether
 * system UI is hidden again on resume and after the dialog closes.
 */
package com.draletro.android.viewModel.videoplayer;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.player.background.library.client.CurriculumManager;
import com.player.background.library.client.MediaBrowserAdapter;
import com.draletro.android.R;
import com.draletro.android.activity.CourseViewActivity;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.model.course.Chapter;
import com.draletro.android.model.course.SubTitle;
import com.draletro.android.util.Utils;
import com.draletro.android.viewModel.course.CourseViewModel;
import com.wang.avi.AVLoadingIndicatorView;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class VideoPlayerManager extends MediaBrowserAdapter.MediaBrowserChangeListener
        implements LifecycleObserver, PlaybackControlView.VisibilityListener {

    /**
     * Views and strings below are filled by ButterKnife.bind in the constructor, and each must
     * exist in the activity's layout, so none may be read before binding.
     */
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
    @BindString(R.string.please_buy)
    public String pleaseBuyCourse;
    @BindString(R.string.please_register)
    public String pleaseRegisterCourse;

    /**
     * Display name of the off choice: it becomes the first entry put into subTitlesList, and it is
     * the dialog selection used when no subtitles exist.
     */
    public String subTitleTextOff;
    public View parentView;
    /**
     * The last orientation recorded by setLandscape or setPortrait, not read from the device; it
     * starts as portrait.
     */
    private boolean isLandscape = false;
    private Typeface subTitleFont;
    private BaseActivity mContext;
    private CourseViewModel courseViewModel;
    private MediaBrowserAdapter mMediaBrowserAdapter;
    private VideoOptionHelper videoOptionHelper;
    /**
     * Subtitle choices offered by the dialog and searched by name when one is picked; each update
     * of the shared list replaces it whole.
     */
    private ArrayList<SubTitle> subTitlesList = new ArrayList<>();


    /**
     * Order matters here. Views are bound first because the media browser adapter and the listener
     * calls need playerView, and the font is loaded before showSubtitle styles with it. The
     * observers are tied to the activity's lifecycle.
     */
    public VideoPlayerManager(BaseActivity context, Lifecycle lifecycle, View activityView, View parentView) {
        mContext = context;
        this.parentView = parentView;
        ButterKnife.bind(this, activityView);

        // Registers for ON_RESUME so that restoreToCorrectOrientation runs each time the activity
        // resumes.
        lifecycle.addObserver(this);
        mMediaBrowserAdapter = new MediaBrowserAdapter(context, lifecycle, playerView);
        mMediaBrowserAdapter.addListener(this);
        playerView.setControllerVisibilityListener(this);
        playerView.requestFocus();

        subTitleTextOff = context.getString(R.string.course_video_subtitle_off);
        subTitleFont = Typeface.createFromAsset(context.getAssets(), "fonts/ThaiSansNeue-Regular.ttf");
        showSubtitle();

        // When the option dialog closes in landscape, the system UI is hidden again; in portrait,
        // closing it changes nothing.
        videoOptionHelper = new VideoOptionHelper(mContext, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isLandscape) {
                    hideSystemUi();
                }
            }
        });

        // Speed and quality picked in the dialog are forwarded as given, null included, to the
        // shared CurriculumManager values.
        videoOptionHelper.getVideoSpeed().observe(mContext, new Observer<Float>() {
            @Override
            public void onChanged(@Nullable Float speed) {
                CurriculumManager.currentVideoSpeed.setValue(speed);
            }
        });

        videoOptionHelper.getVideoResolution().observe(mContext, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer quality) {
                CurriculumManager.currentVideoQuality.setValue(quality);
            }
        });

        videoOptionHelper.getVideoSubTitle().observe(mContext, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String subTitleName) {
                // Any choice other than off makes the subtitle view visible and restyles it;
                // picking off does not hide the view here.
                if (!subTitleName.equalsIgnoreCase(subTitleTextOff)) {
                    showSubtitle();
                }
                // The name is matched case-insensitively, and the first match becomes the current
                // subtitle. Picking off matches the name-only off entry, so that entry is
                // published too. A name with no match leaves the current subtitle unchanged.
                for (SubTitle subTitle : subTitlesList) {
                    if (subTitleName.equalsIgnoreCase(subTitle.getName())) {
                        CurriculumManager.currentVideoSubtitle.setValue(subTitle);
                        break;
                    }
                }
            }
        });

        // A non-empty list is copied with a name-only off entry put first: [EN, TH] becomes
        // [off, EN, TH]; the shared list stays as it is for the next screen. An empty list stays
        // empty, and the dialog selection is forced to off.
        CurriculumManager.allSubTitleList.observe(mContext, new Observer<ArrayList<SubTitle>>() {
            @Override
            public void onChanged(@Nullable ArrayList<SubTitle> subTitles) {

                subTitles = new ArrayList<>(subTitles);
                if (subTitles.size() > 0) {
                    SubTitle subTitleTextOffObj = new SubTitle();
                    subTitleTextOffObj.setName(subTitleTextOff);
                    subTitles.add(0, subTitleTextOffObj);
                } else {
                    videoOptionHelper.setSelectVideoSubTitleName(subTitleTextOff);
                }

                // Replaces the list that the dialog opens with and that the picked-name lookup
                // searches.
                subTitlesList = subTitles;
            }
        });

        CurriculumManager.currentVideoSubtitle.observe(context, new Observer<SubTitle>() {
            @Override
            public void onChanged(@Nullable SubTitle subTitle) {
                // Keeps the dialog's marked choice in step with the shared current subtitle; a
                // null value leaves the mark as it is.
                if (subTitle != null) {
                    videoOptionHelper.setSelectVideoSubTitleName(subTitle.getName());
                }
            }
        });


    }

    /**
     * Sends stop through the transport controls, and does nothing if the adapter or its controls
     * are not available yet.
     */
    public void stopPlay() {

        if (mMediaBrowserAdapter != null) {

            MediaControllerCompat.TransportControls controls = mMediaBrowserAdapter.getTransportControls();

            if (controls != null) {
                controls.stop();
            }
        }
    }


    /**
     * Delegates to Utils with the parent view rather than the bound player view.
     */
    private void hideSystemUi() {
        Utils.hideSystemUi(parentView);
    }

    private void showSubtitle() {
        // Text size is a fraction of the view height with padding ignored: on a view 360 px tall,
        // 0.07462 × 360 gives about 27 px.
        playerView.getSubtitleView().setVisibility(View.VISIBLE);
        playerView.getSubtitleView().setFractionalTextSize(0.07462f, true);
        playerView.getSubtitleView().setPadding(10, 10, 10, 10);

        // White text on a transparent background, with the window colour behind the text taken
        // from a resource; the black edge colour has no effect because the edge type is none.
        CaptionStyleCompat captionStyleCompat =
                new CaptionStyleCompat(

                        Color.WHITE, // foreground color
                        Color.TRANSPARENT, // background color
                        ContextCompat.getColor(mContext, R.color.gray_translucent),
                        CaptionStyleCompat.EDGE_TYPE_NONE, // edge type
                        Color.BLACK,
                        subTitleFont);
        playerView.getSubtitleView().setStyle(captionStyleCompat);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {

        // Buffering shows the spinner, playing hides it, and stopped brings the controller up. Any
        // other state, such as paused, leaves the spinner and the controller as they are.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_BUFFERING:
                loadingProgress.show();
                break;

            case PlaybackStateCompat.STATE_PLAYING:
                loadingProgress.hide();
                break;
            case PlaybackStateCompat.STATE_STOPPED:
                playerView.showController();
                break;
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {

        // A null update keeps the previous title.
        if (metadata == null) {
            return;
        }

        txvHeader.setText(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    /**
     * Portrait offers only the maximize button and landscape only minimize. Both setters just
     * record the flag and swap the buttons; they do not rotate the screen.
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

    public void restoreToCorrectOrientation() {

        // Reapplies the buttons for the recorded orientation; landscape also hides the system UI
        // again.
        if (isLandscape) {
            setLandscape();
            hideSystemUi();

        } else {
            setPortrait();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

        restoreToCorrectOrientation();
    }

    @OnClick(R.id.btn_vdo_setting)
    public void onVideoSettingClick() {

        // Opens the dialog with the current list, which stays empty until the shared list first
        // reports subtitles.
        videoOptionHelper.openOption(subTitlesList);
    }

    @Optional
    @OnClick(R.id.btn_min_screen)
    public void onMinVideoClick() {

        // The screen is forced to sensor portrait at once. If Utils.orientationIsLocked reports
        // false, the request is reset to unspecified after 3 s so the device sensor decides again;
        // otherwise the forced portrait stays.
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        if (!Utils.orientationIsLocked(mContext)) {
            Completable.timer(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    });
        }
    }

    @Optional
    @OnClick(R.id.btn_max_screen)
    public void onMaxVideoClick() {

        // Same as the minimize path, but sensor landscape is forced before the 3 s release.
        mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        if (!Utils.orientationIsLocked(mContext)) {
            Completable.timer(3, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        }
                    });
        }
    }

    /**
     * Chapter picks reach the player only after this is called with the hosting activity. It
     * observes that activity's CourseViewModel, so any code sharing that view model can select a
     * chapter.
     */
    public void registerSelectChapterEvent(CourseViewActivity context) {

        courseViewModel = ViewModelProviders.of(context).get(CourseViewModel.class);

        courseViewModel.getSelectedChapter().observe(mContext, new Observer<Chapter>() {
            @Override
            public void onChanged(@Nullable Chapter chapter) {

                // A chapter plays when it is a preview or CurriculumManager.isEnroll is set.
                // Otherwise a free course shows the register message and any other course shows
                // the buy message. Chapter id 42 becomes media id "42", which is prepared and then
                // played. Without transport controls the pick is dropped silently.
                if (chapter.isPreview() || CurriculumManager.isEnroll) {
                    if (mMediaBrowserAdapter.getTransportControls() != null) {
                        String mediaId = chapter.getId() + "";
                        mMediaBrowserAdapter.getTransportControls().prepareFromMediaId(mediaId, null);
                        mMediaBrowserAdapter.getTransportControls().play();
                    }
                } else if (CurriculumManager.isFree) {
                    context.showToast(pleaseRegisterCourse);

                } else {
                    context.showToast(pleaseBuyCourse);

                }
            }
        });
    }

    @OnClick(R.id.btn_next_chapter)
    public void onNextVideoClick() {

        // Until the media browser has connected there are no transport controls to use.
        if (mMediaBrowserAdapter.getTransportControls() != null) {
            mMediaBrowserAdapter.getTransportControls().skipToNext();
        }
    }

    @OnClick(R.id.btn_prev_chapter)
    public void onPrevVideoClick() {

        // As with next, skipping back is ignored until transport controls exist.
        if (mMediaBrowserAdapter.getTransportControls() != null) {
            mMediaBrowserAdapter.getTransportControls().skipToPrevious();
        }
    }

    /**
     * To be called once CurriculumManager holds the course, so that MusicService plays from it.
     */
    public void loadPlaylist() {
        // Passes the request straight to the media browser adapter.
        mMediaBrowserAdapter.loadPlaylist();
    }

    public void enableNextAndPrevVideoButton(boolean isEnabled) {

        // INVISIBLE rather than GONE keeps the space the buttons take, so the overlay layout does
        // not shift when they are disabled.
        int state = isEnabled ? View.VISIBLE : View.INVISIBLE;
        btnNextChapter.setVisibility(state);
        btnPrevChapter.setVisibility(state);
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // Mirrors the player controller's show and hide onto the custom overlay, so the title and
        // buttons appear and vanish with it; the View visibility value is passed through as it is.
        layoutControl.setVisibility(visibility);
    }
}
