/*
 * Builds the ongoing media notification for MusicService. The constructor prepares previous, play,
 * pause and next actions that send media-button intents back to the service. getNotification
 * assembles a MediaStyle notification from the current metadata, playback state and session token.
 * Tapping the notification reopens the course's activity through createContentIntent.
 */
package com.player.background.library.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.player.background.library.client.CurriculumManager;
import com.draletro.android.R;
import com.draletro.android.util.Constants;

/**
 * Builds the media-style notification that keeps MusicService in the foreground while it plays.
 */
public class MediaNotificationManager {

    /** The id MusicService posts the notification under. */
    static final int NOTIFICATION_ID = 414;

    /**
     * Channel for Android O and later; it is created with low importance, so the notification
     * makes no sound.
     */
    private static final String CHANNEL_ID = "com.player.background.library.channel";
    /**
     * Request code of the content PendingIntent; with FLAG_UPDATE_CURRENT a later build reuses
     * that intent and replaces its extras.
     */
    private static final int REQUEST_CODE = 501;

    private final MusicService mService;
    private final NotificationManager mNotificationManager;

    private final NotificationCompat.Action mPlayAction;
    private final NotificationCompat.Action mPauseAction;
    private final NotificationCompat.Action mNextAction;
    private final NotificationCompat.Action mPrevAction;

    public MediaNotificationManager(MusicService service) {
        mService = service;
        mNotificationManager = (NotificationManager) mService.getSystemService(Context.NOTIFICATION_SERVICE);

        // Each action's PendingIntent is delivered as a media-button event carrying the given
        // PlaybackStateCompat action, which the media session turns into a transport call.
        mPlayAction = new NotificationCompat.Action(
                android.R.drawable.ic_media_play, "Play",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PLAY));
        mPauseAction = new NotificationCompat.Action(
                android.R.drawable.ic_media_pause, "Pause",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PAUSE));
        mNextAction = new NotificationCompat.Action(
                android.R.drawable.ic_media_next, "Next",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));
        mPrevAction = new NotificationCompat.Action(
                android.R.drawable.ic_media_previous, "Previous",
                MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));

        // A notification left by a service the system killed and restarted is removed.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Cancels under the same id, so the notification is gone when the service ends.
     */
    public void onDestroy() {
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

    public NotificationManager getNotificationManager() {
        return mNotificationManager;
    }

    public Notification getNotification(MediaMetadataCompat metadata,
                                        @NonNull PlaybackStateCompat state,
                                        MediaSessionCompat.Token token) {
        // Chooses the middle action: pause while playing, and play in every other state, including
        // buffering and paused.
        boolean isPlaying = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        // metadata must be non-null, because its description supplies the title, subtitle and
        // large icon.
        MediaDescriptionCompat description = metadata.getDescription();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called on every build; creating a channel whose id already exists does not create a
            // second one.
            createChannel();
        }

        // The three actions are always present, so the compact view can show all of them.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mService, CHANNEL_ID)
                .setStyle(new MediaStyle()
                        .setMediaSession(token)
                        .setShowActionsInCompactView(0, 1, 2)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(
                                mService, PlaybackStateCompat.ACTION_STOP)))
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(createContentIntent())
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(description.getIconBitmap())
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(
                        mService, PlaybackStateCompat.ACTION_STOP))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(mPrevAction)
                .addAction(isPlaying ? mPauseAction : mPlayAction)
                .addAction(mNextAction);

        return builder.build();
    }

    private void createChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                mService.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        mNotificationManager.createNotificationChannel(channel);
    }

    /**
     * Reopens the activity that loaded the course; returnActivityName holds its fully qualified
     * class name.
     */
    private PendingIntent createContentIntent() {
        Intent openUI = new Intent();
        openUI.setClassName(mService, CurriculumManager.returnActivityName);
        // SINGLE_TOP delivers the intent to an existing top instance of the activity through
        // onNewIntent instead of stacking a new one.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extras carry the FROM_BACKGROUND_PLAY flag and the id of the course
        // CurriculumManager holds at build time.
        openUI.putExtra(Constants.FROM_BACKGROUND_PLAY, true);
        openUI.putExtra(Constants.COURSE_ID, CurriculumManager.getCourseId());

        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23; the extras are fixed when the intent is built,
            // and FLAG_UPDATE_CURRENT still lets a rebuild replace them.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(mService, REQUEST_CODE, openUI, flags);
    }
}
