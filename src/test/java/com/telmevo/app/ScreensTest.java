package com.telmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevo.app.view.*;
import com.telmevo.app.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Every Activity of the manifest, MainActivity's three tabs and every dialog, opened the app's way and drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ScreensTest extends AppTestBase {

    /**
     * Runs every task already due on the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Class names of every activity passed to shot, kept sorted so that a failed final comparison
     * prints in a stable order.
     */
    private static final java.util.Set<String> shown = new java.util.TreeSet<>();

    /** Draws the activity; asserts that its content view (or, for a flow screen, its action bar title) shows. */
    private static <T extends Activity> T shot(T activity, String name) throws Exception {
        idle();
        // the first layout starts the NetworkImageViews' loads; Volley hands the pictures over
        // 100 ms (clock time) later: let 0.5 s pass, then draw again
        screenshot(activity.getWindow().getDecorView(), name);
        // Ten rounds of a 50 ms real sleep plus a 50 ms looper advance give 0.5 s on both clocks:
        // background threads see real time, and posted tasks see looper time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // The second draw overwrites the first PNG, now with the loaded pictures.
        screenshot(activity.getWindow().getDecorView(), name);
        shown.add(activity.getClass().getName());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content.getChildCount() > 0) {
            View view = content.getChildAt(0);
            // Robolectric's WebView measures itself as 0 high
            assertTrue(name, view.isShown() && (view.getHeight() > 0 || view instanceof WebView));
        } else {
            // The cast requires every activity without a content child to be an AppCompatActivity;
            // a plain Activity here fails with a ClassCastException.
            assertTrue(name, ((AppCompatActivity) activity).getSupportActionBar().getTitle().length() > 0);
        }
        return activity;
    }

    /** Draws the latest dialog at its own size over grey and returns it. */
    private static Dialog dialogShot(String name) throws Exception {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(name, dialog);
        assertTrue(name, dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // AT_MOST lets the dialog take its own size within a 20-pixel margin on each side of the
        // 480 by 800 frame; for example, a 300 by 200 dialog is drawn at offset 90, 300.
        root.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(760, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        canvas.translate((480 - root.getWidth()) / 2f, (800 - root.getHeight()) / 2f);
        root.draw(canvas);
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The height is checked only after the file is written, so a dialog that collapsed to zero
        // height still leaves its picture for inspection.
        assertTrue(name, root.getHeight() > 0);
        return dialog;
    }

    /**
     * Maps each activity built by next to its controller, so close can drive that activity's
     * lifecycle; an activity built elsewhere has no entry, and close would fail on it.
     */
    private static final java.util.Map<Activity, ActivityController<?>> controllers = new java.util.HashMap<>();

    /** Builds the activity that `from` started last (waiting for it), after checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // peek leaves the intent queued, and the get below removes it, so each started activity is
        // consumed once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // already on screen.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Ends an activity the way the system does once the user leaves it. */
    private static void close(Activity activity) {
        controllers.get(activity).pause().stop().destroy();
        idle();
    }

    /** The laid-out row of the list whose view textId shows text (waiting for it: lists fill from the server). */
    private static View row(Activity activity, RecyclerView list, int textId, String text) {
        View root = activity.getWindow().getDecorView();
        View[] found = new View[1];
        waitFor(() -> {
            // Each poll lays out the whole window again at 480 by 800, so rows bound since the
            // last poll become children of the list.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            // Stops at the first child whose text view matches exactly; found is an array so the
            // lambda can write to it.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                TextView tv = (TextView) list.getChildAt(i).findViewById(textId);
                if (tv != null && text.equals(tv.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waits on it keep polling instead of
        // throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void everyScreenAndDialogShowsItsViews() throws Exception {
        // a device that can play what the stand-in server serves (3 s, ready at once)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shot(loading, "LoadingActivity");
        MainActivity main = next(loading, MainActivity.class);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // LoadingActivity starts MainActivity from both onStart and onResume
        }
        RecyclerView channels = (RecyclerView) main.findViewById(R.id.recycler_view);
        // The tab shots need the six channels loaded first, or the list is drawn empty.
        waitFor(() -> count(channels) == 6);
        shot(main, "MainActivity_ChannelFragment");
        main.findViewById(R.id.tab_course).performClick();
        shot(main, "MainActivity_CourseFragment");
        main.findViewById(R.id.tab_profile).performClick();
        shot(main, "MainActivity_MeFragment");

        // signed out: the sign-in choice; each row opens the sign-in it names (its label and the
        // screen's title share the service's name), which signs in
        Class<?>[] signins = {WeChatSigninActivity.class, QQSigninActivity.class, WeiboSigninActivity.class};
        String[] services = {"微信", "QQ", "微博"};
        int[] rows = {R.id.action_first, R.id.action_second, R.id.action_third};
        for (int i = 0; i < 3; i++) {
            // Each round opens the options dialog afresh; only the first round draws it, and later
            // rounds reuse the latest dialog.
            main.findViewById(R.id.login_row).performClick();
            idle();
            Dialog options = i == 0 ? dialogShot("OptionsDialogFragment") : ShadowDialog.getLatestDialog();
            ViewGroup choice = (ViewGroup) options.findViewById(rows[i]);
            // The row's first child is its label, and this check ties the row order to the service
            // order.
            assertTrue(((TextView) choice.getChildAt(0)).getText().toString().contains(services[i]));
            choice.performClick();
            @SuppressWarnings("unchecked")
            AppCompatActivity signin = next(main, (Class<AppCompatActivity>) signins[i]);
            shot(signin, signins[i].getSimpleName());
            assertTrue(signin.getSupportActionBar().getTitle().toString().contains(services[i]));
            if (i == 0) {
                // the WeChat stand-in answers through the app's WXEntryActivity
                Intent resp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // The response is taken from the application's started-activity queue rather than
                // the sign-in activity's, and it must target WXEntryActivity.
                assertEquals(WXEntryActivity.class.getName(), resp.getComponent().getClassName());
                shot(Robolectric.buildActivity(WXEntryActivity.class, resp).setup().get(), "WXEntryActivity");
            }
            waitFor(signin::isFinishing);
            // Signing out after each round brings back login_row, which the next round clicks; the
            // wait below holds the loop until it shows.
            main.findViewById(R.id.logout_row).performClick();
            waitFor(() -> main.findViewById(R.id.login_row).isShown());
        }

        // phone sign-in
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        ((EditText) signin.findViewById(R.id.input_userid)).setText("13800000001");
        ((EditText) signin.findViewById(R.id.input_password)).setText("secret1");
        // The fields are filled before the shot, so the picture shows a completed form; the click
        // that follows signs in, and the signed-in tabs at the end depend on this session.
        shot(signin, "SigninActivity");
        signin.findViewById(R.id.signin_btn).performClick();
        waitFor(signin::isFinishing);

        // settings and push setup
        main.findViewById(R.id.settings_row).performClick();
        // shot returns its argument, so the same activity can be drawn and then used.
        SettingActivity setting = shot(next(main, SettingActivity.class), "SettingActivity");
        setting.findViewById(R.id.setting_push).performClick();
        shot(next(setting, SetupPushActivity.class), "SetupPushActivity");
        // the wait dialog of the requests (shown by hand: the stand-in server answers before it can be drawn)
        com.telmevo.app.widget.LoadingDialog.newInstance().show(setting.getFragmentManager(), "wait");
        // dialogShot returns the dialog, so it can be dismissed at once before the next screen.
        dialogShot("LoadingDialog").dismiss();

        // channel 1 (audio): feed, image, post, the course setup, its pickers; saving it adds a course
        main.findViewById(R.id.tab_home).performClick();
        // row waits until the channel is laid out; clicking the whole row opens the channel feed.
        row(main, channels, R.id.tv_title, "儿歌天地").performClick();
        ChannelActivity channel = next(main, ChannelActivity.class);
        RecyclerView feed = (RecyclerView) channel.findViewById(R.id.channel_feed_list);
        waitFor(() -> count(feed) >= 3);
        shot(channel, "ChannelActivity");
        // Clicking the avatar inside a feed row opens ImageActivity, while clicking the row itself
        // opens the post below.
        row(channel, feed, R.id.title_view, "睡前儿歌推荐").findViewById(R.id.avatar).performClick();
        close(shot(next(channel, ImageActivity.class), "ImageActivity"));
        row(channel, feed, R.id.title_view, "今天教孩子唱《小星星》").performClick();
        PostActivity post = next(channel, PostActivity.class);
        RecyclerView comments = (RecyclerView) post.findViewById(R.id.cmt_list);
        waitFor(() -> count(comments) >= 3);
        // Focusing the comment input shows the edit tools, which the shot and the next assertion
        // need.
        post.findViewById(R.id.cmt_input).requestFocus();
        shot(post, "PostActivity");
        assertTrue(post.findViewById(R.id.lay_edit_tools).isShown());
        post.findViewById(R.id.action_attach_image).performClick();
        dialogShot("ChoiceDialogFragment").dismiss();
        // clickMenuItem fires the options-menu item without opening the menu.
        shadowOf(post).clickMenuItem(R.id.action_setup_course);
        CourseSetupActivity course = next(post, CourseSetupActivity.class);
        // The post title field is filled from a request, so the shot waits for it.
        waitFor(() -> ((TextView) course.findViewById(R.id.lcu_post_title)).length() > 0);
        shot(course, "CourseSetupActivity");
        course.findViewById(R.id.cs_start_date).performClick();
        dialogShot("DatePickerFragment").dismiss();
        course.findViewById(R.id.cs_start_time).performClick();
        dialogShot("TimePickerFragment").dismiss();
        shadowOf(course).clickMenuItem(R.id.action_save_course);
        // Saving finishes the activity once the course is accepted, and that course fills the
        // signed-in course tab later.
        waitFor(course::isFinishing);
        // Activities are closed innermost first, so the back stack unwinds as it would for a user.
        close(course);
        close(post);

        // new post: its form, then the video form after a Youku search
        shadowOf(channel).clickMenuItem(R.id.menu_create_post);
        AddPostActivity add = shot(next(channel, AddPostActivity.class), "AddPostActivity");
        // The view with id channel in the new-post form leads to AddVideoActivity here.
        add.findViewById(R.id.channel).performClick();
        AddVideoActivity video = shot(next(add, AddVideoActivity.class), "AddVideoActivity");
        ((EditText) video.findViewById(R.id.add_video_url)).setText("http://v.youku.com/v_show/id_XMTAwMDAwMDAx.html");
        video.findViewById(R.id.add_video_search).performClick();
        // The name field shows only after the search has answered.
        waitFor(() -> video.findViewById(R.id.add_video_name).isShown());
        shot(video, "AddVideoActivity_found");
        close(video);
        close(add);
        close(channel);

        // the channel's own list: series, its episodes, the audio player
        row(main, channels, R.id.tv_title, "儿歌天地").findViewById(R.id.tv_button).performClick();
        // The tv_button clicked inside the channel row opens the channel's object list, while the
        // row itself opens the feed.
        ChannelObjActivity objs = next(main, ChannelObjActivity.class);
        RecyclerView objList = (RecyclerView) objs.findViewById(R.id.channel_obj_list);
        shot(objs, "ChannelObjActivity");
        row(objs, objList, R.id.tv_title, "晚安儿歌 第一季").performClick();
        // The same activity class opens again for the series' episodes, built from the intent the
        // first instance started.
        ChannelObjActivity episodes = next(objs, ChannelObjActivity.class);
        RecyclerView episodeList = (RecyclerView) episodes.findViewById(R.id.channel_obj_list);
        row(episodes, episodeList, R.id.tv_title, "摇篮曲").performClick();
        close(shot(next(episodes, AudioActivity.class), "AudioActivity"));

        // channel 2 (video): the Youku player from the feed, the player from the channel's list
        row(main, channels, R.id.tv_title, "动画故事").performClick();
        ChannelActivity channel2 = next(main, ChannelActivity.class);
        RecyclerView feed2 = (RecyclerView) channel2.findViewById(R.id.channel_feed_list);
        waitFor(() -> count(feed2) >= 1);
        shot(channel2, "ChannelActivity_video");
        // The footer of a feed row plays the video, while the whole row opens the post.
        row(channel2, feed2, R.id.title_view, "《小熊过河》观后感").findViewById(R.id.footer).performClick();
        close(shot(next(channel2, VideoPlayerActivity.class), "VideoPlayerActivity"));
        row(channel2, feed2, R.id.title_view, "《小熊过河》观后感").performClick();
        PostActivity post2 = next(channel2, PostActivity.class);
        waitFor(() -> count((RecyclerView) post2.findViewById(R.id.cmt_list)) >= 1);
        close(shot(post2, "PostActivity_video"));
        close(channel2);
        row(main, channels, R.id.tv_title, "动画故事").findViewById(R.id.tv_button).performClick();
        ChannelObjActivity objs2 = next(main, ChannelObjActivity.class);
        row(objs2, (RecyclerView) objs2.findViewById(R.id.channel_obj_list), R.id.tv_title, "乌鸦喝水").performClick();
        close(shot(next(objs2, VideoPlayerActivity.class), "VideoPlayerActivity_list"));
        // a Youku-only video (303) opens the Youku player
        com.telmevo.channel.cache.VideoCache.getInstance().requestVideo(null, 303);
        // The activity is built only after the cache holds video 303, which the intent names
        // through the ObjId extra.
        waitFor(() -> com.telmevo.channel.cache.VideoCache.getInstance().getVideo(303) != null);
        ActivityController<YoukuVideoActivity> youku =
                Robolectric.buildActivity(YoukuVideoActivity.class, new Intent().putExtra("ObjId", 303L)).setup();
        shot(youku.get(), "YoukuVideoActivity");
        // Built outside next, so its controller is ended here directly rather than through close.
        youku.pause().stop().destroy();

        // channel 3 (offline game): the game page, a link in it opens the web page
        row(main, channels, R.id.tv_title, "益智游戏").findViewById(R.id.tv_button).performClick();
        ChannelObjActivity objs3 = next(main, ChannelObjActivity.class);
        row(objs3, (RecyclerView) objs3.findViewById(R.id.channel_obj_list), R.id.tv_title, "数一数").performClick();
        OfflineGameActivity game = shot(next(objs3, OfflineGameActivity.class), "OfflineGameActivity");
        WebView page = (WebView) game.findViewById(R.id.offline_game_webview);
        // The test calls the WebView client's override hook with this link, as a tapped link
        // would.
        String link = server.baseUrl() + "/img/g402.png";
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        WebViewActivity web = shot(next(game, WebViewActivity.class), "WebViewActivity");
        // The web page must load exactly the link that the game page handed over.
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // screens that no code opens: started with the extras they read
        shot(Robolectric.buildActivity(ChannelSettingActivity.class,
                new Intent().putExtra("ChlId", 1L)).setup().get(), "ChannelSettingActivity");
        // Each recommended list is waited on until its server rows arrive, so its shot shows
        // content.
        RecommendedChannelActivity rechannel = Robolectric.buildActivity(RecommendedChannelActivity.class).setup().get();
        RecyclerView rechannels = (RecyclerView) rechannel.findViewById(R.id.rechannel_list);
        waitFor(() -> count(rechannels) > 0);
        shot(rechannel, "RecommendedChannelActivity");
        RecommendedPostActivity repost = Robolectric.buildActivity(RecommendedPostActivity.class).setup().get();
        RecyclerView reposts = (RecyclerView) repost.findViewById(R.id.repost_list);
        waitFor(() -> count(reposts) > 0);
        shot(repost, "RecommendedPostActivity");

        // signed in, with the course set up above
        main.findViewById(R.id.tab_course).performClick();
        // The course tab's list sits inside load_more_layout; searching from there avoids the
        // channel tab's list, which has the same id.
        RecyclerView weeks = (RecyclerView) main.findViewById(R.id.load_more_layout).findViewById(R.id.recycler_view);
        waitFor(() -> count(weeks) > 0);
        shot(main, "MainActivity_CourseFragment_signedin");
        main.findViewById(R.id.tab_profile).performClick();
        shot(main, "MainActivity_MeFragment_signedin");
        // logout_row must show on the profile tab, confirming that the phone sign-in still holds.
        assertTrue(main.findViewById(R.id.logout_row).isShown());

        java.util.Set<String> declared = new java.util.TreeSet<>();
        // Collects the activity names that the package manager reports for the app.
        for (android.content.pm.ActivityInfo info : main.getPackageManager().getPackageInfo(main.getPackageName(),
                android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            declared.add(info.name);
        }
        // Fails if any declared activity was never drawn, or if shot drew one that the package
        // does not declare.
        assertEquals(declared, shown);
    }
}
