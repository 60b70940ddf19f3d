/*
 * Exercises the three object caches and AppUtils.openObject against the server. A single Results
 * listener takes both the MediaResultEvent posts from the EventBus and the ResourceLoadCallback
 * calls of directly built ResourceLoadTasks. It writes each one as a string, so results that
 * arrive in any order can be sorted before comparing. The test goes through first loads, a forced
 * failure made by pointing the API URL at a bad path, a batch read with an unknown id, and finally
 * the screen openObject starts for each type. The caches are singletons, so each step relies on
 * what the earlier steps loaded.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.event.MediaResultEvent;
import com.telmevo.channel.loader.ResourceKey;
import com.telmevo.channel.loader.ResourceLoadCallback;
import com.telmevo.channel.loader.ResourceLoadTask;
import com.telmevo.channel.model.Video;
import com.telmevo.user.session.SessionManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The object fetches (AudioManager, VideoCache, OfflineGameManager over ResourceLoadTask) and AppUtils.openObject. */
@RunWith(RobolectricTestRunner.class)
public class MediaFetchRulesTest extends MediaSupport {
    /**
     * Records every outcome as one line: an event as type:id:errorCode, a finished task as "done",
     * and a task error as "error:" plus its code.
     */
    public static class Results implements ResourceLoadCallback {
        public final List<String> seen = new ArrayList<>();

        /**
         * The public onEvent method is how this EventBus finds the subscriber method when the
         * object is registered.
         */
        public void onEvent(MediaResultEvent e) {
            seen.add(e.getObjectType() + ":" + e.getObjectId() + ":" + e.getErrorCode());
        }

        @Override
        public void onComplete(ResourceLoadTask task) {
            seen.add("done");
        }

        @Override
        public void onError(ResourceLoadTask task, int error, String errorMsg) {
            seen.add("error:" + error);
        }
    }

    /**
     * Built once and reused by every call to opened. getNextStartedActivity removes the intent it
     * returns, so each call sees only what its own openObject started.
     */
    static WebViewActivity screen;

    static String opened(int type, long id) {
        if (screen == null) {
            screen = org.robolectric.Robolectric.buildActivity(WebViewActivity.class).setup().get();
        }
        AppUtils.openObject(screen, type, id);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Gives the short class name and ObjId, e.g. ".view.AudioActivity:201", or null when
        // nothing was started. The null is how the cases with nothing playable are told apart.
        return next == null ? null : next.getComponent().getShortClassName() + ":" + next.getLongExtra("ObjId", -1);
    }

    @Test
    public void fetchesAreCachedOnceAtATimeReportFailuresAndOpenTheRightScreen() throws Exception {
        Results events = new Results();
        EventBus.getDefault().register(events);

        // a second call while one runs starts nothing; once loaded, the object is cached (0) with its author
        assertEquals(1, AudioManager.getInstance().fetchAudio(null, 201));
        // Both calls return 1 while 201 is not yet cached. Only three results are awaited below,
        // so this repeated call must not have led to a second read.
        assertEquals(1, AudioManager.getInstance().fetchAudio(null, 201));
        assertEquals(1, VideoCache.getInstance().requestVideo(null, 303));
        assertEquals(1, OfflineGameManager.getInstance().requestGame(null, 402));
        // Exactly three results: one per type, so the duplicate audio fetch added none.
        waitFor(() -> events.seen.size() == 3);
        // Sorted because the three reads may finish in any order. Types 100, 101 and 102 are the
        // audio, video and game fetches, each with error code 0.
        assertEquals(Arrays.asList("100:201:0", "101:303:0", "102:402:0"), events.seen.subList(0, 3).stream().sorted().toList());
        // 0 now, since each object is served from its cache with no new read.
        assertEquals(0, AudioManager.getInstance().fetchAudio(null, 201));
        assertEquals(0, VideoCache.getInstance().requestVideo(null, 303));
        assertEquals(0, OfflineGameManager.getInstance().requestGame(null, 402));
        assertEquals("小星星", AudioManager.getInstance().getAudio(201).getAudio().getName());
        assertFalse(OfflineGameManager.getInstance().getCache(402).getOfflineGame().getIsTxt());
        // The author of the loaded audio is cached in SessionManager as a side effect of the
        // fetch.
        assertEquals("王老师", SessionManager.getInstance().getUser(9001).getName());

        // a failed read (the API answers 20000) is reported with its code and may be tried again
        String api = ServerConfig.getInstance().getApiUrl();
        // Points only the API URL at a path that does not exist and keeps the mobile URL, so every
        // read fails until the URL is restored below.
        ServerConfig.getInstance().init(null, api + "/gone", ServerConfig.getInstance().getMobileUrl());
        events.seen.clear();
        assertEquals(1, AudioManager.getInstance().fetchAudio(null, 202));
        // Only two lines are expected: the audio fetch's event and this task's onError line. The
        // task therefore reports its failure through the callback.
        ResourceLoadTask failing = new ResourceLoadTask(null, Arrays.asList(new ResourceKey(101, 302)), events, false);
        // A positive return from start means the task was started.
        assertTrue(failing.start() > 0);
        waitFor(() -> events.seen.size() == 2);
        assertEquals(Arrays.asList("100:202:20000", "error:20000"), events.seen.stream().sorted().toList());
        // The failed object is left out of the cache. After the URL is restored, the same id
        // starts a new fetch (1), so the failure did not block a retry.
        assertNull(AudioManager.getInstance().getAudio(202));
        ServerConfig.getInstance().init(null, api, ServerConfig.getInstance().getMobileUrl());
        assertEquals(1, AudioManager.getInstance().fetchAudio(null, 202));

        // several objects in one read; an unknown id is simply not cached
        events.seen.clear();
        // One task with three keys of two types. 302 is a video, and 401 and 499 are games, with
        // 499 known to no one.
        new ResourceLoadTask(null, Arrays.asList(new ResourceKey(101, 302), new ResourceKey(102, 401), new ResourceKey(102, 499)),
                events, false).start();
        // Waits for the callback's "done" rather than a count, since the number of events a batch
        // posts is not checked here.
        waitFor(() -> events.seen.contains("done"));
        assertEquals("乌鸦喝水", VideoCache.getInstance().getVideo(302).getVideo().getName());
        assertEquals("认识颜色", OfflineGameManager.getInstance().getCache(401).getOfflineGame().getName());
        assertNull(OfflineGameManager.getInstance().getCache(499));

        // openObject: each kind to its screen; a direct file before a Youku id; nothing playable: a toast
        assertEquals(".view.AudioActivity:201", opened(100, 201));
        assertEquals(".view.YoukuVideoActivity:303", opened(101, 303));
        assertEquals(".view.VideoPlayerActivity:302", opened(101, 302));
        assertEquals(".view.OfflineGameActivity:402", opened(102, 402));
        // Type 105, used for pictures elsewhere in these tests, starts no screen from openObject.
        assertNull(opened(105, 501));
        // A video with only an id and a name has neither a file nor a Youku id. Putting it in the
        // cache lets openObject find it without loading it, and it then reports the failure with a
        // toast.
        Video empty = new Video(398L);
        empty.setName("空视频");
        VideoCache.getInstance().putVideo(empty);
        // quiet() first, or this toast could fall in the throttle window left by an earlier one.
        quiet();
        assertNull(opened(101, 398));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_operation_failed), ShadowToast.getTextOfLatestToast());
        // 399 is in no cache, so nothing starts. No toast is checked for this case.
        assertNull(opened(101, 399));
    }
}
