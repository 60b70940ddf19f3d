/*
 * Shared base for the media screen tests. Plain HttpURLConnection helpers act on the server as a
 * second user. decode reads a media file's duration from its header and registers that duration,
 * or a failure, with Robolectric's ShadowMediaPlayer. View helpers lay out a RecyclerView and
 * search its rows by text. tap and started tie a click to the intent it produced, and open builds
 * the next activity from that intent after checking its target, so a test walks through screens
 * the way a user does.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telmevo.app.AppTestBase;
import com.telmevo.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Test helpers for the media screens: server fixtures, a media "decoder" for the MediaPlayer shadow, view lookups. */
abstract class MediaSupport extends AppTestBase {

    /** GETs url; {status, body}. */
    static Object[] get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        int status = c.getResponseCode();
        // For an error status the body comes from the error stream, since getInputStream throws
        // for codes of 400 and above.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        in.transferTo(b);
        // Element 0 is the Integer status and element 1 the raw body bytes. decode casts both.
        return new Object[]{status, b.toByteArray()};
    }

    /**
     * Unlike get, only the input stream is read, so a 4xx or 5xx answer throws an IOException
     * instead of returning JSON.
     */
    static JSONObject post(String path, String auth, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", auth);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** The Authorization header of another user (a parent with a phone number), signed in through the server's API. */
    static String auth() throws Exception {
        // Signs in again on every call, so each publish makes two requests.
        return "Bearer " + post("/user/signin", "Basic YXBwOnNlY3JldA==", new JSONObject()
                .put("mobile", "+8613900000099").put("password", "pw")).getString("access");
    }

    /** That user publishes a post with an attached object in a channel; its id. */
    static long publish(long channel, String title, int objType, long objId) throws Exception {
        JSONObject added = post("/post/add", auth(), new JSONObject()
                .put("channel_id", channel).put("title", title).put("obj_type", objType).put("obj_id", objId));
        // Code 0 is the success answer. Any other code fails the test here, before the id is used.
        assertEquals(0, added.getInt("code"));
        return added.getLong("id");
    }

    /**
     * What a device's decoder would find in the file at url, told to the MediaPlayer shadow: a WAV or MP4
     * header gives the length; anything else (or a missing file) fails with an IOException, as prepare() would.
     */
    static int decode(String url) throws IOException {
        Object[] got = get(url);
        byte[] b = (byte[]) got[1];
        // ISO-8859-1 maps each byte to one char, so string offsets equal byte offsets for the
        // startsWith and indexOf checks.
        String s = new String(b, StandardCharsets.ISO_8859_1);
        // ms stays -1, meaning "not media", unless a WAV or MP4 header is found. at > 0 rules out
        // a tag at offset 0, where no box header could come before it.
        int ms = -1, at = s.indexOf("mvhd");
        // A non-200 status never counts as media, whatever the body holds.
        if ((int) got[0] == 200 && s.startsWith("RIFF")) {
            // For a canonical 44-byte WAV header, bytes 28–31 are the byte rate and bytes 40–43
            // the data size, so size*1000/rate gives milliseconds. For example, 88200 bytes at
            // 44100 bytes/s gives 2000 ms.
            ms = (int) (le(b, 40) * 1000L / le(b, 28));
        } else if ((int) got[0] == 200 && at > 0) {
            // In a version-0 mvhd box, the timescale sits 16 bytes after the tag and the duration
            // 20 bytes after it. duration*1000/timescale is then milliseconds; for example, 5000
            // at 1000 gives 5000 ms.
            ms = (int) (be(b, at + 20) * 1000L / be(b, at + 16));
        }
        // With the exception registered, the shadow's prepare fails on this data source, as a
        // device would for a file it cannot read.
        if (ms < 0) {
            ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("not a media file: " + url));
        } else {
            // MediaInfo takes the duration and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
        return ms;
    }

    /**
     * Little-endian unsigned 32-bit read. The top byte is widened to long before its shift, so a
     * value of 2^31 or more stays positive.
     */
    static long le(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (long) (b[at + 3] & 0xff) << 24;
    }

    /**
     * The big-endian version of le, the byte order MP4 boxes use for their fields.
     */
    static long be(byte[] b, int at) {
        return (long) (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    /**
     * A fixed 480x1600 measure and layout pass makes a RecyclerView bind the rows that fit, before
     * find searches them.
     */
    static <T extends View> T lay(T root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return root;
    }

    /** The shown view with this text under root, laid out first; null if none. */
    static View find(View root, String text) {
        // contentEquals works with any CharSequence, including styled text. isShown skips hidden
        // views that carry the same text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Waits until a row of list shows text; returns that row. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            lay(list);
            View v = find(list, text);
            // Climbs from the matching TextView to the list's direct child, so the caller gets the
            // whole row.
            while (v != null && v.getParent() != list) {
                v = (View) v.getParent();
            }
            // Assigns and tests in one expression, so the found row leaves the lambda through the
            // one-element array.
            return (found[0] = v) != null;
        });
        return found[0];
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if the intent targets another activity than the one about to be built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps view and returns the screen its activity then starts (waiting for it). */
    static Intent tap(View view) {
        android.content.Context c = view.getContext();
        // A view may hold a wrapped context such as a themed one. Unwrapping reaches the Activity
        // whose shadow records the started intents.
        while (!(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        view.performClick();
        return started((Activity) c);
    }

    /** The next screen the activity starts (waiting for it). */
    static Intent started(Activity from) {
        // peek while waiting, so the intent is not consumed. get then removes it, so the next call
        // sees only later starts.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    /** MainActivity with the channel list loaded; the row of the named channel. */
    static View channelRow(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return row((RecyclerView) main.findViewById(R.id.recycler_view), name);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A user's drag of the seek bar to percent. */
    static void seek(Activity a, int id, int percent) {
        // Calls the listener directly with fromUser true, as a drag would, without moving the bar.
        // The SeekBar argument is null, so the listener must not use it.
        shadowOf((SeekBar) a.findViewById(id)).getOnSeekBarChangeListener().onProgressChanged(null, percent, true);
        // Runs what the listener posted to the main looper before the caller checks the screen.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Waits (real time) until ToastHelper, which drops a toast for 3 to 5 s after the last one, shows toasts again. */
    static void quiet() throws Exception {
        java.lang.reflect.Field next = com.telmevo.common.ToastHelper.class.getDeclaredField("nextToastTime");
        next.setAccessible(true);
        // Reads ToastHelper's private nextToastTime by reflection. Its distance from now is how
        // long new toasts are still dropped.
        long wait = (long) next.get(com.telmevo.common.ToastHelper.getInstance()) - System.currentTimeMillis();
        if (wait > 0) {
            // The extra 10 ms puts the wake-up past the end of the window.
            Thread.sleep(wait + 10);
        }
    }
}
