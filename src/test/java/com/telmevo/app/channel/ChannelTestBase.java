/*
 * Collects the helpers that the channel tests share. http and bearer talk to the test server
 * directly, acting as users other than the app's own. signIn goes through SessionManager as the
 * app does. The remaining helpers drive Robolectric views: idle runs the main looper, layout gives
 * lists a fixed 480x800 size so view holders exist, and text, find and pull read or trigger views.
 * channelList and openChannel chain these to reach a ChannelActivity from MainActivity. next pops
 * the started-activity queue.
 */
package com.telmevo.app.channel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmevo.app.AppTestBase;
import com.telmevo.app.R;
import com.telmevo.app.view.ChannelActivity;
import com.telmevo.app.view.MainActivity;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Helpers for the channel jobs' tests: server calls made as another user, and common UI steps. */
abstract class ChannelTestBase extends AppTestBase {

    /** POSTs a JSON body to the stand-in server, as the app's backend would be called. */
    static JSONObject http(String path, String body, String auth) throws Exception {
        // server comes from AppTestBase; path is appended to its base URL, so it must start with a
        // slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // With a null auth no Authorization header is sent, as for anonymous calls.
        if (auth != null) c.setRequestProperty("Authorization", auth);
        // The body is written before getInputStream, which sends the request; a non-2xx status
        // makes getInputStream throw IOException and fails the calling test.
        try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream()) { return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)); }
    }

    /** Signs a user in at the server (not in the app) and returns its Authorization header. */
    static String bearer(String mobile) throws Exception {
        // The sign-in call itself is made with Basic client credentials; only the access token it
        // returns is used afterwards.
        String basic = "Basic " + Base64.getEncoder().encodeToString("k:s".getBytes(StandardCharsets.UTF_8));
        // The password is the same for every mobile, so any number signs in as its own user.
        return "Bearer " + http("/user/signin", "{\"mobile\":\"" + mobile + "\",\"password\":\"p\"}", basic).getString("access");
    }

    /** Signs a user in through the app's SessionManager, as SigninActivity does. */
    static void signIn(String mobile) {
        User user = new User();
        user.setMobile(mobile);
        // signin finishes asynchronously, so the helper polls isSignedIn before returning.
        SessionManager.getInstance().signin(user, "secret", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        waitFor(() -> SessionManager.getInstance().isSignedIn());
    }

    static void idle() {
        // Runs every task queued on the main looper, so posted callbacks and dialog work are done
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void layout(View v) {
        // EXACTLY specs at 480x800 give every list the same size, so which rows are bound after
        // layout does not depend on the device config.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** MainActivity's channel list, loaded from the server. */
    static RecyclerView channelList(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recycler_view);
        // The list is read only after its six adapter items have arrived.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        layout(list);
        return list;
    }

    /** Taps a channel row in the channel tab and opens the ChannelActivity it starts. */
    static ChannelActivity openChannel(int row) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A channel at row r is child view 2r, for example row 1 is child 2, since child views
        // alternate with another kind in this list.
        channelList(main).getChildAt(row * 2).performClick();
        // getNextStartedActivity takes the Intent off the queue, so a second call would not see it
        // again.
        return Robolectric.buildActivity(ChannelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Text of a TextView inside the row at an adapter position, scrolled into view. */
    static String text(RecyclerView list, int pos, int id) {
        // Scrolling then laying out binds a holder for pos; if it still is not bound, null is
        // returned instead of throwing.
        list.scrollToPosition(pos);
        layout(list);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(pos);
        // Returns null rather than throwing when no holder is bound, so a missing row shows up as
        // a failed assertEquals.
        return h == null ? null : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /** Pulls to refresh: calls the listener the screen set on its SwipeRefreshLayout. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // SwipeRefreshLayout offers no public way to fire its listener, so its private mListener
        // field is read by reflection.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }

    /** The first view under root whose text is the given one. */
    static View find(View root, String text) {
        // Depth-first, children in index order, so the first match in that order wins; returns
        // null if none matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** ToastHelper drops toasts for 3-5 s after one is shown; lets the next one show at once. */
    static void quietToasts() throws Exception {
        // Setting the private nextToastTime to 0 makes the next toast count as due straight away.
        java.lang.reflect.Field f = ToastHelper.class.getDeclaredField("nextToastTime");
        f.setAccessible(true);
        f.setLong(ToastHelper.getInstance(), 0);
    }

    static Intent next(Activity a) {
        // Pops the next started Intent, so successive calls return later starts in order, and null
        // once none is left.
        return shadowOf(a).getNextStartedActivity();
    }
}
