/*
 * Runs PostActivity's jobs against the server. The tests cover loading a post with its comments,
 * paging, sorting and refreshing, likes, adding and removing comments with attachments, opening
 * attachments, the course menu item, back navigation, refused requests, and finally the caches'
 * counting rules. Screens are built through start so that closeScreens can take them all down. A
 * second user writes on the server through api with its own token, while the app's user signs in
 * through SigninActivity. Helpers lay the comment list out at 480x800 and wait for the loading
 * dialog to close, so rows are read only when the screen is idle. Server data carries over between
 * tests, so row counts in later tests depend on what earlier ones added.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmevo.app.AppTestBase;
import com.telmevo.app.R;
import com.telmevo.channel.cache.CommentCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.session.SessionManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The post screen's jobs (issue 8) against the stand-in server. The app's singletons and the server live
 * on from test to test, so the tests run in name order; each uses its own post where it changes one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PostActivityTest extends AppTestBase {

    /**
     * Every controller built by start, kept so closeScreens can drive each one through pause, stop
     * and destroy.
     */
    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /** Closes this test's screens; the next test's Application registers the app's caches again, on a fresh bus. */
    @After
    public void closeScreensAndFreshEventBus() throws Exception {
        closeScreens();
        // Reflection on the private static defaultInstance, because the bus offers no reset.
        // getDefault then builds a new bus on its next call.
        java.lang.reflect.Field f = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static void closeScreens() {
        // Each screen runs its teardown callbacks. The list is then emptied, so no controller is
        // driven twice.
        for (org.robolectric.android.controller.ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
    }

    /** A POST to the stand-in server as another client would send it; token null signs in with client credentials. */
    static JSONObject api(String token, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // With a token, the call is made as that user through a bearer header. With null it uses
        // basic client credentials, as /user/signin and the plain reads here need.
        c.setRequestProperty("Authorization", token != null ? "Bearer " + token
                : "Basic " + Base64.getEncoder().encodeToString("k:s".getBytes(StandardCharsets.UTF_8)));
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Error answers are read as JSON too, so a refused call returns its body instead of
        // throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** 王老师 (9001), who writes on the server beside the app's user. */
    static String teacher() throws Exception {
        // Signs in on every call. Tests fetch a token only where they write as this user.
        return api(null, "/user/signin", "{\"mobile\":\"+8613800000001\",\"password\":\"pw\"}").getString("access");
    }

    /** Signs in 小明爸爸 (9002) through SigninActivity, as the user types it. */
    static void signIn() {
        // Returns at once when a session exists, since SessionManager outlives each test.
        // Otherwise the form is filled in and sent as a user would.
        if (SessionManager.getInstance().isSignedIn()) return;
        SigninActivity s = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) s.findViewById(R.id.input_userid)).setText("13800000002");
        ((EditText) s.findViewById(R.id.input_password)).setText("secret");
        s.findViewById(R.id.signin_btn).performClick();
        waitFor(() -> SessionManager.getInstance().isSignedIn());
    }

    static PostActivity open(long postId, long channelId, int rows) {
        // ObjIdx 3 is the index the screen must hand back in its result on back or up, which
        // i_backAndUpReturnThePostIndex checks.
        Intent i = new Intent().putExtra("ObjId", postId).putExtra("ChlId", channelId).putExtra("ObjIdx", 3);
        PostActivity a = start(PostActivity.class, i);
        // rows counts the adapter's items, the post's header row included. For example, open(101,
        // 1, 3) is the post plus two comments. Waiting for the dialog to close keeps a step from
        // starting while a load still runs.
        waitFor(() -> list(a).getAdapter().getItemCount() == rows && !dialogShown(a));
        return a;
    }

    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, resume and visible. The controller is kept for teardown.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    static RecyclerView list(PostActivity a) {
        // Laid out on every lookup, so rows loaded since the last call are bound before the caller
        // reads them.
        return lay((RecyclerView) a.findViewById(R.id.cmt_list));
    }

    static RecyclerView lay(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    static boolean dialogShown(PostActivity a) {
        // Null means the loading dialog was never shown. isAdded is true only while it is
        // attached.
        return a.loadingDialog != null && a.loadingDialog.isAdded();
    }

    /** Runs the action, waits until the screen is idle again and the condition holds. */
    static void act(PostActivity a, Runnable action, java.util.function.BooleanSupplier done) {
        action.run();
        // The dialog must be gone and the condition true together, so a check cannot pass on the
        // state from before the action.
        waitFor(() -> !dialogShown(a) && done.getAsBoolean());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int drawable(View v) {
        // The shadow tells which resource the drawable was made from, so a heart icon can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** The latest toast; ToastHelper's quiet window is opened again for the next one. */
    static String toast() throws Exception {
        // Runs pending main-looper work first, so a toast posted from a callback is already there.
        shadowOf(Looper.getMainLooper()).idle();
        String t = ShadowToast.getTextOfLatestToast();
        java.lang.reflect.Field f = ToastHelper.class.getDeclaredField("nextToastTime");
        f.setAccessible(true);
        // Zeroing nextToastTime ends ToastHelper's silence window. ShadowToast.reset then clears
        // the latest toast, so a later call returns null unless something new was shown.
        f.set(ToastHelper.getInstance(), 0L);
        ShadowToast.reset();
        return t;
    }

    static String signinDialogTitle(PostActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is shown as a fragment tagged ChooseSigninMethod. Its dialog title names the
        // action that needed the sign-in.
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("ChooseSigninMethod"));
        String title = shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
        ((android.support.v4.app.DialogFragment) a.getSupportFragmentManager().findFragmentByTag("ChooseSigninMethod")).dismiss();
        // Idled after the dismiss so the fragment is gone before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        return title;
    }

    /** Clicks the view showing this text, or the clickable view around it. */
    static void clickText(View root, String text) {
        // If the text is absent, find returns null and the walk up fails with a
        // NullPointerException. The walk stops at the first clickable ancestor, such as a menu
        // entry's row.
        View v = find(root, text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, String text) {
        // Unlike a visibility-aware search, this one also matches hidden views. The first match in
        // depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static boolean loadingMore(PostActivity a) {
        return ((com.telmevo.app.widget.LoadMoreLayout) a.findViewById(R.id.lay_load_more)).getIsLoadingMore();
    }

    static String comment(RecyclerView list, int row) {
        // viewAt scrolls and lays out first, since only bound rows have views.
        return text(viewAt(list, row), R.id.content_text);
    }

    @Test
    public void a_openPostLoadsDetailAndStatistics() throws Exception {
        // Not cached yet: /post/read_all_info, then the comments and their authors
        PostActivity a = open(101, 1, 3);
        assertEquals("今天教孩子唱《小星星》", a.getSupportActionBar().getTitle());
        RecyclerView list = list(a);
        assertEquals("王老师", text(list.getChildAt(0), R.id.name_text));
        assertEquals("我家孩子已经会唱了！", text(list.getChildAt(1), R.id.content_text));
        assertEquals("真棒，继续加油", text(list.getChildAt(2), R.id.content_text));
        // The heart is outlined because nobody signed in has liked it yet.
        assertEquals(R.drawable.heart_outlined, drawable(a.findViewById(R.id.action_like)));

        // Cached: /post/statistic brings the counts others changed in the meantime
        String teacher = teacher();
        // The second user likes and comments on the server, so the app's cached post is out of
        // date until its statistics call.
        api(teacher, "/post/like", "{\"post_id\":101}");
        api(teacher, "/comment/add", "{\"post_id\":101,\"txt\":\"再唱一遍\"}");
        // The new comment makes four rows. The cache must then follow the server: 1 like and 3
        // comments.
        open(101, 1, 4);
        assertEquals(1, (int) PostManager.getInstance().getPost(101).getPost().getLikeCnt());
        assertEquals(3, (int) PostManager.getInstance().getPost(101).getPost().getCommentCnt());

        // A post that is gone: the error toast, and back to the main screen
        PostActivity gone = start(PostActivity.class, new Intent().putExtra("ObjId", 999L));
        // The screen for the missing post starts MainActivity and shows the error. It was built by
        // start, so it is torn down with the others.
        waitFor(() -> shadowOf(gone).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(gone).getNextStartedActivity().getComponent().getClassName());
        assertEquals(a.getString(R.string.toast_unexpected_error), toast());
    }

    @Test
    public void b_commentsRefreshLoadMoreAndSort() throws Exception {
        String teacher = teacher();
        long fifth = 0;
        // 22 comments take the post past one page of 20. The fifth comment's id is kept so it can
        // be liked.
        for (int i = 1; i <= 22; i++) {
            long id = api(teacher, "/comment/add", "{\"post_id\":103,\"txt\":\"第" + i + "条\"}").getLong("id");
            if (i == 5) fifth = id;
        }
        api(teacher, "/comment/like", "{\"comment_id\":" + fifth + "}");

        // The first page of 20, oldest first; scrolling to its end loads the rest
        PostActivity a = open(103, 2, 21);
        RecyclerView list = list(a);
        assertEquals("第1条", comment(list, 1));
        // Scrolling far past the end triggers a load. 23 rows with loading ended means the last
        // two arrived.
        act(a, () -> list.scrollBy(0, 100000), () -> list.getAdapter().getItemCount() == 23 && !loadingMore(a));
        assertEquals("第22条", comment(list(a), 22));
        // Nothing more to load: the list stays as it is
        act(a, () -> {
            // Scrolling up and back down starts another load, which must end with nothing added.
            list(a).scrollBy(0, -300);
            list.scrollBy(0, 100000);
            // The flag is set by the scroll itself, before any answer comes back.
            assertTrue(loadingMore(a));
        }, () -> !loadingMore(a));
        assertEquals(23, list.getAdapter().getItemCount());

        // The sort menu: recommended puts the liked comment first, then back to the time order
        shadowOf(a).clickMenuItem(R.id.action_more);
        // clickText climbs from the menu text to its clickable entry.
        clickText(a.getWindow().getDecorView(), a.getString(R.string.sort_desc));
        // The recommended order reloads one page of 20 (21 rows), with the liked fifth comment at
        // the top.
        waitFor(() -> list.getAdapter().getItemCount() == 21 && !dialogShown(a));
        assertEquals("第5条", comment(list(a), 1));
        shadowOf(a).clickMenuItem(R.id.action_more);
        clickText(a.getWindow().getDecorView(), a.getString(R.string.sort_asc));
        // No wait here: the 23 time-ordered rows are back at once.
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals("第1条", comment(list(a), 1));

        // Pull to refresh shows a comment written meanwhile
        PostActivity b = open(104, 3, 1);
        api(teacher, "/comment/add", "{\"post_id\":104,\"txt\":\"新的一条\"}");
        pullToRefresh(b);
        // The comment written on the server shows up as row 1, right after the header.
        assertEquals("新的一条", comment(list(b), 1));
    }

    /** What the pull gesture does: the spinner shows and the layout's listener runs; waits until it stops. */
    static void pullToRefresh(PostActivity a) throws Exception {
        // Reflection because the layout offers no getter for its OnRefreshListener.
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        android.support.v4.widget.SwipeRefreshLayout layout = (android.support.v4.widget.SwipeRefreshLayout) a.findViewById(R.id.lay_load_more);
        // The spinner is set first, as a pull would leave it, so the wait below sees the activity
        // clear it.
        layout.setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        // Ends when the activity has stopped the spinner and no loading dialog is up.
        waitFor(() -> !layout.isRefreshing() && !dialogShown(a));
    }

    @Test
    public void c_likeAndUnlikePostAndComment() throws Exception {
        // Signed out, a like asks to sign in first
        PostActivity out = open(101, 1, 4);
        // Four rows, because a_ added a comment to post 101 on the server.
        out.findViewById(R.id.action_like).performClick();
        assertEquals(out.getString(R.string.cmt_like), signinDialogTitle(out));
        // more_container on a comment row is its like control. Signed out, it asks for sign-in
        // with the same title as the post's heart.
        list(out).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.more_container).performClick();
        assertEquals(out.getString(R.string.cmt_like), signinDialogTitle(out));

        signIn();
        // Screens opened while signed out are closed, so the new one starts with the signed-in
        // session.
        closeScreens();
        PostActivity a = open(101, 1, 4);
        View heart = a.findViewById(R.id.action_like);
        // The heart's drawable changes once the server has answered. The server then counts 2: the
        // like from a_ plus this one.
        act(a, heart::performClick, () -> drawable(heart) == R.drawable.heart);
        assertEquals(2, postOnServer(101).getInt("like_cnt"));
        act(a, heart::performClick, () -> drawable(heart) == R.drawable.heart_outlined);
        assertEquals(1, postOnServer(101).getInt("like_cnt"));
        // isLiked follows the unlike, so the cache and the icon agree.
        assertFalse(PostManager.getInstance().isLiked(101));

        // The comment's heart and count change in its row
        View row = list(a).findViewHolderForAdapterPosition(1).itemView;
        // Compared as text, since the count view shows a string; it goes from 0 to 1 and back.
        act(a, () -> row.findViewById(R.id.more_container).performClick(), () -> "1".equals(text(row, R.id.like_cnt_text)));
        assertEquals(R.drawable.heart, drawable(row.findViewById(R.id.like_icon)));

        act(a, () -> row.findViewById(R.id.more_container).performClick(), () -> "0".equals(text(row, R.id.like_cnt_text)));
        assertEquals(R.drawable.comment_heart_outlined, drawable(row.findViewById(R.id.like_icon)));
        // No toast at all during these likes, so toast() returns null after its earlier reset.
        assertNull(toast());
    }

    static JSONObject postOnServer(long id) throws Exception {
        // Read with client credentials, so the result does not depend on the app's session.
        return api(null, "/post/read", "{\"id\":[" + id + "]}").getJSONArray("objs").getJSONObject(0);
    }

    static java.io.File png(String name) throws Exception {
        java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A solid 320x240 bitmap written as PNG into the cache dir, so picker results point at a
        // real file that can be decoded.
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(320, 240, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Types the text and sends; waits for the new row. */
    static View send(PostActivity a, String text, int rows) throws Exception {
        ((EditText) a.findViewById(R.id.cmt_input)).setText(text);
        // action_remove_obj is the send button here. rows is the count expected after sending, and
        // the new comment is the last row.
        act(a, () -> a.findViewById(R.id.action_remove_obj).performClick(), () -> list(a).getAdapter().getItemCount() == rows);
        assertEquals(a.getString(R.string.action_success), toast());
        return viewAt(list(a), rows - 1);
    }

    static View viewAt(RecyclerView list, int row) {
        list.scrollToPosition(row);
        lay(list);
        // findViewHolderForAdapterPosition returns null for a row that is not bound; scrolling and
        // laying out first binds it.
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    static JSONObject lastCommentOnServer(long postId) throws Exception {
        org.json.JSONArray a = api(null, "/comment/added", "{\"post_id\":" + postId + "}").getJSONArray("objs");
        // The last element of /comment/added is taken as the newest comment.
        return a.getJSONObject(a.length() - 1);
    }

    /** Taps the input, which shows the attachment tools again, and taps one of them. */
    static void tool(PostActivity a, int id) {
        a.findViewById(R.id.cmt_input).clearFocus();
        // Focus is cleared first, so requestFocus is a real change and the input's focus handling
        // runs.
        a.findViewById(R.id.cmt_input).requestFocus();
        assertTrue(a.findViewById(id).isShown());
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void chooseImageSource(PostActivity a, int which) {
        tool(a, R.id.action_attach_image);
        // which is the item index in the source dialog: 1 for the gallery, 0 for the camera in
        // these tests.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void reply(PostActivity a, Intent started, Intent data) {
        // Hands the screen a RESULT_OK answer for an intent it started, the way onActivityResult
        // would receive it.
        shadowOf(a).receiveResult(started, android.app.Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void d_addCommentsWithTextReplyImageVideoAndLinkedObject() throws Exception {
        signIn();
        // Post 102 has no comments yet: one row.
        PostActivity a = open(102, 1, 1);
        EditText input = (EditText) a.findViewById(R.id.cmt_input);
        // Nothing to send
        a.findViewById(R.id.action_remove_obj).performClick();
        // An empty draft is refused with toast_cmt_too_long and nothing is sent.
        assertEquals(a.getString(R.string.toast_cmt_too_long), toast());

        View row = send(a, "我来说两句", 2);
        assertEquals("我来说两句", text(row, R.id.content_text));
        assertEquals("我来说两句", lastCommentOnServer(102).getString("txt"));

        // A reply names the comment it answers
        row.findViewById(R.id.reply_container).performClick();
        // After a tap on reply, the hint names the author of the comment being answered, here the
        // app's own user.
        assertEquals(a.getString(R.string.txt_add_comment) + " 小明爸爸", input.getHint().toString());
        row = send(a, "补充一下", 3);
        assertEquals(a.getString(R.string.comment_to) + "小明爸爸", text(row, R.id.reply_to_name_text));
        assertEquals("我来说两句", text(row, R.id.reply_to_content_text));

        // A picture from the gallery, then one from the camera: uploaded, added, shown in the row
        chooseImageSource(a, 1);
        // Item 1 starts a gallery pick over external images.
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        reply(a, pick, new Intent().setData(android.net.Uri.fromFile(png("gallery.png"))));
        assertTrue(a.findViewById(R.id.iv_picked_cover).isShown());
        // Empty text is accepted with a picture attached. The server stores the comment as type
        // 105.
        row = send(a, "", 4);
        assertTrue(row.findViewById(R.id.image_view).isShown());
        assertEquals(105, lastCommentOnServer(102).getInt("obj_type"));

        chooseImageSource(a, 0);
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera writes to the URI the screen chose. The test copies a PNG there itself, then
        // replies with an empty intent.
        android.net.Uri out = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.copy(png("camera.png").toPath(), new java.io.File(out.getPath()).toPath());
        reply(a, capture, new Intent());
        row = send(a, "拍的照片", 5);
        assertTrue(row.findViewById(R.id.image_view).isShown());

        // A video from AddVideoActivity
        tool(a, R.id.action_link_channel);
        // The link-channel tool opens AddVideoActivity. Its result extras describe the video to
        // attach.
        Intent addVideo = shadowOf(a).getNextStartedActivity();
        assertEquals(AddVideoActivity.class.getName(), addVideo.getComponent().getClassName());
        reply(a, addVideo, new Intent().putExtra("Name", "小熊过河").putExtra("Intro", "互相帮助").putExtra("Cover", png("cover.png").getPath())
                .putExtra("Vid", "XMTAwMDAwMDAx").putExtra("Duration", 300));
        // The attached video makes this comment type 101 on the server, and the row shows its
        // name.
        row = send(a, "", 6);
        assertEquals("小熊过河", text(row, R.id.video_title));
        assertEquals(101, lastCommentOnServer(102).getInt("obj_type"));

        // A song of this channel, chosen in ChannelObjActivity
        tool(a, R.id.action_link_obj);
        // The chooser start is waited for, since it is not recorded at once like the other tools.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(ChannelObjActivity.class.getName(), chooser.getComponent().getClassName());
        assertTrue(chooser.getBooleanExtra("ChooseChlObj", false));
        // ObjIdx 0 with SeriesIdx -1 picks the channel's first object, which the server then
        // stores as obj_id 201.
        reply(a, chooser, new Intent().putExtra("ObjIdx", 0).putExtra("SeriesIdx", -1));
        assertTrue(a.findViewById(R.id.iv_channel_cover).isShown());
        row = send(a, "一起听", 7);
        assertEquals("小星星", text(row, R.id.video_title));
        assertEquals(201, lastCommentOnServer(102).getInt("obj_id"));
        // Prints the screenshot's path so the finished comment list can be looked at.
        System.out.println("screenshot: " + screenshot(a.getWindow().getDecorView(), "post_comments").getAbsolutePath());
    }

    @Test
    public void e_removeAttachmentsAndClearCover() throws Exception {
        signIn();
        PostActivity a = open(104, 3, 2);
        // The comment count is read first, so the end can check that exactly one comment was
        // added.
        int before = api(null, "/post/read", "{\"id\":[104]}").getJSONArray("objs").getJSONObject(0).getInt("cmt_cnt");
        chooseImageSource(a, 1);
        // The started intent is the gallery pick that chooseImageSource triggered.
        reply(a, shadowOf(a).getNextStartedActivity(), new Intent().setData(android.net.Uri.fromFile(png("drop.png"))));
        assertTrue(a.findViewById(R.id.lay_cover).isShown());
        // Clearing the cover removes the picture from the draft, not only its preview, as the
        // refused send below shows.
        a.findViewById(R.id.action_clear_cover).performClick();
        assertFalse(a.findViewById(R.id.lay_cover).isShown());
        // The picture is gone from the draft: nothing is left to send
        a.findViewById(R.id.action_remove_obj).performClick();
        assertEquals(a.getString(R.string.toast_cmt_too_long), toast());

        // A video taken off again: only the text goes out
        tool(a, R.id.action_link_channel);
        reply(a, shadowOf(a).getNextStartedActivity(), new Intent().putExtra("Name", "乌鸦喝水").putExtra("Cover", png("v.png").getPath())
                .putExtra("Vid", "XMTAwMDAwMDAy").putExtra("Duration", 240));
        assertTrue(a.findViewById(R.id.iv_picked_cover).isShown());
        // The video's cover is cleared before sending, so the comment must go out with no obj_id.
        a.findViewById(R.id.action_clear_cover).performClick();
        View row = send(a, "只有文字", 3);
        assertFalse(row.findViewById(R.id.video_container).isShown());
        assertFalse(lastCommentOnServer(104).has("obj_id"));
        assertEquals(before + 1, api(null, "/post/read", "{\"id\":[104]}").getJSONArray("objs").getJSONObject(0).getInt("cmt_cnt"));
    }

    @Test
    public void f_deleteOwnCommentFromItsMenu() throws Exception {
        signIn();
        // Four rows: post 101 with its three comments after a_.
        PostActivity a = open(101, 1, 4);
        RecyclerView list = list(a);
        // Others' comments have no menu
        assertFalse(viewAt(list, 2).performLongClick());
        View mine = viewAt(list, 1);
        assertEquals("我家孩子已经会唱了！", text(mine, R.id.content_text));
        act(a, () -> {
            mine.performLongClick();
            // No real context menu is shown here, so the chosen item is passed straight to
            // onContextItemSelected.
            a.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_delete));
        }, () -> list.getAdapter().getItemCount() == 3);
        assertEquals("真棒，继续加油", comment(list(a), 1));
        // Two comments are left for post 101 on the server.
        assertEquals(2, api(null, "/comment/added", "{\"post_id\":101}").getJSONArray("objs").length());

        // Removed on the server meanwhile (by the channel's owner): the error toast
        PostActivity b = open(102, 1, 7);
        // The newest comment is removed on the server before the app tries to delete it.
        api(teacher(), "/comment/remove", "{\"post_id\":102,\"comment_id\":" + lastCommentOnServer(102).getLong("id") + "}");
        View last = viewAt(list(b), 6);
        act(b, () -> {
            last.performLongClick();
            b.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_delete));
        }, () -> true);
        assertEquals(b.getString(R.string.toast_unexpected_error), toast());

        // Scrolling recycles the rows: one bound again for another user's comment offers no menu
        String teacher = teacher();
        long post = api(teacher, "/post/add", "{\"channel_id\":1,\"title\":\"长评论\",\"detail\":\"d\"}").getLong("id");
        long own = api(SessionManager.getInstance().getAccessToken(), "/comment/add", "{\"post_id\":" + post + ",\"txt\":\"我的\"}").getLong("id");
        for (int i = 1; i <= 16; i++) api(teacher, "/comment/add", "{\"post_id\":" + post + ",\"txt\":\"第" + i + "条\"}");
        // 18 rows: the header, the app user's comment, then 16 of the second user's.
        PostActivity c = open(post, 1, 18);
        for (int row = 1; row < 18; row++) {
            View v = viewAt(list(c), row);
            // Rows are expected to carry their comment's id as tag. Every row not tagged with the
            // own comment must refuse a long click, even after being rebound from that row.
            if (!Long.valueOf(own).equals(v.getTag())) assertFalse(v.performLongClick());
        }
    }

    @Test
    public void g_addToCourseCalendarFromTheMenu() throws Exception {
        // Signed out explicitly, since earlier tests left a session.
        SessionManager.getInstance().signout();
        // Three rows, because f_ deleted one comment of post 101.
        PostActivity out = open(101, 1, 3);
        shadowOf(out).clickMenuItem(R.id.action_setup_course);
        assertEquals(out.getString(R.string.cmt_setup_course), signinDialogTitle(out));
        // Signed out, the menu item only asks for sign-in and starts no screen.
        assertNull(shadowOf(out).getNextStartedActivity());

        signIn();
        closeScreens();
        PostActivity a = open(101, 1, 3);
        shadowOf(a).clickMenuItem(R.id.action_setup_course);
        Intent setup = shadowOf(a).getNextStartedActivity();
        assertEquals(CourseSetupActivity.class.getName(), setup.getComponent().getClassName());
        // The course screen gets the post's id as PostId.
        assertEquals(101L, setup.getLongExtra("PostId", 0));
    }

    static String started(PostActivity a, View v) {
        v.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        // Gives the simple class name, a colon, then the Url extra if present and ObjId otherwise,
        // e.g. "AudioActivity:202". The regex drops everything up to the last dot.
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + (i.hasExtra("Url") ? i.getStringExtra("Url") : i.getLongExtra("ObjId", 0));
    }

    @Test
    public void h_openAttachmentsFromThePostAndFromComments() throws Exception {
        // From comments: the picture, the video, the song; and a game a teacher linked
        PostActivity a = open(102, 1, 6);
        // Six rows: the header and d_'s comments less the last one, which f_ removed; row 3 is the
        // gallery picture.
        RecyclerView list = list(a);
        // The picture opens with the URL of its uploaded file under /files.
        assertTrue(started(a, viewAt(list, 3).findViewById(R.id.image_view)).startsWith("ImageActivity:" + server.baseUrl() + "/files/"));
        // Comment index 4 is row 5, because row 0 is the post itself.
        long video = CommentCache.getInstance().getCommentAt(102, 4, false).getObjId();
        assertEquals("YoukuVideoActivity:" + video, started(a, viewAt(list, 5).findViewById(R.id.video_container)));
        // A game comment added on the server becomes row 6 on a newly opened screen.
        api(teacher(), "/comment/add", "{\"post_id\":102,\"txt\":\"玩一玩\",\"obj_id\":401,\"obj_type\":102}");
        PostActivity b = open(102, 1, 7);
        assertEquals("OfflineGameActivity:401", started(b, viewAt(list(b), 6).findViewById(R.id.video_container)));
        assertEquals("认识颜色", text(viewAt(list(b), 6), R.id.video_title));

        // From the post: the song a post in the channel feed carries
        String teacher = teacher();
        long song = api(teacher, "/post/add", "{\"channel_id\":1,\"title\":\"听两只老虎\",\"obj_id\":202,\"obj_type\":100}").getLong("id");
        // Loading the channel's first page fetches the song the new post carries, which the post
        // screen needs to show its title.
        PostManager.getInstance().loadPage(com.telmevo.app.auth.AppUtils.getUserKey(), 1, false);
        waitFor(() -> com.telmevo.channel.cache.AudioManager.getInstance().getAudio(202) != null);
        PostActivity c = open(song, 1, 1);
        assertEquals("两只老虎", text(viewAt(list(c), 0), R.id.MediaTitle));
        // The header's MediaPanel opens the audio screen for object 202.
        assertEquals("AudioActivity:202", started(c, viewAt(list(c), 0).findViewById(R.id.MediaPanel)));

        // From a page post: its page asks the app, through the "wdl" bridge, to open a game
        long page = api(teacher, "/post/add", "{\"channel_id\":1,\"title\":\"游戏合集\",\"detail\":\"<p>合集</p>\",\"is_txt\":0}").getLong("id");
        // (not made visible: Robolectric's WebView never gets a height, so the header's pre-draw wait would never end)
        org.robolectric.android.controller.ActivityController<PostActivity> dc = Robolectric.buildActivity(PostActivity.class,
                new Intent().putExtra("ObjId", page).putExtra("ChlId", 1L)).create().start().resume();
        // Kept with the other controllers so closeScreens tears it down as well.
        screens.add(dc);
        PostActivity d = dc.get();
        waitFor(() -> list(d).getAdapter().getItemCount() == 1 && !dialogShown(d));
        android.webkit.WebView web = (android.webkit.WebView) viewAt(list(d), 0).findViewById(R.id.WebView);
        // The page's JavaScript interface, registered under "wdl"; calling openObj directly does
        // what the page's script would.
        com.telmevo.app.widget.WebBridge bridge = (com.telmevo.app.widget.WebBridge) shadowOf(web).getJavascriptInterface("wdl");
        // The id arrives as a string, as from JavaScript. The game is fetched before its screen
        // opens.
        bridge.openObj(102, "402");
        // meanwhile the result of another screen's game arrives: it opens nothing here
        de.greenrobot.event.EventBus.getDefault().post(new com.telmevo.channel.event.MediaResultEvent(0, "", 0, 102, 401));
        // Nothing has started yet, neither from the foreign result nor from the fetch still
        // running.
        assertNull(shadowOf(d).peekNextStartedActivity());
        // Only the answer for 402 starts the game screen.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent game = shadowOf(d).getNextStartedActivity();
        assertEquals(OfflineGameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(402L, game.getLongExtra("ObjId", 0));
        // A type the page may not open
        bridge.openObj(104, "1");
        // Type 104 is refused with a toast and no screen.
        assertEquals(d.getString(R.string.toast_unsupported_content_type), toast());
    }

    @Test
    public void i_backAndUpReturnThePostIndex() throws Exception {
        // Opened from a notification, with no main screen behind it: back starts the main screen
        PostActivity pushed = open(101, 1, 3);
        // With no MainActivity built in this test, back starts one.
        pushed.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(pushed).getNextStartedActivity().getComponent().getClassName());

        // Once a MainActivity exists, back and up finish the post screen with a result instead.
        start(MainActivity.class, new Intent());
        for (int way = 0; way < 2; way++) {
            PostActivity a = open(101, 1, 3);
            ((EditText) a.findViewById(R.id.cmt_input)).setText("草稿");
            // way 0 is the back key, way 1 the action bar's up item.
            if (way == 0) a.onBackPressed(); else shadowOf(a).clickMenuItem(android.R.id.home);
            assertTrue(a.isFinishing());
            assertEquals(android.app.Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("ObjIdx", -1));
            // The draft typed above is cleared on leaving.
            assertEquals("", ((EditText) a.findViewById(R.id.cmt_input)).getText().toString());
        }
    }

    @Test
    public void j_refusalsShowAnErrorAndKeepTheDraft() throws Exception {
        signIn();
        // Reads and resets any toast left from signing in, so the later waits see only new ones.
        toast();
        String teacher = teacher();
        long p = api(teacher, "/post/add", "{\"channel_id\":1,\"title\":\"马上删除\"}").getLong("id");
        api(teacher, "/comment/add", "{\"post_id\":" + p + ",\"txt\":\"一楼\"}");
        PostActivity a = open(p, 1, 2);
        // The post is removed on the server after the screen loaded it, so each later request is
        // refused.
        api(teacher, "/post/remove", "{\"post_id\":" + p + ",\"channel_id\":1}");

        View heart = a.findViewById(R.id.action_like);
        // Waits on any toast, since the refusal shows only as one.
        act(a, heart::performClick, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.toast_unexpected_error), toast());
        // The refused like leaves both the heart and isLiked unchanged.
        assertEquals(R.drawable.heart_outlined, drawable(heart));
        assertFalse(PostManager.getInstance().isLiked(p));

        View row = viewAt(list(a), 1);
        act(a, () -> row.findViewById(R.id.more_container).performClick(), () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.toast_unexpected_error), toast());
        // The comment's count stays "0" after its refused like.
        assertEquals("0", text(row, R.id.like_cnt_text));

        EditText input = (EditText) a.findViewById(R.id.cmt_input);
        input.setText("还在吗");
        act(a, () -> a.findViewById(R.id.action_remove_obj).performClick(), () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.action_failed), toast());
        // A refused send keeps the typed text and adds no row.
        assertEquals("还在吗", input.getText().toString());
        assertEquals(2, list(a).getAdapter().getItemCount());

        pullToRefresh(a);
        // A refresh of the removed post ends with the error toast as well.
        assertEquals(a.getString(R.string.toast_unexpected_error), toast());
    }

    @Test
    public void k_cachesChangeCountsOnceAndServeLoadedLists() throws Exception {
        // Works on the caches directly, with the posts and comments the earlier tests loaded.
        String key = com.telmevo.app.auth.AppUtils.getUserKey();
        PostManager posts = PostManager.getInstance();
        com.telmevo.channel.model.Post post = posts.getPost(104).getPost();
        int likes = post.getLikeCnt();
        // Unliking a post that is not liked leaves its count as it is.
        posts.unlikePostLocally(104);
        assertEquals(likes, (int) post.getLikeCnt());
        posts.likePostLocally(104);
        posts.likePostLocally(104);
        // A second local like counts once: likes + 1, not + 2.
        assertEquals(likes + 1, (int) post.getLikeCnt());
        assertEquals(0, posts.likePost(key, 104));
        post.setLikeCnt(0);
        posts.unlikePostLocally(104);
        // With the count at 0, a local unlike does not take it below 0.
        assertEquals(0, (int) post.getLikeCnt());
        assertEquals(0, posts.unlikePost(key, 104));

        CommentCache comments = CommentCache.getInstance();
        long id = comments.getCommentAt(101, 0, false).getId();
        int cnt = comments.getComment(id).getLikeCnt();
        comments.likeCommentById(id);
        comments.likeCommentById(id);
        // Comments follow the same rule: two likes add one, and two cancels take it back.
        assertEquals(cnt + 1, (int) comments.getComment(id).getLikeCnt());
        assertEquals(0, comments.likeComment(key, id));
        comments.cancelLike(id);
        comments.cancelLike(id);
        assertEquals(cnt, (int) comments.getComment(id).getLikeCnt());
        // Loaded lists are served at once, without a new request
        assertEquals(0, comments.requestComments(key, 101, false));
        assertEquals(0, comments.requestComments(key, 103, true));
    }
}
