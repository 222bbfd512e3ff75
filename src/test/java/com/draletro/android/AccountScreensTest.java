/*
 * UI tests drive the real account screens under Robolectric, with AppTestCase's StubServer behind
 * them, and check both what the screens show and what the server holds afterwards. Each test signs
 * in with signIn and moves around with bottomTab and pagerTab. Lists and rows are found by walking
 * the view tree for titles and texts rather than by fixed positions. Navigation is checked through
 * the intents Phone records: assertCourseOpened reads the course screen's start intent, and
 * signOut plays AppAuth's end-session round trip step by step. Some helpers reach framework and
 * Phone internals by reflection, and Room calls go through onIo.
 */
package com.draletro.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.player.background.library.client.db.AppDatabase;
import com.player.background.library.client.db.ChapterLearnHistory;
import com.draletro.android.activity.ChangePasswordActivity;
import com.draletro.android.activity.CourseViewActivity;
import com.draletro.android.activity.LoginActivity;
import com.draletro.android.activity.MainActivity;
import com.draletro.android.activity.NewPasswordActivity;
import com.draletro.android.activity.SettingsActivity;
import com.draletro.android.activity.SubscriptionAllActivity;
import com.draletro.android.activity.WebViewActivity;
import com.draletro.android.model.auth.User;
import com.draletro.android.model.mycourse.MyEnrollmentTemp;
import com.draletro.android.util.Constants;
import com.draletro.android.util.Utils;
import com.draletro.phone.Phone;

import com.draletro.android.util.auth.AuthStateManager;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.AuthorizationServiceConfiguration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My courses, profile, settings, passwords and sign-out, on a phone tall enough to show every row. */
@Config(qualifiers = "h1600dp")
public class AccountScreensTest extends AppTestCase {

    /**
     * Eight characters, so it passes the six-character rule that
     * changePasswordKeepsItsFieldRulesAndShowsTheServersRefusal tests.
     */
    private static final String NEW_PASSWORD = "anna5678";

    @Test
    public void myCoursesShowEnrollmentsRefreshAndOpenACourse() throws Exception {
        MainActivity main = signIn();
        // Bottom tab 1 holds the my-courses pages; list waits until the page titled "My courses"
        // is shown.
        bottomTab(main, 1);
        RecyclerView list = list(main, "My courses");
        Phone.idleUntil("my courses", () -> row(list, "Business English") != null);
        // The row's action text differs per course: Business English offers buying and Stock
        // Investing 101 offers continuing.
        assertTrue(texts(row(list, "Business English")).contains("Buy this course"));
        assertTrue(texts(row(list, "Stock Investing 101")).contains("Continue learning"));

        // Course 10 is enrolled on the server outside the app, so only a refresh can bring it into
        // the list.
        enrollElsewhere(10);
        // The list's direct parent is the SwipeRefreshLayout, so pull works on it.
        pull((SwipeRefreshLayout) list.getParent());
        Phone.idleUntil("the refreshed list", () -> row(list, "Online Marketing Basics") != null);

        row(list, "Business English").performClick();
        // Tapping the Business English row must start the course screen with courseID "5".
        assertCourseOpened("5");
    }

