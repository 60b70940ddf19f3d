/*
 * Helpers for the publishing tests that walk the app the way a user would and wait on its
 * background work. Sign-in and channel opening block until SessionManager, ChannelCache and
 * PostManager report their data ready, so later steps can read those caches directly. Screen
 * changes are followed through Robolectric's queue of started intents, and next() drops the extra
 * MainActivity starts that LoadingActivity issues. Other helpers write test images, read a capture
 * intent's output Uri, read and clear toasts, and lay out the feed to read a row's title.
 */
package com.telmevo.app.view;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telmevo.app.AppTestBase;
import com.telmevo.app.R;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps of the publishing jobs as a user takes them: sign in, launcher, a channel's feed, its "new post" menu. */
abstract class PublishTestBase extends AppTestBase {

    /** Signs a phone user in through SessionManager (as SigninClickListener does), then starts the app from its launcher. */
    static void signInAndStart(String mobile) {
        User user = new User();
        user.setMobile(mobile);
        SessionManager.getInstance().signin(user, "pw123", "YOUR_APP_KEY", "YOUR_APP_SECRET");
        // Waits because signin may report the session later than it returns, and the launcher is
        // started only after that.
        waitFor(() -> SessionManager.getInstance().isSignedIn());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // MainActivity is built from the intent LoadingActivity queued, not from a fresh one.
        Robolectric.buildActivity(MainActivity.class, shadowOf(loading).getNextStartedActivity()).setup();
        // Channel 3 appearing in ChannelCache is taken as the sign that the channel list has
        // loaded.
        waitFor(() -> ChannelCache.getInstance().getChannel(3) != null);
    }

    static ChannelActivity openChannel(long id) {
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, new Intent().putExtra("ObjId", id)).setup().get();
        // Returns only after the feed has fetched at least one post, so callers can compare
        // counts.
        waitFor(() -> PostManager.getInstance().getCount(id, false) > 0);
        return channel;
    }

    /** The channel's "new post" menu item opens AddPostActivity. */
    static AddPostActivity openAddPost(ChannelActivity channel) {
        shadowOf(channel).clickMenuItem(R.id.menu_create_post);
        return Robolectric.buildActivity(AddPostActivity.class, next(channel)).setup().get();
    }

    /** Picks row `which` of the choice dialog on screen and returns the activity it starts. */
    static Intent choose(Activity activity, int which) {
        // Runs pending main-looper work so the dialog is on screen before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        return next(activity);
    }

    /**
     * Waits for the next screen the app starts. A MainActivity start queued meanwhile is passed over:
     * the launcher's LoadingActivity stays open and opens MainActivity again when a session result arrives.
     */
    static Intent next(Activity activity) {
        waitFor(() -> {
            Intent i = shadowOf(activity).peekNextStartedActivity();
            // A MainActivity start is consumed and the wait goes on, so it never hides the screen
            // the caller expects.
            if (i != null && i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return i != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    static File writeJpeg(String path, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One solid colour compresses to a small, valid JPEG of the requested size.
        bitmap.eraseColor(0xff3399cc);
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static Uri outputOf(Intent intent) {
        // "output" is the extra key that camera capture intents use for the target Uri.
        return intent.getParcelableExtra("output");
    }

    /** The latest toast; ToastHelper shows one per 5 s of wall time, so the gap is cleared for the next. */
    static String toast() throws Exception {
        Field next = ToastHelper.class.getDeclaredField("nextToastTime");
        next.setAccessible(true);
        next.setLong(ToastHelper.getInstance(), 0);
        String text = ShadowToast.getTextOfLatestToast();
        // Cleared so the next call cannot return this same toast again.
        ShadowToast.reset();
        return text;
    }

    static String feedTitle(ChannelActivity channel, int position) {
        RecyclerView list = (RecyclerView) channel.findViewById(R.id.channel_feed_list);
        // Without a measure and layout pass no view holders exist, and
        // findViewHolderForAdapterPosition returns null. The 4000-pixel height lets many rows be
        // bound.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_view)).getText().toString();
    }
}
