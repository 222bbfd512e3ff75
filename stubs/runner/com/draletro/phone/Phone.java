// Plays the phone (and the browser's part of the sign-in) for the tests and the start command:
// starts the activities the app asks for under Robolectric, waits on its main looper and reads
// what the screens show. Not part of the app.
package com.draletro.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import net.openid.appauth.AuthorizationManagementActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public final class Phone {

    private static final long TIMEOUT_MS = 20000;
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    private Phone() {
    }

    /** A browser the sign-in can open its page in. */
    public static void installBrowser() {
        ComponentName browser = new ComponentName("com.android.chrome", "com.android.chrome.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        PackageInfo info = new PackageInfo();
        info.packageName = browser.getPackageName();
        info.versionName = "1";
        info.signatures = new Signature[]{new Signature("0123456789abcdef")};
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        packageManager.addActivityIfNotPresent(browser);
        packageManager.addIntentFilterForActivity(browser, filter);
    }

    /** Runs the main looper until the condition holds. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            endFinished();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Takes finished activities through pause, stop and destroy, as the system does. */
    private static void endFinished() {
        for (ActivityController<?> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Runs the main looper for a while. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            endFinished();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Activity> ActivityController<T> controller(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controllers.add(controller);
        controller.setup();
        return controller;
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return controller(cls, intent).get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity and returns the intent. */
    public static Intent awaitStarted(String what) {
        Intent[] found = new Intent[1];
        idleUntil(what, () -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    /** Starts the activity an intent names (an activity of the app or of its libraries). */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next started activity and opens it. */
    public static Activity follow(String what) {
        return open(awaitStarted(what));
    }

    /**
     * The browser's part of the sign-in: the login screen has asked AppAuth for the authorization
     * page; this opens it, fills in the form, and hands the redirect back to AppAuth, which answers
     * the login screen.
     */
    public static void signInInBrowser(Activity login, String email, String password) {
        Intent managementIntent = awaitStarted("the authorization request");
        ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, managementIntent);
        controllers.add(management);
        management.setup();
        Intent browserIntent = awaitStarted("the browser");
        Uri page = browserIntent.getData();

        String form = page.getEncodedQuery() + "&email=" + encode(email) + "&password=" + encode(password);
        String redirect = postForm(page.buildUpon().clearQuery().build().toString(), form);
        if (redirect == null) {
            throw new AssertionError("The sign-in page refused " + email);
        }
        management.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(
                RuntimeEnvironment.getApplication(), Uri.parse(redirect))).resume();
        idleUntil("the authorization result", () -> management.get().isFinishing());
        shadowOf(login).receiveResult(managementIntent, shadowOf(management.get()).getResultCode(),
                shadowOf(management.get()).getResultIntent());
    }

    /** Posts a form and returns the redirect's Location, or null when there is none. */
    public static String postForm(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            return location;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The body of a GET. */
    public static String get(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /** The texts a person sees on the activity's window, and on a dialog showing above it. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG (needs native graphics). */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawn as the phone draws, one canvas for each view, so views that size their drawing by
        // the canvas (round avatars) draw as on a phone.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = new Canvas(bitmap);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.translate(0, Math.max(0, height - dialogView.getHeight()));
            dialogView.draw(canvas);
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Ends the activities started here and forgets what outlives one app instance in this JVM
     * (WorkManager's and the auth settings' singletons), so the next run starts like a new install.
     */
    public static void reset() {
        for (ActivityController<?> controller : controllers) {
            try {
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        controllers.clear();
        clearStatic("androidx.work.impl.WorkManagerImpl", "sDefaultInstance", null);
        clearStatic("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance", null);
        clearStatic("androidx.work.impl.constraints.trackers.Trackers", "sInstance", null);
        clearStatic("com.draletro.android.util.auth.AuthStateManager", "INSTANCE_REF", new WeakReference<>(null));
        clearStatic("com.draletro.android.util.auth.Configuration", "sInstance", new WeakReference<>(null));
        clearStatic("com.player.background.library.client.db.AppDatabase", "instance", null);
    }

    @SuppressWarnings("unchecked")
    private static void clearStatic(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            if (f.get(null) instanceof AtomicReference) {
                ((AtomicReference<Object>) f.get(null)).set(value);
            } else {
                f.set(null, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
