/*
 * Robolectric tests for the course screen's video player and the MusicService that plays for it,
 * on a tall portrait screen. Most tests sign in, then call openCourse, which creates one
 * MusicService, registers its binder so the screen's media browser can bind to it, opens the
 * course through its deep link and waits until a video plays. The tests then drive chapters
 * through curriculum rows, buttons, the settings sheet and notification actions. They check the
 * ExoPlayer's state, the header, the notification and the stub server's recorded time. Three
 * shadow classes link MediaSession and MediaController: controller commands are posted to the
 * session's callback, and session metadata is pushed to the controllers. The service field and the
 * shadows' static registries are torn down after each test.
 */
package com.draletro.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.MediaBrowserServiceCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerInitializer;

import com.draletro.android.activity.CourseViewActivity;
import com.draletro.android.activity.MainActivity;
import com.draletro.android.activity.SettingsActivity;
import com.draletro.android.base.BaseActivity;
import com.draletro.android.base.SchemeActivity;
import com.draletro.android.util.Utils;
import com.draletro.android.viewModel.videoplayer.VideoPlayerInstance;
import com.draletro.phone.Phone;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.player.background.library.player.MediaExoAdapter;
import com.player.background.library.service.MusicService;
import com.player.background.timespent.TimeSpentManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The course screen's player and MusicService behind it, on a phone tall enough to show a course's
 * whole curriculum, with the system's media sessions stood in for (below).
 */
@Config(qualifiers = "w360dp-h900dp",
        shadows = {VideoPlayerTest.ShadowSession.class, VideoPlayerTest.ShadowController.class, VideoPlayerTest.ShadowControls.class})
public class VideoPlayerTest extends AppTestCase {

    // This is the id under which notification() looks up the player's notification; the background
    // test expects it to be gone once the service stops.
    private static final int NOTIFICATION_ID = 414;
    /** progresslearning_half and progresslearning_full */
    private static final int STARTED = 0xFFFFB300;
    // This is the progress icon colour the curriculum is expected to show once a chapter has been
    // played to its end.
    private static final int FINISHED = 0xFF43A047;

    // The field is null until the first openCourse call, is replaced when the service has stopped
    // itself, and is destroyed after each test.
    private ServiceController<MusicService> service;

    /**
     * As on a phone, the network is validated (WorkManager waits for that), and the manifest's
     * providers start with the app's process (Robolectric does not start them).
     */
    @Before
    public void startDevice() {
        // The active network is given the INTERNET and VALIDATED capabilities, so WorkManager's
        // network constraint is met.
        ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        Robolectric.setupContentProvider(WorkManagerInitializer.class);
    }

    @After
    public void stopService() {
        // The field stays null in tests that never open a course.
        if (service != null) {
            service.destroy();
        }
        // The registries are static and would otherwise outlive the test, so a later test could
        // dispatch commands to a session from an earlier one.
        ShadowSession.forgetSessions();
    }

    @Test
    public void enrolledUserPlaysChapter() {
        signIn();
        CourseViewActivity course = openCourse(4).get();
        clickChapter(course, "Variables and types");
        SimpleExoPlayer player = awaitPlaying(course, "Variables and types");
        // Six 10-second segments make 60000 ms.
        assertEquals("the chapter's stream, six 10 s segments", 60000, player.getDuration());
    }

    @Test
    public void chaptersBeyondThePreviewNeedEnrolment() {
        // Under this account only the course's preview chapter plays; any other chapter gives a
        // toast and leaves the current video alone.
        signIn("chai@example.com", "chai1234");
        CourseViewActivity freeCourse = openCourse(4).get();
        awaitPlaying(freeCourse, "Installing Python");
        clickChapter(freeCourse, "Variables and types");
        assertEquals(freeCourse.getString(R.string.please_register), ShadowToast.getTextOfLatestToast());

        CourseViewActivity paidCourse = openCourse(3).get();
        clickChapter(paidCourse, "Your first activity");
        assertEquals(paidCourse.getString(R.string.please_buy), ShadowToast.getTextOfLatestToast());
        Phone.idleFor(1000);
        // The header still names the chapter that was playing before the refused click.
        assertEquals("Installing the tools", header(paidCourse));
    }

