package com.telmevo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.telmevo.app.view.SigninActivity;
import com.telmevo.standin.StandInServer;
import com.telmevo.user.session.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the stand-in server once and points the app's URL properties at it before the app starts. */
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The static field outlives a single test class in one JVM, so later classes reuse the
        // running server, while the properties are still set again each time.
        if (server == null) {
            // The URL is read from baseUrl() afterwards rather than built here, so the port
            // argument need not be the port in use.
            server = StandInServer.start(0, "stubs/server/data.json");
        }
        String base = server.baseUrl();
        // Every listed service URL gets the same base, so each of those services is answered by
        // this one server.
        for (String name : new String[]{"api", "mobile", "user", "short", "wechat", "weibo", "youku", "qiniu"}) {
            System.setProperty("telmevo." + name + ".url", base);
        }
        System.setProperty("umeng.update.url", base + "/umeng/update/check");
    }

    /**
     * Loads the framework's spinner drawable once through the app's own Resources. Under Robolectric an
     * AppCompat screen inflates through support-library Resources that load drawable classes with the
     * JVM's class loader (ProgressBar: "Class is not a Drawable"); once loaded here it is cached.
     */
    @Before
    public void loadSpinnerDrawable() {
        new android.widget.ProgressBar(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, while the app's network threads work. */
    public static void waitFor(BooleanSupplier condition) {
        // The 15-second deadline is wall-clock time, and a condition that already holds after the
        // first idle returns without any sleep.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only when the condition was false and the deadline has passed; otherwise the
            // round ends with a 20 ms sleep before the next idle and test.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Signs in through the app's phone sign-in screen (a number without "+" gets +86) and waits for the session. */
    public static void signInAs(String phone, String password) {
        ActivityController<SigninActivity> signin = Robolectric.buildActivity(SigninActivity.class).setup();
        ((EditText) signin.get().findViewById(R.id.input_userid)).setText(phone);
        ((EditText) signin.get().findViewById(R.id.input_password)).setText(password);
        signin.get().findViewById(R.id.signin_btn).performClick();
        // The sign-in screen finishing marks the end of the attempt, and the session check then
        // confirms that the sign-in took effect.
        waitFor(() -> signin.get().isFinishing());
        assertTrue(SessionManager.getInstance().isSignedIn());
        // Drives the activity through pause, stop and destroy, so it does not linger into later
        // steps.
        signin.pause().stop().destroy();
    }

    /** Draws a view into target/screens/NAME.png and returns that file. */
    public static File screenshot(View root, String name) throws Exception {
        // The fixed 480 by 800 size gives every shot the same dimensions, whatever size the view
        // would prefer.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