    @Test
    public void wishListShowsWishedCoursesAndOpensOne() {
        MainActivity main = signIn();
        bottomTab(main, 1);
        // Pager tab 1 is the wish list, and list confirms this by matching the page title.
        pagerTab(main, 1);
        RecyclerView list = list(main, "Wish list");
        Phone.idleUntil("the wish list", () -> row(list, "Starting a Small Business") != null);
        // Exactly two wished courses are listed, counted by the adapter rather than by the rows
        // laid out.
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, "Android App Development").performClick();
        assertCourseOpened("3");
    }

    @Test
    public void subscriptionsShowStatusAndOpenACourse() {
        MainActivity main = signIn();
        bottomTab(main, 1);
        pagerTab(main, 2);
        RecyclerView list = list(main, "Subscriptions");
        Phone.idleUntil("the subscriptions", () -> row(list, "English Grammar in Use") != null);

        TextView running = row(list, "Thai for Travellers").findViewById(R.id.txv_subscription_status);
        // The pattern has no milliseconds field, so the .499 fraction is dropped, not rounded into
        // the next second. The expected text is formatted in the test JVM's default zone.
        String lastSecond = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")
                .format(Date.from(Instant.parse("2030-12-31T12:30:59.499Z")));
        assertEquals("Renews on " + lastSecond, running.getText().toString());
        // A running subscription's status is gray and an expired one is red with "Expired"; the
        // expired row also offers renewal.
        assertEquals(color(R.color.gray), running.getCurrentTextColor());
        TextView expired = row(list, "English Grammar in Use").findViewById(R.id.txv_subscription_status);
        assertEquals("Expired", expired.getText().toString());
        assertEquals(color(R.color.red), expired.getCurrentTextColor());
        assertTrue(texts(row(list, "English Grammar in Use")).contains("Renew subscription"));

        row(list, "Thai for Travellers").performClick();
        // The Thai for Travellers row opens course "7".
        assertCourseOpened("7");
    }

    @Test
    public void myCoursesTabShowsItsListAgainAfterAnotherTab() {
        MainActivity main = signIn();
        bottomTab(main, 1);
        // Each wait calls list again rather than reusing a view, because list only matches a title
        // that is currently shown.
        Phone.idleUntil("my courses", () -> row(list(main, "My courses"), "Business English") != null);
        // Visiting the profile tab and coming back must still leave the my-courses list filled.
        bottomTab(main, 2);
        bottomTab(main, 1);
        Phone.idleUntil("my courses again", () -> row(list(main, "My courses"), "Business English") != null);
    }

    @Test
    public void allSubscriptionCoursesFitOnePageAndOpenACourse() {
        // Launched directly, without signing in, and checked only for its own list.
        SubscriptionAllActivity screen = Phone.launch(SubscriptionAllActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_search_course);
        // Waits for exactly two items, the whole result in one page.
        Phone.idleUntil("the only page", () -> list.getAdapter().getItemCount() == 2);
        // Idling half a second longer lets any later load or message surface; the null check then
        // requires that no toast appeared at all.
        Phone.idleFor(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(Phone.visibleTexts(screen).contains("All subscriptions"));

        row(list, "English Grammar in Use").performClick();
        // On this screen the English Grammar in Use row opens course "11".
        assertCourseOpened("11");
    }

    /** Native graphics, so that the icons' font is read for its glyphs. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileShowsTheSignedInUser() {
        MainActivity main = signIn();
        bottomTab(main, 2);
        Phone.idleUntil("the profile", () -> Phone.visibleTexts(main).contains("Anna Lee"));
        assertTrue(Phone.visibleTexts(main).contains("anna@example.com"));
        // The settings icon is an IconicsDrawable. hasGlyph asks whether the font loaded for that
        // icon maps its character, so a wrong or missing font fails even though the drawable
        // exists.
        IIcon cog = ((IconicsDrawable) ((ImageView) main.findViewById(R.id.imv_app_setting_left)).getDrawable()).getIcon();
        Paint paint = new Paint();
        paint.setTypeface(cog.getTypeface().getTypeface(main));
        assertTrue(paint.hasGlyph(String.valueOf(cog.getCharacter())));
    }

    @Test
    public void nameChangedOnTheAccountPageShowsOnReturn() throws Exception {
        MainActivity main = signIn();
        bottomTab(main, 2);
        Phone.idleUntil("the profile", () -> Phone.visibleTexts(main).contains("Anna Lee"));

        // The identity setting opens the web account page rather than a native screen.
        main.findViewById(R.id.btn_identity_setting).performClick();
        Intent start = Phone.awaitStarted("the account page");
        String url = start.getStringExtra(Constants.WEB_URL);
        // The token is read back from the URL so that the whole address can be compared and the
        // server asked whose token it is; it must belong to EMAIL.
        String token = Uri.parse(url).getQueryParameter("accessToken");
        assertEquals(server.baseUrl() + "/account/profile?accessToken=" + token, url);
        assertEquals(EMAIL, server.state().userForToken(token).get("email").getAsString());
        // Phone.open starts the recorded intent as a real activity, whose WebView must have loaded
        // exactly that URL.
        WebViewActivity web = (WebViewActivity) Phone.open(start);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // The page's form, sent as the browser would, then back to the profile tab.
        Phone.postForm(server.baseUrl() + "/account/profile",
                "accessToken=" + token + "&firstname=Annie&lastname=Lee");
        // Finishing the web page, then pausing and resuming main, plays the return to the profile
        // tab, after which the new name must appear.
        web.finish();
        controllerOf(main).pause().resume();
        Phone.idleUntil("the new name", () -> Phone.visibleTexts(main).contains("Annie Lee"));
        // The server's record now holds the first name the form sent.
        assertEquals("Annie", server.state().findUserByEmail(EMAIL).get("firstname").getAsString());
    }

    @Test
    public void passwordChangedFromSettingsIsTheNextSignInsPassword() {
        MainActivity main = signIn();
        // openChangePassword goes from the profile tab through settings to the change-password
        // screen.
        ChangePasswordActivity screen = openChangePassword(main);
        fill(screen, PASSWORD, NEW_PASSWORD, NEW_PASSWORD);
        // A successful change finishes the screen, so the test waits on isFinishing.
        Phone.idleUntil("the change", screen::isFinishing);
        assertEquals("Your password has been changed.", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_PASSWORD, server.state().findUserByEmail(EMAIL).get("password").getAsString());

        // Phone.reset clears the recorded activities so that the next sign-in starts from a fresh
        // launch; it must reach MainActivity with the new password.
        signOut(main);
        Phone.reset();
        assertEquals(MainActivity.class, signIn(EMAIL, NEW_PASSWORD).getClass());
    }

    @Test
    public void changePasswordKeepsItsFieldRulesAndShowsTheServersRefusal() {
        MainActivity main = signIn();
        ChangePasswordActivity screen = openChangePassword(main);

        // "abc" is under six characters, so the first new-password field shows the length error.
        fill(screen, PASSWORD, "abc", "abc");
        assertEquals("The password must have at least 6 characters.",
                ((TextInputLayout) screen.findViewById(R.id.tilConfirmPassword1)).getError().toString());

        // Passwords of valid length that differ are reported by a toast, not by a field error.
        fill(screen, PASSWORD, NEW_PASSWORD, "anna0000");
        assertEquals("The passwords do not match.", ShadowToast.getTextOfLatestToast());

        // Both new fields pass the screen's checks, so only the server can refuse. The screen
        // stays open and the stored password is unchanged.
        fill(screen, "wrong-old", NEW_PASSWORD, NEW_PASSWORD);
        Phone.idleUntil("the refusal", () -> "The old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(PASSWORD, server.state().findUserByEmail(EMAIL).get("password").getAsString());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServersAnswer() {
        // Without a session, the screen after the splash is the login screen, which holds the
        // forgot-password link.
        Activity login = launchToNextScreen();
        login.findViewById(R.id.txvForgotPassword).performClick();
        NewPasswordActivity screen = (NewPasswordActivity) Phone.follow("the new-password screen");

        ((EditText) screen.findViewById(R.id.edtEmail)).setText("anna@example");
        screen.findViewById(R.id.btnNewPassword).performClick();
        // A short idle lets the click's posted work run before the error is read.
        Phone.idleFor(50);
        assertEquals("Please fill in the form correctly.",
                ((TextInputLayout) screen.findViewById(R.id.tilEmail)).getError().toString());

        ((EditText) screen.findViewById(R.id.edtEmail)).setText(EMAIL);
        screen.findViewById(R.id.btnNewPassword).performClick();
        Phone.idleUntil("the server's answer", () ->
                ("We have sent a link to set a new password to " + EMAIL).equals(ShadowToast.getTextOfLatestToast()));
        // A valid email clears the earlier field error.
        assertNull(((TextInputLayout) screen.findViewById(R.id.tilEmail)).getError());
    }

    @Test
    public void signOutClearsTheSessionAndTheNextLaunchIsSignedOut() throws Exception {
        MainActivity main = signIn();
        // Signing in stores the enrollment temp list. A learn-history row for chapter 101 is saved
        // next, so that sign-out's clearing of both can be checked.
        assertFalse(MyEnrollmentTemp.loadTemp(main).isEmpty());
        ChapterLearnHistory history = new ChapterLearnHistory();
        history.setChapterId(101);
        history.setLastPosition(5000);
        // onIo is needed because Room refuses to run on the main thread.
        onIo(() -> AppDatabase.getAppDatabase(main).learnHistoryDao().saveChapterLearnHistory(history));

        signOut(main);
        assertTrue(main.isFinishing());
        assertNull(User.loadUser(main));
        assertTrue(MyEnrollmentTemp.loadTemp(main).isEmpty());
        assertFalse(Utils.isUserLogin(main));
        // The history is cleared asynchronously, so the test polls. It looks up by the string
        // "101", the row saved with int id 101.
        Phone.idleUntil("the history cleared", () ->
                onIo(() -> AppDatabase.getAppDatabase(main).learnHistoryDao().loadChapterLearnHistory("101")) == null);

        // After a reset, a new launch must land on LoginActivity because nothing of the session
        // remains.
        Phone.reset();
        assertEquals(LoginActivity.class, launchToNextScreen().getClass());
    }

    @Test
    public void signOutWithoutEndSessionEndpointClearsTheSession() {
        MainActivity main = signIn();
        // A sign-in server that offers no end-session endpoint.
        AuthStateManager auth = AuthStateManager.getInstance(main);
        // The replacement configuration is built only from the authorization and token endpoints.
        // Sign-out can then no longer use an end-session request, and it must go straight to the
        // login screen, which the next lines check.
        AuthorizationServiceConfiguration config = auth.getCurrent().getAuthorizationServiceConfiguration();
        auth.replace(new AuthState(new AuthorizationServiceConfiguration(config.authorizationEndpoint, config.tokenEndpoint)));

        bottomTab(main, 2);
        main.findViewById(R.id.layout_app_signout).performClick();
        assertEquals(LoginActivity.class.getName(), Phone.awaitStarted("the login screen").getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(Utils.isUserLogin(main));
    }

    // ---- helpers ----

    private static void pagerTab(MainActivity main, int position) {
        // The TabLayout is the pager container's first child; tapping a tab's view plays a user
        // tap, and 100 ms of idling lets the page switch.
        ViewGroup pager = main.findViewById(R.id.pagerContainerView);
        TabLayout tabs = (TabLayout) pager.getChildAt(0);
        tabs.getTabAt(position).view.performClick();
        Phone.idleFor(100);
    }

    /** The list of the my-courses page with that title. */
    private static RecyclerView list(Activity activity, String title) {
        // The one-element array lets the lambda hand the found title out. The list is then looked
        // up among the title's siblings, so each page's title and list must share a parent.
        View[] found = new View[1];
        Phone.idleUntil("the page " + title, () -> (found[0] = titled(activity.getWindow().getDecorView(), title)) != null);
        return ((View) found[0].getParent()).findViewById(R.id.recycler_search_course);
    }

    private static View titled(View view, String title) {
        // Search is depth-first and returns the first match. Only shown views with this id and
        // exact text count, so other pager pages that reuse the id do not match.
        if (view.getId() == R.id.txv_search_keyword && view.isShown() && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = titled(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown row naming that course, or null. */
    private static View row(RecyclerView list, String courseName) {
        // Only the rows the RecyclerView has laid out are children, so a course further down the
        // list is not found, which is why the class asks for a tall screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(courseName)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Any TextView subclass counts, so button and field texts are collected too, in
        // depth-first order.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void assertCourseOpened(String courseId) {
        // The start intent is read from Phone's record, and the course id is compared as the
        // string extra "courseID".
        Intent start = Phone.awaitStarted("the course screen");
        assertEquals(CourseViewActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(courseId, start.getStringExtra("courseID"));
    }

    private static int color(int id) {
        // Resolved through the application context, so the value compares directly with
        // getCurrentTextColor.
        return context().getColor(id);
    }

    /** A finger drawn down the list from its top. */
    private static void pull(SwipeRefreshLayout layout) throws Exception {
        // Every event shares one down time. Fifteen moves in 40-pixel steps, from y 40 to y 600,
        // then a lift at 700 ms, drag far enough that the layout must report refreshing.
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 600; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(layout.isRefreshing());
        // Robolectric runs the spinner's move into place but never tells the view it ended, as a
        // drawn frame would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // onAnimationEnd is a View method, called by reflection on each child whose class is named
        // CircleImageView; that child is the spinner, so the call finishes what a drawn frame
        // would.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                animationEnd.invoke(layout.getChildAt(i));
            }
        }
    }

    /** Anna enrols in a free course from another device. */
    private void enrollElsewhere(int courseId) throws Exception {
        // A fresh token is issued straight from the server state, so this session is separate from
        // the one the app holds.
        String token = server.state().issueToken(server.state().findUserByEmail(EMAIL));
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/mobile_users/ios/enroll").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The body is JSON with the course id as a number. For example, 10 gives
        // {"course_id":10,"token":"..."}.
        connection.getOutputStream().write(("{\"course_id\":" + courseId + ",\"token\":\"" + token + "\"}").getBytes());
        // getResponseCode sends the request and requires a 200 answer.
        assertEquals(200, connection.getResponseCode());
    }

    private static ChangePasswordActivity openChangePassword(MainActivity main) {
        bottomTab(main, 2);
        main.findViewById(R.id.layout_app_setting).performClick();
        SettingsActivity settings = (SettingsActivity) Phone.follow("the settings");
        settings.findViewById(R.id.txvChangePassword).performClick();
        return (ChangePasswordActivity) Phone.follow("the change-password screen");
    }

    /**
     * Sets the old password and both new-password fields, then taps done. The 50 ms idle only
     * covers the screen's own checks, so callers wait for the server's answer themselves.
     */
    private static void fill(Activity screen, String old, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.edtOldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.edtConfirmPassword1)).setText(password);
        ((EditText) screen.findViewById(R.id.edtConfirmPassword2)).setText(confirm);
        screen.findViewById(R.id.btnDone).performClick();
        Phone.idleFor(50);
    }

    /**
     * Taps sign-out on the profile and plays the browser's part of the end-session: AppAuth's
     * page opens the server's end-session address, whose redirect comes back to AppAuth.
     */
    private static LoginActivity signOut(MainActivity main) {
        bottomTab(main, 2);
        main.findViewById(R.id.layout_app_signout).performClick();
        // The app starts AppAuth's management activity for the end-session. It is built here from
        // the recorded intent so that its result can be passed back by hand.
        Intent managementIntent = Phone.awaitStarted("the end-session request");
        ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, managementIntent).setup();
        // The browser intent's address is the server's end-session URL; redirectOf asks it for its
        // redirect without following it.
        String redirect = redirectOf(Phone.awaitStarted("the browser").getData().toString());
        // Pausing, delivering a new intent with the redirect, then resuming plays the browser
        // returning to AppAuth.
        management.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(
                RuntimeEnvironment.getApplication(), Uri.parse(redirect))).resume();
        Phone.idleUntil("the end-session result", () -> management.get().isFinishing());
        // The management activity's result code and intent are delivered to main as the answer to
        // the intent main started.
        shadowOf(main).receiveResult(managementIntent, shadowOf(management.get()).getResultCode(),
                shadowOf(management.get()).getResultIntent());
        management.destroy();
        // Only after that result does main start the login screen, which is opened and returned.
        Intent login = Phone.awaitStarted("the login screen");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return (LoginActivity) Phone.open(login);
    }

    private static String redirectOf(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // With redirects off, the Location header of the first answer is read as it is. The
            // method returns null when the answer has no Location header.
            connection.setInstanceFollowRedirects(false);
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            return location;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Room refuses the main thread: runs the call on another one. */
    private static <T> T onIo(Callable<T> call) {
        // get blocks until the other thread is done; the call's own exception arrives wrapped in
        // an ExecutionException, which becomes an AssertionError.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The controller Phone started the activity with, to play leaving and coming back to it. */
    @SuppressWarnings("unchecked")
    private static ActivityController<?> controllerOf(Activity activity) throws Exception {
        // Reads Phone's private static list named controllers and matches by identity, so only an
        // activity Phone itself started can be found.
        Field field = Phone.class.getDeclaredField("controllers");
        field.setAccessible(true);
        for (ActivityController<?> controller : (List<ActivityController<?>>) field.get(null)) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not started by Phone: " + activity);
    }
}