    @Test
    public void chapterResumesWhereTheUserLeftOff() throws Exception {
        signIn();
        ActivityController<CourseViewActivity> screen = openCourse(4);
        clickChapter(screen.get(), "Variables and types");
        awaitPlaying(screen.get(), "Variables and types");
        // The clock moves on 2500 ms, so the player's saved position is at least 2500 when the
        // chapter is left.
        watch(2500);
        clickChapter(screen.get(), "If and loops");
        awaitPlaying(screen.get(), "If and loops");
        clickChapter(screen.get(), "Variables and types");
        assertTrue(awaitPlaying(screen.get(), "Variables and types").getCurrentPosition() >= 2500);

        // The screen goes, playback is stopped from the notification, and the service ends.
        screen.pause().stop().destroy();
        notification().deleteIntent.send();
        Phone.idleUntil("the service stopping", () -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        CourseViewActivity reopened = openCourse(4).get();
        assertTrue(awaitPlaying(reopened, "Variables and types").getCurrentPosition() >= 2500);
    }

    @Test
    public void nextPreviousAndFullScreenButtons() {
        signIn();
        ActivityController<CourseViewActivity> screen = openCourse(4);
        CourseViewActivity course = screen.get();
        awaitPlaying(course, "Installing Python");
        // Previous on the first chapter is expected to change nothing, which the header check
        // after one second confirms.
        course.findViewById(R.id.btn_prev_chapter).performClick();
        Phone.idleFor(1000);
        assertEquals("no chapter before the first", "Installing Python", header(course));
        course.findViewById(R.id.btn_next_chapter).performClick();
        awaitPlaying(course, "Variables and types");
        course.findViewById(R.id.btn_next_chapter).performClick();
        awaitPlaying(course, "If and loops");
        course.findViewById(R.id.btn_prev_chapter).performClick();
        awaitPlaying(course, "Variables and types");

        // The full-screen button only requests landscape; rotate then applies the new
        // configuration, and the tabs hide in landscape and return in portrait.
        course.findViewById(R.id.btn_max_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, course.getRequestedOrientation());
        rotate(screen, "land");
        assertFalse(course.findViewById(R.id.course_tab_layout).isShown());
        course.findViewById(R.id.btn_min_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, course.getRequestedOrientation());
        rotate(screen, "port");
        assertTrue(course.findViewById(R.id.course_tab_layout).isShown());
        assertTrue(course.findViewById(R.id.btn_max_screen).isShown());
    }

    @Test
    public void nextAndPreviousTappedBeforeThePlayerConnectsDoNothing() {
        // The media browser has not reached MusicService (here it never can).
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(MediaBrowserServiceCompat.SERVICE_INTERFACE);
        // The course is opened without openCourse, so no MusicService is created or registered.
        Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("draletro://courses?id=4")).setClass(context(), SchemeActivity.class));
        CourseViewActivity course = (CourseViewActivity) Phone.follow("the course screen");
        course.findViewById(R.id.btn_next_chapter).performClick();
        course.findViewById(R.id.btn_prev_chapter).performClick();
        Phone.idleFor(500);
        assertFalse(course.isFinishing());
    }

    @Test
    public void chapterAskedForAgainAfterItEndedOrStoppedPlays() throws Exception {
        signIn();
        CourseViewActivity course = openCourse(4).get();
        clickChapter(course, "Functions");
        SimpleExoPlayer player = awaitPlaying(course, "Functions");
        // The last chapter plays to its end, with no next chapter to go on to.
        player.seekTo(player.getDuration() - 1000);
        watch(2000);
        Phone.idleUntil("the end", () -> player.getPlaybackState() == Player.STATE_ENDED);
        clickChapter(course, "Functions");
        awaitPlaying(course, "Functions");

        // Playback is stopped from the notification while the screen stays open.
        notification().deleteIntent.send();
        Phone.idleUntil("the stop", () -> shadowOf(service.get()).isStoppedBySelf());
        clickChapter(course, "Functions");
        awaitPlaying(course, "Functions");
    }

    @Test
    public void videoOptionsReachThePlayer() {
        signIn();
        CourseViewActivity course = openCourse(4).get();
        clickChapter(course, "Variables and types");
        awaitPlaying(course, "Variables and types");

        chooseOption(course, "Speed", "1.5x");
        // Each option reaches the player asynchronously, so the test polls instead of asserting at
        // once.
        Phone.idleUntil("1.5x", () -> player(course).getPlaybackParameters().speed == 1.5f);

        chooseOption(course, "Quality", "720p");
        // A 720p choice is expected to pin a FixedTrackSelection on index 1 of the first group.
        Phone.idleUntil("720p", () -> player(course).getCurrentTrackSelections().get(0) instanceof FixedTrackSelection
                && player(course).getCurrentTrackSelections().get(0).getSelectedIndexInTrackGroup() == 1);

        chooseOption(course, "Subtitles", "English");
        // There are two track groups while English subtitles are on and one once they are off; the
        // player must stay READY throughout.
        Phone.idleUntil("the English subtitles", () -> player(course).getCurrentTrackGroups().length == 2);
        chooseOption(course, "Subtitles", "Off");
        Phone.idleUntil("no subtitles", () -> player(course).getCurrentTrackGroups().length == 1);
        assertEquals(Player.STATE_READY, player(course).getPlaybackState());
    }

    @Test
    public void playbackGoesOnInTheBackgroundWithANotification() throws Exception {
        signIn();
        ActivityController<CourseViewActivity> screen = openCourse(4);
        clickChapter(screen.get(), "Variables and types");
        SimpleExoPlayer player = awaitPlaying(screen.get(), "Variables and types");
        // Only the screen is paused and stopped, so the service keeps the player going and posts a
        // notification titled with the chapter.
        screen.pause().stop();
        Phone.idleFor(1000);
        assertTrue(player.getPlayWhenReady());
        assertEquals("Variables and types", notification().extras.getString(Notification.EXTRA_TITLE));

        tapNotification("Pause");
        Phone.idleUntil("the pause", () -> !player.getPlayWhenReady() && action("Play") != null);
        tapNotification("Play");
        Phone.idleUntil("playing again", () -> player.getPlayWhenReady() && action("Pause") != null);
        // The noisy broadcast is what the system sends when audio output is unplugged.
        context().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        Phone.idleUntil("the pause when the headphones come out", () -> !player.getPlayWhenReady());
        tapNotification("Next");
        Phone.idleUntil("the next chapter", () -> "If and loops".equals(notification().extras.getString(Notification.EXTRA_TITLE)));

        notification().deleteIntent.send();
        Phone.idleUntil("the service stopping", () -> shadowOf(service.get()).isStoppedBySelf());
        // The notification is removed together with the stopped service.
        assertNull(shadowOf(notifications()).getNotification(NOTIFICATION_ID));
    }

    @Test
    public void backgroundPlayTurnedOffInSettingsStopsWhenTheScreenLeaves() {
        MainActivity main = signIn();
        bottomTab(main, 2);
        main.findViewById(R.id.layout_app_setting).performClick();
        SettingsActivity settings = (SettingsActivity) Phone.follow("the settings");
        // The switch starts checked, and one click turns it off before the course is opened.
        CompoundButton backgroundPlay = settings.findViewById(R.id.swBackgroundPlay);
        assertTrue(backgroundPlay.isChecked());
        backgroundPlay.performClick();

        ActivityController<CourseViewActivity> screen = openCourse(4);
        clickChapter(screen.get(), "Variables and types");
        SimpleExoPlayer player = awaitPlaying(screen.get(), "Variables and types");
        screen.pause().stop();
        Phone.idleUntil("the stop", () -> !player.getPlayWhenReady());
    }

    @Test
    public void progressIconsFollowStartAndEndOfChapters() {
        signIn();
        CourseViewActivity course = openCourse(4).get();
        clickChapter(course, "Variables and types");
        SimpleExoPlayer player = awaitPlaying(course, "Variables and types");
        Phone.idleUntil("the started icon", () -> progressColor(course, "Variables and types") == STARTED);

        // The user drags the player's time bar near the end.
        player.seekTo(58000);
        watch(2000);
        awaitPlaying(course, "If and loops");
        Phone.idleUntil("the finished icon", () -> progressColor(course, "Variables and types") == FINISHED);
        Phone.idleUntil("the next chapter's started icon", () -> progressColor(course, "If and loops") == STARTED);
    }

    @Test
    public void timeSpentIsAddedUpOnTheServer() {
        signIn();
        CourseViewActivity course = openCourse(4).get();
        clickChapter(course, "Variables and types");
        awaitPlaying(course, "Variables and types");
        // About 3.5 s of clock runs on chapter 402 before the next button moves on; the server
        // total must land between 3 and 5.
        Phone.idleFor(3500);
        course.findViewById(R.id.btn_next_chapter).performClick();
        awaitPlaying(course, "If and loops");
        Phone.idleUntil("the time spent on the server", () -> server.state().timeSpent(1, 4, 402) >= 3);
        assertTrue(server.state().timeSpent(1, 4, 402) <= 5);
    }

    @Test
    public void timeSpentOnAChapterLeftWhileCountingIsSent() {
        signIn();
        String token = Utils.loadApiToken(context()).getToken();
        // This TimeSpentManager is used on its own: starting chapter 403 while 402 is still
        // counting must send 402's time, and stopAndSendLog ends the counting.
        TimeSpentManager timeSpent = new TimeSpentManager();
        timeSpent.startOrResume(token, "4", "402");
        Phone.idleFor(3500);
        timeSpent.startOrResume(token, "4", "403");
        Phone.idleUntil("the first chapter's time on the server", () -> server.state().timeSpent(1, 4, 402) >= 3);
        timeSpent.stopAndSendLog();
    }

    @Test
    public void subtitleChoicesStaySingleWhenTheScreenIsOpenedAgain() {
        signIn();
        // The course is opened and destroyed first, so the assertions run on the second opening,
        // where the subtitle choices must not have been added again.
        openCourse(4).pause().stop().destroy();
        CourseViewActivity course = openCourse(4).get();
        course.findViewById(R.id.btn_vdo_setting).performClick();
        clickSheetRow("Subtitles ->");
        List<String> shown = Phone.visibleTexts(course);
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Off"));
        assertTrue(shown.containsAll(Arrays.asList("Thai", "English")));
    }

    @Test
    public void legacyPlayerInstancePlaysAChapterWithItsSettings() {
        // A bare BaseActivity hosts the course layout, and the instance is given the same root
        // view for both of its view arguments.
        ActivityController<BaseActivity> host = Phone.controller(BaseActivity.class, new Intent(context(), BaseActivity.class));
        host.get().setContentView(R.layout.activity_course_view);
        View root = host.get().findViewById(R.id.layout_course_root);
        VideoPlayerInstance instance = new VideoPlayerInstance(host.get(), host.get().getLifecycle(), root, root);
        // The chapter's JSON is fetched straight from the stub server, and the url and name of its
        // "item" object are passed to play from position 0.
        JsonObject chapter = JsonParser.parseString(Phone.get(server.baseUrl() + "/api/v1/chapters/401")).getAsJsonObject().getAsJsonObject("item");
        instance.play(chapter.get("url").getAsString(), chapter.get("name").getAsString(), 0);
        SimpleExoPlayerView view = host.get().findViewById(R.id.video_view);
        Phone.idleUntil("the chapter playing", () -> view.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertEquals("Installing Python", ((TextView) host.get().findViewById(R.id.txv_header)).getText().toString());

        host.get().findViewById(R.id.btn_vdo_setting).performClick();
        clickSheetRow("Speed ->");
        clickSheetRow("2x");
        assertEquals(2f, view.getPlayer().getPlaybackParameters().speed, 0);
        // 3000 ms of clock at 2x speed advances the media about 6000 ms, which is the lower bound
        // asserted after the resume.
        watch(3000);

        // Leaving the screen releases the player; coming back rebuilds it where it was, at 2x.
        host.pause();
        host.resume();
        Phone.idleUntil("the chapter playing again", () -> view.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertTrue(view.getPlayer().getCurrentPosition() >= 6000);
        assertEquals(2f, view.getPlayer().getPlaybackParameters().speed, 0);
    }

    /**
     * Opens the course screen the way a course link does. MusicService answers its media browser;
     * one service lives until a test ends it, as the system keeps one while it is bound or started.
     */
    private ActivityController<CourseViewActivity> openCourse(int courseId) {
        // A service is created when there is none or the previous one has stopped itself. The
        // binder from its onBind is registered for MusicService's component, so bindService calls
        // for it receive that binder.
        if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
            service = Robolectric.buildService(MusicService.class).create();
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    new ComponentName(context(), MusicService.class),
                    service.get().onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
        }
        Phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("draletro://courses?id=" + courseId))
                .setClass(context(), SchemeActivity.class));
        // The controller wraps the intent that SchemeActivity started, so the test can drive the
        // course screen's lifecycle.
        ActivityController<CourseViewActivity> controller =
                Phone.controller(CourseViewActivity.class, Phone.awaitStarted("the course screen"));
        CourseViewActivity course = controller.get();
        // The course title filling in shows the course data has loaded before the tab is switched.
        Phone.idleUntil("the course", () -> ((TextView) course.findViewById(R.id.txv_course_title)).length() > 0);
        ((TabLayout) course.findViewById(R.id.course_tab_layout)).getTabAt(1).select();
        // Every seeded course has its intro enabled: the screen starts the course's last chapter.
        Phone.idleUntil("the course's video", () -> player(course) != null && player(course).getPlayWhenReady()
                && player(course).getPlaybackState() == Player.STATE_READY);
        return controller;
    }

    private static SimpleExoPlayer player(CourseViewActivity course) {
        // This returns null until the view has been given a player.
        return ((SimpleExoPlayerView) course.findViewById(R.id.video_view)).getPlayer();
    }

    private static String header(CourseViewActivity course) {
        return ((TextView) course.findViewById(R.id.txv_header)).getText().toString();
    }

    /**
     * The header names a chapter as soon as the service prepares it, while the last chapter's player
     * plays on until the stored position is read; so this also waits for the service's player to
     * have taken the chapter up.
     */
    private SimpleExoPlayer awaitPlaying(CourseViewActivity course, String chapter) {
        // Each condition must hold in the same idle pass: the player exists, plays, is READY, the
        // header names the chapter, and the service's playback has loaded that chapter.
        Phone.idleUntil(chapter + " playing", () -> player(course) != null && player(course).getPlayWhenReady()
                && player(course).getPlaybackState() == Player.STATE_READY && chapter.equals(header(course))
                && chapter.equals(loadedChapter()));
        return player(course);
    }

    private String loadedChapter() {
        // The private mPlayback field of the service is read by reflection; this returns null
        // while no media is loaded.
        MediaMetadataCompat media = ReflectionHelpers.<MediaExoAdapter>getField(service.get(), "mPlayback").getCurrentMedia();
        return media == null ? null : media.getString(MediaMetadataCompat.METADATA_KEY_TITLE);
    }

    /** Lets the device's clock, which the player's position follows, run on. */
    private static void watch(long ms) {
        // idleFor advances the main looper's clock and runs every task that falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the video settings sheet, picks the row that starts with the option's name, then the choice. */
    private static void chooseOption(CourseViewActivity course, String option, String choice) {
        course.findViewById(R.id.btn_vdo_setting).performClick();
        clickSheetRow(option + " ->");
        clickSheetRow(choice);
    }

    private static void clickSheetRow(String start) {
        // A one-element array lets the polling lambda hand back the row it found, since a lambda
        // can only capture effectively final locals.
        TextView[] row = new TextView[1];
        // The settings sheet is expected to be the latest dialog; the parent of the matching text
        // is clicked because the row's click handler sits on that parent.
        Phone.idleUntil("the row " + start, () -> (row[0] = text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                shown -> shown.startsWith(start))) != null);
        ((View) row[0].getParent()).performClick();
        Phone.idleFor(100);
    }

    /** The device turning, after the app asked for an orientation. */
    private static void rotate(ActivityController<CourseViewActivity> screen, String orientation) {
        // The "+" prefix adds the orientation to the current qualifiers instead of replacing them,
        // and configurationChange hands the new configuration to the activity.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        screen.configurationChange();
        Phone.idleFor(100);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification notification() {
        return shadowOf(notifications()).getNotification(NOTIFICATION_ID);
    }

    private static Notification.Action action(String title) {
        // Callers must only ask once the notification has been posted, since its actions are read
        // without a null check.
        for (Notification.Action action : notification().actions) {
            if (title.contentEquals(action.title)) {
                return action;
            }
        }
        return null;
    }

    private static void tapNotification(String title) throws PendingIntent.CanceledException {
        // The named action must exist; sending its PendingIntent has the same effect as tapping
        // the button.
        action(title).actionIntent.send();
    }

    /** The colour of a chapter's progress icon in the curriculum. */
    private static int progressColor(CourseViewActivity course, String chapter) {
        ImageView icon = chapterRow(course, chapter).findViewById(R.id.imvProgress);
        // The icon's drawable is expected to be a GradientDrawable, and its default colour is
        // compared with STARTED or FINISHED.
        return ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor();
    }

    private static void clickChapter(CourseViewActivity course, String name) {
        // The curriculum list binds its rows asynchronously, so this waits until the row exists.
        Phone.idleUntil("the chapter " + name, () -> chapterRow(course, name) != null);
        chapterRow(course, name).performClick();
    }

    private static View chapterRow(CourseViewActivity course, String name) {
        View view = text(course.findViewById(R.id.curriculumRecyclerView), name::equals);
        // The walk climbs from the matching text up to the view directly under the RecyclerView,
        // which is the item view that handles clicks.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first text view under root whose text matches. */
    private static TextView text(View root, Predicate<String> match) {
        // The search is depth-first and pre-order like find in StartPathTest, but it does not
        // check isShown, so hidden views can match.
        if (root instanceof TextView && match.test(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // Stand-in for the system's media session service, which Robolectric leaves out (its sessions
    // and controllers are not connected): a controller's commands reach the session's callback on
    // the session's handler, and the session's metadata reaches the controllers' callbacks.
    // Playback state needs nothing here: MediaSessionCompat sends it through its own binder.

    @Implements(MediaSession.class)
    public static class ShadowSession extends ShadowMediaSession {
        /**
         * Sessions are keyed by token identity, and a session is registered only once it sets a
         * callback.
         */
        private static final Map<MediaSession.Token, ShadowSession> SESSIONS = new IdentityHashMap<>();
        @RealObject
        private MediaSession session;
        private MediaSession.Callback callback;
        private Handler handler;
        private MediaMetadata metadata;

        static void forgetSessions() {
            SESSIONS.clear();
            ShadowController.CONTROLLERS.clear();
        }

        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The real setCallback still runs, through the Direct reflector, so the framework
            // session keeps its callback as well.
            reflector(SessionReflector.class, session).setCallback(callback, handler);
            this.callback = callback;
            // A null handler falls back to the calling thread's looper.
            this.handler = handler != null ? handler : new Handler(Looper.myLooper());
            SESSIONS.put(session.getSessionToken(), this);
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            this.metadata = metadata;
            // A copy is iterated so that a callback which creates a controller cannot break the
            // loop.
            for (ShadowController controller : new ArrayList<>(ShadowController.CONTROLLERS)) {
                if (controller.controller.getSessionToken() == session.getSessionToken()) {
                    controller.metadataChanged(metadata);
                }
            }
        }

        /**
         * The call does nothing when the token has no registered session or no callback. Otherwise
         * the command runs only when the session's looper runs, so tests have to idle afterwards.
         */
        static void dispatch(MediaController controller, Consumer<MediaSession.Callback> command) {
            ShadowSession target = SESSIONS.get(controller.getSessionToken());
            if (target != null && target.callback != null) {
                MediaSession.Callback callback = target.callback;
                target.handler.post(() -> command.accept(callback));
            }
        }
    }

    @ForType(MediaSession.class)
    interface SessionReflector {
        @Direct
        void setCallback(MediaSession.Callback callback, Handler handler);
    }

    @Implements(MediaController.class)
    public static class ShadowController extends ShadowMediaController {
        static final List<ShadowController> CONTROLLERS = new ArrayList<>();
        @RealObject
        private MediaController controller;

        @Implementation
        @Override
        protected void __constructor__(Context context, MediaSession.Token token) {
            // Each controller registers itself, and one created for a session that already has
            // metadata receives that metadata at once.
            super.__constructor__(context, token);
            CONTROLLERS.add(this);
            ShadowSession session = ShadowSession.SESSIONS.get(token);
            if (session != null && session.metadata != null) {
                setMetadata(session.metadata);
            }
        }

        void metadataChanged(MediaMetadata metadata) {
            setMetadata(metadata);
            // A copy is iterated so callbacks can register or unregister while metadata is
            // delivered.
            for (MediaController.Callback callback : new ArrayList<>(getCallbacks())) {
                callback.onMetadataChanged(metadata);
            }
        }

        @Implementation
        protected boolean dispatchMediaButtonEvent(KeyEvent event) {
            // The key event is wrapped in an ACTION_MEDIA_BUTTON intent for the session, and true
            // is returned whether or not a session received it.
            ShadowSession.dispatch(controller, c -> c.onMediaButtonEvent(
                    new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event)));
            return true;
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class ShadowControls {
        @RealObject
        private MediaController.TransportControls controls;

        private void dispatch(Consumer<MediaSession.Callback> command) {
            // The enclosing MediaController is read from the this$0 field that the inner
            // TransportControls instance holds, and the command is routed through its session
            // token.
            ShadowSession.dispatch(ReflectionHelpers.getField(controls, "this$0"), command);
        }

        /**
         * Each transport method below calls the session callback method of the same name and
         * passes its arguments on.
         */
        @Implementation
        protected void prepareFromMediaId(String mediaId, Bundle extras) {
            dispatch(c -> c.onPrepareFromMediaId(mediaId, extras));
        }

        @Implementation
        protected void play() {
            dispatch(MediaSession.Callback::onPlay);
        }

        @Implementation
        protected void stop() {
            dispatch(MediaSession.Callback::onStop);
        }

        @Implementation
        protected void skipToNext() {
            dispatch(MediaSession.Callback::onSkipToNext);
        }

        @Implementation
        protected void skipToPrevious() {
            dispatch(MediaSession.Callback::onSkipToPrevious);
        }
    }
}
