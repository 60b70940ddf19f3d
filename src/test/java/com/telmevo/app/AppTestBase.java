package com.telmevo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.telmevo.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/** Starts the stand-in server once and points the app's URL properties at it before the app starts. */
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StandInServer.start(0, "stubs/server/data.json");
        }
        String base = server.baseUrl();
        for (String name : new String[]{"api", "mobile", "user", "short", "wechat", "weibo", "youku", "qiniu"}) {
            System.setProperty("telmevo." + name + ".url", base);
        }
        System.setProperty("umeng.update.url", base + "/umeng/update/check");
    }

    /**
     * AppCompat's TintResources load drawable classes through the system class loader, which here holds the
     * uninstrumented android-all, so a ProgressBar in an AppCompatActivity fails to inflate. One ProgressBar
     * made through the Application's resources fills DrawableInflater's shared constructor cache first.
     */
    @Before
    public void primeDrawableInflater() {
        new android.widget.ProgressBar(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds, while the app's network threads work. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Draws a view into target/screens/NAME.png and returns that file. */
    public static File screenshot(View root, String name) throws Exception {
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
