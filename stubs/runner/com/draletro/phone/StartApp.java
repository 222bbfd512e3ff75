// The start command's runner (README: mvn -B -Pstart test): starts the stand-in server and the app's
// launcher activity under Robolectric, follows the screens the app opens until it rests, prints each
// screen's name and visible texts and saves a PNG of each under target/screens/.
package com.draletro.phone;

import android.app.Activity;
import android.content.Intent;

import com.draletro.android.R;
import com.draletro.android.activity.AppConfigActivity;
import com.draletro.android.activity.LoginActivity;
import com.draletro.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String email = property("email");
        String password = property("password");
        StubServer server = StubServer.start();
        try {
            Phone.installBrowser();
            Activity current = Phone.launch(AppConfigActivity.class);
            boolean signedIn = false;
            for (int screen = 1; current != null; screen++) {
                Intent next = waitForNext();
                show(current, screen);
                if (next == null && current instanceof LoginActivity && email != null && !signedIn) {
                    current.findViewById(R.id.btnSignIn).performClick();
                    Phone.signInInBrowser(current, email, password);
                    signedIn = true;
                    next = waitForNext();
                }
                current = next == null ? null : Phone.open(next);
            }
        } finally {
            Phone.reset();
            server.stop();
        }
    }

    /** The next activity the app starts within a few seconds, or null when it rests. */
    private static Intent waitForNext() {
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            Phone.idleFor(100);
            Intent next = Phone.nextStarted();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("== Screen " + screen + ": " + name);
        for (String text : Phone.visibleTexts(activity)) {
            System.out.println("   " + text);
        }
        File png = new File("target/screens/" + String.format("%02d-%s.png", screen, name));
        Phone.screenshot(activity, png);
        System.out.println("   (picture: " + png + ")");
    }

    private static String property(String name) {
        String value = System.getProperty(name);
        return value == null || value.isEmpty() || value.startsWith("${") ? null : value;
    }
}
