/*
 * Tests for the app's start path run under Robolectric. A launch goes from the config activity to
 * the splash and then to login, main, a dialog or a maintenance layout, depending on the stub
 * server, the fake Play store and the stored sign-in. The tests cover endpoint setup, the
 * no-connection dialog and its timed Retry, update choices by store version, token refresh,
 * expired sessions and transport failures. Two pieces of static state are shared with other tests,
 * so each test puts them back: the update-manager override is cleared after every test, and the
 * RxJava error handler is reset in a finally block. dialogText and textShown both rely on find, a
 * depth-first search for a visible TextView.
 */
package com.draletro.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draletro.android.activity.AppConfigActivity;
import com.draletro.android.activity.LoginActivity;
import com.draletro.android.activity.MainActivity;
import com.draletro.android.activity.SplashScreenActivity;
import com.draletro.android.model.auth.User;
import com.draletro.android.util.Utils;
import com.draletro.android.util.auth.AuthStateManager;
import com.draletro.android.util.inAppUpdate.UpdateManager;
import com.draletro.phone.Phone;
import com.draletro.stubserver.StubServer;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartPathTest extends AppTestCase {

    /**
     * The override is a static field, so a fake store left here by one test would be used by every
     * later test in the same process.
     */
    @After
    public void forgetFakeStore() {
        UpdateManager.appUpdateManagerOverride = null;
    }

    @Test
    public void launchTakesEndpointsFromDomainConfig() {
        // Both fields are static and start from known wrong values, a fixed URL and null, so the
        // assertions below can only pass if the launch overwrote them.
        DraleTroApp.B2C_ENDPOINT_URL = "http://localhost";
        DraleTroApp.ACCOUNT_ENDPOINT_URL = null;
        Phone.launch(AppConfigActivity.class);
        assertEquals(SplashScreenActivity.class.getName(), Phone.awaitStarted("the splash").getComponent().getClassName());
        assertEquals(server.baseUrl(), DraleTroApp.B2C_ENDPOINT_URL);
        assertEquals(server.baseUrl() + "/account", DraleTroApp.ACCOUNT_ENDPOINT_URL);
    }

    @Test
    public void freshInstallEndsOnLogin() {
        assertEquals(LoginActivity.class, launchToNextScreen().getClass());
    }

    @Test
    public void noConnectionShowsDialog() {
        // With the stub stopped, the config request fails, yet the splash must still open and must
        // not move on to any other screen.
        server.stop();
        server = null;
        Phone.launch(AppConfigActivity.class);
        Activity splash = Phone.follow("the splash even when the config request fails");
        Phone.idleUntil("the no-connection dialog", () -> dialogText("No connection") != null);
        assertNull(Phone.nextStarted());
        assertFalse(splash.isFinishing());
        // a start that has not moved on after 8 seconds offers Retry (a tap ends the process)
        View retry = splash.findViewById(R.id.btnRetry);
        assertFalse(retry.isShown());
        // This moves the main looper's clock 9 seconds, past the 8-second mark, and runs the tasks
        // that fall due; before that the Retry view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(retry.isShown() && retry.hasOnClickListeners());
    }

    @Test
    public void storeVersionsDecideTheUpdate() {
        FakeAppUpdateManager store = new FakeAppUpdateManager(context());
        // The fake is installed before the launch so that the splash's update check queries it
        // rather than the real store.
        UpdateManager.appUpdateManagerOverride = store;

        // a newer version in the same hundred: the flexible dialog; "later" skips it for three days
        store.setUpdateAvailable(30050);
        Phone.launch(AppConfigActivity.class);
        Phone.follow("the splash");
        Phone.idleUntil("the flexible update dialog", () -> dialogText("New version available") != null);
        dialogText("Later").performClick();
        assertEquals(LoginActivity.class.getName(), Phone.awaitStarted("the login").getComponent().getClassName());
        // Tapping "Later" both opens login and stores 30050 as the version to skip; the relaunch
        // below shows no dialog for that same version.
        assertEquals(30050, Utils.getInAppUpdateSkipVersion(context()));
        // This clears the recorded dialogs so getLatestDialog no longer returns the dismissed
        // update dialog, which lets the assertNull check the relaunch alone.
        ShadowDialog.reset();
        Phone.launch(SplashScreenActivity.class);
        assertEquals(LoginActivity.class.getName(), Phone.awaitStarted("the login, skipping").getComponent().getClassName());
        assertNull(dialogText("New version available"));

        // a newer hundred: the immediate update starts
        store.setUpdateAvailable(30105);
        Phone.launch(SplashScreenActivity.class);
        Phone.idleUntil("the immediate update", store::isImmediateFlowVisible);
        assertNull(Phone.nextStarted());
    }

    @Test
    public void splashBroughtBackDuringTheUpdateDialogAsksOnce() {
        FakeAppUpdateManager store = new FakeAppUpdateManager(context());
        UpdateManager.appUpdateManagerOverride = store;
        store.setUpdateAvailable(30050);
        // The splash is built directly, without the config activity, so the test holds its
        // controller and can drive its lifecycle by hand.
        ActivityController<SplashScreenActivity> splash =
                Phone.controller(SplashScreenActivity.class, new Intent(context(), SplashScreenActivity.class));
        Phone.idleUntil("the flexible update dialog", () -> dialogText("New version available") != null);
        // The user leaves the app for a moment; the probe answers "connected" again on return.
        splash.pause().stop().start().resume();
        Phone.idleFor(3000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertNull(Phone.nextStarted());
    }

    @Test
    public void signInThroughBrowserOpensMain() {
        MainActivity main = signIn();
        assertTrue(Utils.isUserLogin(main));
        assertEquals("Anna", User.loadUser(main).getFirstName());
    }

    @Test
    public void signedInStartRefreshesTokenAndOpensMain() {
        signIn();
        String before = AuthStateManager.getInstance(context()).getCurrent().getAccessToken();
        // Deleting the stored user means the final email assertion can only pass if this start
        // fetched the profile again while it refreshed the token.
        User.deleteUser(context());
        Activity next = launchToNextScreen();
        assertEquals(MainActivity.class, next.getClass());
        assertNotEquals(before, AuthStateManager.getInstance(context()).getCurrent().getAccessToken());
        assertEquals("anna@example.com", User.loadUser(context()).getEmail());
    }

    @Test
    public void refusedSessionShowsExpiredDialogAndSignsOut() {
        signIn();
        // The stub server is told to refuse the current API token, so the next start's session
        // check fails.
        server.state().revokeToken(Utils.loadApiToken(context()).getToken());
        Phone.launch(AppConfigActivity.class);
        Phone.follow("the splash");
        Phone.idleUntil("the expired dialog", () -> dialogText("Session expired") != null);
        // Sign-out has already happened while the dialog is still up, before OK is tapped.
        assertFalse(Utils.isUserLogin(context()));
        assertNull(User.loadUser(context()));
        dialogText("OK").performClick();
        assertEquals(LoginActivity.class.getName(), Phone.awaitStarted("the login").getComponent().getClassName());
    }

    @Test
    public void transportFailureShowsMaintenance() throws Exception {
        signIn();
        server.stop();
        // The session stays stored while the server is replaced by a stub started on HOST with
        // ports 8080 and 443; the app is expected to show maintenance, not the no-connection
        // dialog.
        server = StubServer.start(HOST, 8080, 443);
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // Errors that RxJava cannot deliver go to this global handler; collecting them lets the
        // test check that none occurred, and the finally block restores the default handler.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            Phone.launch(AppConfigActivity.class);
            Activity splash = Phone.follow("the splash");
            Phone.idleUntil("the maintenance layout", () -> textShown(splash, "Under maintenance"));
            assertNull(splash.findViewById(R.id.btnRetry));
            // past the splash's 8-second retry timer: maintenance stays, and nothing reaches the crash path
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            assertTrue(textShown(splash, "Under maintenance"));
            assertEquals(List.of(), errors);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** A view showing the text in the latest dialog, or null. */
    static View dialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the most recently recorded dialog is searched, and a dismissed one counts as
        // absent, so polling callers wait until the dialog is actually showing.
        return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
    }

    static boolean textShown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /**
     * The search is depth-first and pre-order, and returns the first match in child order.
     * contentEquals compares the text without regard to spans, and isShown requires the view and
     * all of its ancestors to be visible.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
