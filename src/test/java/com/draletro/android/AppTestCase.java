/*
 * Base for the Robolectric tests. Before each test it starts a StubServer on HOST and has Phone
 * install its browser; after each test it resets Phone, then stops the server. Its helpers play an
 * app start: AppConfigActivity, then the splash, then whichever screen follows. signIn adds the
 * browser sign-in and a second start through the same chain to MainActivity.
 */
package com.draletro.android;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.draletro.android.activity.AppConfigActivity;
import com.draletro.android.activity.LoginActivity;
import com.draletro.android.activity.MainActivity;
import com.draletro.android.activity.SplashScreenActivity;
import com.draletro.phone.Phone;
import com.draletro.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Every test runs the app on the stand-in server (127.0.0.1:80, probe on 443), from a new install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** The address settings.xml points the app at. */
    protected static final String HOST = System.getProperty("stub.host", "127.0.0.1");
    protected static final String EMAIL = "anna@example.com";
    protected static final String PASSWORD = "anna1234";

    /**
     * Stays null if startStubServer threw, which is why stopServer checks for it.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = startStubServer();
        Phone.installBrowser();
    }

    /**
     * Protected, so a subclass can override it to start the server differently.
     */
    protected StubServer startStubServer() throws Exception {
        return StubServer.start(HOST, 80, 443);
    }

    @After
    public void stopServer() {
        // Phone is reset before the server stops.
        Phone.reset();
        if (server != null) {
            server.stop();
        }
    }

    /** Launches the app and follows it to the screen after the splash. */
    protected Activity launchToNextScreen() {
        Phone.launch(AppConfigActivity.class);
        Activity splash = Phone.follow("the splash screen");
        assertEquals(SplashScreenActivity.class, splash.getClass());
        return Phone.follow("the screen after the splash");
    }

    /** Signs in through the browser and follows the app to MainActivity. */
    protected MainActivity signIn(String email, String password) {
        Activity login = launchToNextScreen();
        assertEquals(LoginActivity.class, login.getClass());
        // After the browser sign-in, the next start must again be AppConfigActivity;
        // launchToNextScreenFrom checks this before following the chain.
        login.findViewById(R.id.btnSignIn).performClick();
        Phone.signInInBrowser(login, email, password);
        return (MainActivity) launchToNextScreenFrom(Phone.awaitStarted("the start after sign-in"));
    }

    protected Activity launchToNextScreenFrom(Intent start) {
        assertEquals(AppConfigActivity.class.getName(), start.getComponent().getClassName());
        Phone.open(start);
        Phone.follow("the splash screen");
        return Phone.follow("the screen after the splash");
    }

    protected MainActivity signIn() {
        return signIn(EMAIL, PASSWORD);
    }

    /** Taps a tab of MainActivity's bottom navigation. */
    protected static void bottomTab(MainActivity main, int position) {
        // The first child of bottom_navigation holds one view per item, and position is
        // zero-based; the 100 ms idle lets the tab switch.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(0);
        tabs.getChildAt(position).performClick();
        Phone.idleFor(100);
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
