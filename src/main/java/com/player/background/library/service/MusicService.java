/*
 * Runs a background media session that plays a course's chapters in order and remembers where the
 * learner stopped. When a browser client loads children, the chapter list from CurriculumManager
 * becomes the playlist, the saved chapter index is read from the local database, and playback
 * starts at that index. Every play first looks up the chapter's saved position off the main thread
 * and then resumes from it. Session callbacks move one index through the shared playlist. The
 * player listener turns state changes into foreground and notification updates, progress calls,
 * time-spent logging and, on completion, a skip to the next chapter.
 */
package com.player.background.library.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.media.MediaBrowserServiceCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.player.background.library.client.CurriculumManager;
import com.player.background.library.client.db.AppDatabase;
import com.player.background.library.client.db.ChapterLearnHistory;
import com.player.background.library.client.db.CourseLearnHistory;
import com.player.background.library.player.MediaExoAdapter;
import com.player.background.library.player.PlaybackInfoListener;
import com.player.background.library.player.PlayerAdapter;
import com.player.background.timespent.TimeSpentManager;
import com.draletro.android.DraleTroApp;
import com.draletro.android.model.auth.ApiToken;
import com.draletro.android.serviceApi.ApiMobileServiceManager;
import com.draletro.android.util.Utils;

import es.dmoral.toasty.Toasty;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class MusicService extends LifeCycleMediaBrowserServiceCompat {
    private static final String TAG = "MusicService";

    /**
     * Created in onCreate and used by both inner classes, so it must exist before the player
     * reports any state; onDestroy releases it.
     */
    protected MediaSessionCompat mSession;
    protected MediaSessionCallback mCallback;
    /**
     * Built by getPlayback(); postPlayer() casts it to MediaExoAdapter, so an override must return
     * that type or onLoadChildren throws ClassCastException.
     */
    protected PlayerAdapter mPlayback;
    /**
     * True between the first startForegroundService call and moveServiceOutOfStartedState, so the
     * service is started only once per playing stretch.
     */
    protected boolean mServiceInStartedState;
    protected MediaNotificationManager mMediaNotificationManager;

    private AppDatabase appDatabase;
    /**
     * Created fresh in onLoadChildren for the current course and then mutated by saveLastIndex; it
     * stays null until a client loads children.
     */
    private CourseLearnHistory courseLearnHistory;

    /**
     * Rebuilt on every onLoadChildren; MediaSessionCallback's index points into this list, and an
     * empty list blocks play, prepare and skip.
     */
    private final List<MediaSessionCompat.QueueItem> mPlaylist = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // The session must exist and have its callback set before setSessionToken, because browser
        // clients connect through this token.
        mSession = new MediaSessionCompat(this, "MusicService");
        mCallback = new MediaSessionCallback();
        mSession.setCallback(mCallback);
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_QUEUE_COMMANDS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        setSessionToken(mSession.getSessionToken());

        mMediaNotificationManager = new MediaNotificationManager(this);

        // getPlayback() wires MediaPlayerListener into the player, so state callbacks can reach
        // mSession and the notification manager set up just above.
        mPlayback = getPlayback();

        appDatabase = AppDatabase.getAppDatabase(this);
    }

    private void loadLastIndex() {
        try {
            // Read once for the course whose playlist was just loaded; later writes of the row
            // must not start playback again.
            final LiveData<CourseLearnHistory> history = appDatabase.learnHistoryDao().loadCourseLearnHistoryLive(CurriculumManager.getCourseId());
            history.observe(this, new Observer<CourseLearnHistory>() {
                @Override
                public void onChanged(@Nullable CourseLearnHistory savedHistory) {
                    // Removing the observer inside the first callback makes this a one-shot read;
                    // the row keeps changing through saveLastIndex while chapters play.
                    history.removeObserver(this);
                    // With no saved row the course starts at its first chapter, for example a new
                    // course gives playAtIndex(0).
                    int lastIndex = 0;
                    if (savedHistory != null) {
                        lastIndex = savedHistory.getLastIndexOfChapterInPlayList();
                    }
                    if (CurriculumManager.canPlayIntroductionVideo()) {
                        mCallback.playAtIndex(lastIndex);
                    }

                }
            });
        } catch (Exception e) {
            // The error toast shows the exception message and the course id, which are the only
            // details available here about the failed lookup.
            Toasty.error(this, "Error courseLearnHistory Id" + e.getMessage() + CurriculumManager.getCourseId(), 6).show();
        }
    }

    /**
     * Needs courseLearnHistory from onLoadChildren. The insert runs on the io scheduler and its
     * returned id is discarded, so the caller never waits on the database.
     */
    private void saveLastIndex(int index) {
        courseLearnHistory.setLastIndexOfChapterInPlayList(index);
        Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return appDatabase.learnHistoryDao().saveCourseLearnHistory(courseLearnHistory);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    /**
     * Looks the row up on the io scheduler and handles the result on the main thread, so player
     * and session calls in the observer run where they were created.
     */
    private void loadLastChapterPosition(final String chapterId) {
        Single.fromCallable(new Callable<ChapterLearnHistory>() {

            @Override
            public ChapterLearnHistory call() throws Exception {
                return appDatabase.learnHistoryDao().loadChapterLearnHistory(chapterId);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ChapterLearnHistory>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(ChapterLearnHistory chapterLearnHistory) {
                        // Drops a stale result: if the user skipped while the lookup ran,
                        // mPreparedMedia now holds a different id and this chapter must not start.
                        if (!isStillPrepared(chapterId)) {
                            return;
                        }
                        // Default start at 0 ms when no position is known.
                        long resumePosition = 0;
                        if (chapterLearnHistory != null) {
                            resumePosition = chapterLearnHistory.getLastPosition();
                        } else {
                            if (CurriculumManager.isEnroll) {
                                Toasty.error(MusicService.this, "Error chapterLearnHistory null " + chapterId, 6).show();
                            }
                        }
                        // Playback starts only here, after the async lookup, and only while the
                        // looked-up chapter is still the prepared one; a later skip's own lookup
                        // plays that chapter.
                        mCallback.playWithResumePosition(resumePosition);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // In RxJava 2 a callable that returns null ends in onError with this
                        // message, so a chapter with no saved row lands here and is not reported;
                        // any other failure gets a toast.
                        if (!throwable.getMessage().equalsIgnoreCase("The callable returned a null value")) {
                            Toasty.error(MusicService.this, "loadLastChapterPosition" + throwable.getMessage(), 6).show();
                        }

                        // Either way the chapter still plays from the start, but only if it is
                        // still the prepared one.
                        if (isStillPrepared(chapterId)) {
                            mCallback.playWithResumePosition(0);
                        }
                    }
                });
    }

    private boolean isStillPrepared(String chapterId) {
        // Returns false when nothing is prepared, so late results after a reset are ignored as
        // well.
        return mCallback.mPreparedMedia != null
                && chapterId.equals(mCallback.mPreparedMedia.getDescription().getMediaId());
    }

    /**
     * Deletes the saved position on the io scheduler without waiting; the next lookup for this
     * chapter then finds no row and plays from 0.
     */
    private void removeLearningDoneChapter(final String chapterId) {
        Single.fromCallable(new Callable<Integer>() {

            @Override
            public Integer call() throws Exception {
                return appDatabase.learnHistoryDao().removeChapterLearnHistory(chapterId);
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe();

    }

    /**
     * Factory hook; subclasses may supply another player, but see the cast in postPlayer.
     */
    protected PlayerAdapter getPlayback() {
        return new MediaExoAdapter(this, new MediaPlayerListener());
    }

    public void postPlayer() {
        // Hands the raw ExoPlayer to subscribers on the default EventBus, for example a view that
        // needs to render the video.
        SimpleExoPlayer exoPlayer = ((MediaExoAdapter) mPlayback).getExoPlayer();
        EventBus.getDefault().post(new MessageEvent(exoPlayer));
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        //Service is being killed, so make sure we release our resources
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notification manager first, then player, then session, so no later state callback can
        // use a released session.
        mMediaNotificationManager.onDestroy();
        mPlayback.stop();
        mSession.release();
        Timber.tag(TAG).d("onDestroy: MediaPlayerAdapter stopped, and MediaSession released");
    }

    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid,
                                 Bundle rootHints) {
        // Every caller gets the same root from CurriculumManager with no extras; the package name
        // and uid are not checked.
        return new BrowserRoot(CurriculumManager.getRoot(), null);
    }

    @Override
    public void onLoadChildren(@NonNull final String parentMediaId,
                               @NonNull final Result<List<MediaBrowserCompat.MediaItem>> result) {

        // The result is sent before the playlist is rebuilt, so the client and the session see the
        // same items.
        List<MediaBrowserCompat.MediaItem> mediaItems = CurriculumManager.getMediaItems();
        result.sendResult(mediaItems);

        postPlayer();

        //Setup
        mPlaylist.clear();

        for (MediaBrowserCompat.MediaItem item : mediaItems) {
            // The queue id is the item's hashCode; playback finds items by position and media id,
            // not by this id.
            mPlaylist.add(new MediaSessionCompat.QueueItem(item.getDescription(), item.hashCode()));
        }
        // A new history object is made per load, so the index saved later belongs to the course
        // that was just loaded.
        courseLearnHistory = new CourseLearnHistory();
        courseLearnHistory.setCourseId(CurriculumManager.getCourseIdInt());

        //Load Last Index Video
        loadLastIndex();

    }

    public class MediaSessionCallback extends MediaSessionCompat.Callback {
        private MediaMetadataCompat mPreparedMedia;
        /**
         * -1 means nothing has been chosen yet; onPrepare does nothing until the index is set.
         */
        private int mQueueIndex = -1;

        @Override
        public void onAddQueueItem(MediaDescriptionCompat description) {
            // Only moves the index from -1 to 0; the description is not added to mPlaylist.
            mQueueIndex = (mQueueIndex == -1) ? 0 : mQueueIndex;
        }

        @Override
        public void onRemoveQueueItem(MediaDescriptionCompat description) {
        }

        @Override
        public void onPrepareFromMediaId(String mediaId, Bundle extras) {
            for (int i = 0; i < mPlaylist.size(); i++) {
                // Matching ignores case; if no item matches, the previous index is kept and
                // prepared again.
                if (mPlaylist.get(i).getDescription().getMediaId().equalsIgnoreCase(mediaId)) {
                    mQueueIndex = i;
                    break;
                }
            }
            onPrepare();
        }

        @Override
        public void onPrepare() {
            if (mQueueIndex < 0 || mPlaylist.isEmpty()) {
                return;
            }

            // An index past the end, such as a saved index from a longer playlist, falls back to
            // the first chapter.
            if (mQueueIndex >= mPlaylist.size()) {
                mQueueIndex = 0;
            }

            String mediaId = mPlaylist.get(mQueueIndex).getDescription().getMediaId();
            mPreparedMedia = CurriculumManager.getMetadata(MusicService.this, mediaId);
            // Without metadata the session is left unchanged and mPreparedMedia stays null, so
            // onPlay starts nothing.
            if (mPreparedMedia == null) {

                return;
            }
            mSession.setMetadata(mPreparedMedia);

            // The index is saved only after metadata exists, so a chapter that cannot be prepared
            // is never saved as the last one.
            saveLastIndex(mQueueIndex);
            if (!mSession.isActive()) {
                mSession.setActive(true);
            }
        }

        public void playAtIndex(int index) {
            // Dropping the prepared item makes onPlay prepare the one at the new index.
            mQueueIndex = index;
            // Clearing the prepared item first makes onPlay prepare the item at the new index.
            mPreparedMedia = null;
            onPlay();
        }

        public void playWithResumePosition(long resumePosition) {
            // Plays whatever mPreparedMedia holds; callers check isStillPrepared first so the
            // position matches that chapter.
            mPlayback.playFromMedia(mPreparedMedia, resumePosition);
            mPlayback.needAudioFocus();
        }


        @Override
        public void onPlay() {
            if (!isReadyToPlay()) {
                return;
            }
            if (mPreparedMedia == null) {
                // Prepares lazily when nothing is prepared; the chapter then starts later from
                // loadLastChapterPosition, not in this method.
                onPrepare();
            }

            if (mPreparedMedia != null) {
                String metadataId = mPreparedMedia.getDescription().getMediaId();
                loadLastChapterPosition(metadataId);
                setCrashlyticsLogKeys();
            }
        }

        @Override
        public void onPause() {
            mPlayback.pause();
        }

        @Override
        public void onStop() {
            mPlayback.stop();
            mSession.setActive(false);
        }

        @Override
        public void onSkipToNext() {
            if (mPlaylist.isEmpty()) {
                return;
            }
            // With three items, index 1 becomes 2 and that chapter plays; index 2 becomes 3 % 3 =
            // 0, which the next check treats as the end.
            mQueueIndex = (++mQueueIndex % mPlaylist.size());
            if (mQueueIndex % mPlaylist.size() == 0) {
                // At the end the index is put back on the last chapter and nothing new is
                // prepared, so skipping never wraps; from -1 it also lands on the last index
                // without playing.
                mQueueIndex = mPlaylist.size() - 1;
                return;
            }
            mPreparedMedia = null;
            onPrepare();
            onPlay();
        }

        @Override
        public void onSkipToPrevious() {
            if (mPlaylist.isEmpty()) {
                return;
            }

            // Index 0 becomes size - 1, for example 2 with three items, which the check below
            // takes as the start of the list.
            mQueueIndex = mQueueIndex > 0 ? mQueueIndex - 1 : mPlaylist.size() - 1;
            if (mQueueIndex % mPlaylist.size() == mPlaylist.size() - 1) {
                // At the first chapter the index goes back to 0 and nothing is replayed; with one
                // item every skip ends here.
                mQueueIndex = 0;
                return;
            }
            mPreparedMedia = null;
            onPrepare();
            onPlay();
        }

        @Override
        public void onSeekTo(long pos) {
            mPlayback.seekTo(pos);
        }

        private boolean isReadyToPlay() {
            return (!mPlaylist.isEmpty());
        }
    }


    public class MediaPlayerListener extends PlaybackInfoListener {

        /**
         * Retrofit calls onResponse for any HTTP reply, error codes included, so start progress
         * and analytics follow any answer; failures do nothing.
         */
        private retrofit2.Callback notFinishCallback = new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                CurriculumManager.sendProgressOnVideoStart();
                sendGoogleAnalytics();
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        };
        private retrofit2.Callback finishCallback = new retrofit2.Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                CurriculumManager.sendProgressOnVideoPlayingEnd();
            }

            @Override
            public void onFailure(Call call, Throwable t) {

            }
        };

        /**
         * Loaded once when the listener is constructed in getPlayback; every token check below
         * uses this one instance.
         */
        ApiToken apiToken = Utils.loadApiToken(MusicService.this);

        private final ServiceManager mServiceManager = new ServiceManager();
        private final ApiMobileServiceManager apiServiceManager = new ApiMobileServiceManager();

        private final TimeSpentManager timeSpentManager = new TimeSpentManager();

        MediaPlayerListener() {
        }

        class ServiceManager {

            private void moveServiceToStartedState(PlaybackStateCompat state) {
                Notification notification =
                        mMediaNotificationManager.getNotification(
                                mPlayback.getCurrentMedia(), state, getSessionToken());

                if (!mServiceInStartedState) {
                    // Android requires startForeground soon after startForegroundService, which
                    // the call below always makes.
                    ContextCompat.startForegroundService(
                            MusicService.this,
                            new Intent(MusicService.this, MusicService.class));
                    mServiceInStartedState = true;
                }

                // Called on each PLAYING state, not just the first, so the foreground notification
                // is refreshed with the current media and state.
                startForeground(MediaNotificationManager.NOTIFICATION_ID, notification);
            }

            private void updateNotificationForPause(PlaybackStateCompat state) {
                // Passing false leaves the notification posted while the service leaves the
                // foreground; it is then updated in place under the same id.
                stopForeground(false);
                Notification notification =
                        mMediaNotificationManager.getNotification(
                                mPlayback.getCurrentMedia(), state, getSessionToken());
                mMediaNotificationManager.getNotificationManager()
                        .notify(MediaNotificationManager.NOTIFICATION_ID, notification);
            }

            private void moveServiceOutOfStartedState(PlaybackStateCompat state) {
                stopForeground(true);
                stopSelf();
                // Clearing the flag makes the next PLAYING state start the service again.
                mServiceInStartedState = false;
            }
        }

        @Override
        public void onPlaybackStateChange(PlaybackStateCompat state) {
            //Report the state to the MediaSession.
            mSession.setPlaybackState(state);

            //Manage the started state of this service.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PLAYING:
                    mServiceManager.moveServiceToStartedState(state);
                    sendProgressLearning(CurriculumManager.getCourseId(), CurriculumManager.getChapterId());

                    // Time spent is tracked only for enrolled users with a valid token; pause and
                    // stop below apply the same check before sending the log.
                    if (apiToken.isTokenValid() && CurriculumManager.isEnroll) {
                        timeSpentManager.startOrResume(apiToken.getToken(), CurriculumManager.getCourseId(), CurriculumManager.getChapterId());
                    }

                    break;
                case PlaybackStateCompat.STATE_BUFFERING:
                    //do nothing
                    break;
                case PlaybackStateCompat.STATE_PAUSED:
                    mServiceManager.updateNotificationForPause(state);

                    if (apiToken.isTokenValid() && CurriculumManager.isEnroll) {
                        timeSpentManager.stopAndSendLog();
                    }
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                    mServiceManager.moveServiceOutOfStartedState(state);

                    if (apiToken.isTokenValid() && CurriculumManager.isEnroll) {
                        timeSpentManager.stopAndSendLog();
                    }
                    break;
            }
        }

        @Override
        public void onPlaybackCompleted() {


            //prepare next video
            mSession.getController().getTransportControls().skipToNext();

            sendProgressLearnedDone(CurriculumManager.getCourseId(), CurriculumManager.getChapterId());
            // The saved position is removed so the finished chapter starts from 0 next time.
            removeLearningDoneChapter(CurriculumManager.getChapterId());

        }

        public void sendProgressLearning(String courseId, String chapterId) {
            if (apiToken.isTokenValid() && CurriculumManager.isEnroll) {
                // The final string argument tells the API whether the chapter is finished; "false"
                // here and "true" in sendProgressLearnedDone.
                apiServiceManager.sendProgressLearning(notFinishCallback, apiToken.getToken(), courseId, chapterId, "false");
            }
        }

        public void sendProgressLearnedDone(String courseId, String chapterId) {
            if (apiToken.isTokenValid() && CurriculumManager.isEnroll) {
                apiServiceManager.sendProgressLearning(finishCallback, apiToken.getToken(), courseId, chapterId, "true");
            }
        }

        private void sendGoogleAnalytics() {
            // Requires the application object to be DraleTroApp; the event label is the course id
            // and its value is the chapter id as an int.
            Tracker tracker = ((DraleTroApp) getApplication()).getDefaultTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Learn")
                    .setAction("Click Chapter")
                    .setLabel(CurriculumManager.getCourseId())
                    .setValue(CurriculumManager.getChapterIdInt())
                    .build());
        }
    }

    private void setCrashlyticsLogKeys() {
    }
}
