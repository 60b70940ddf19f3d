/*
 * Puts channel 77 into the app's channel cache even though the server has no such channel, then
 * runs each loader against it. The channel screen finishes and shows a toast. EpisodeQueue and
 * PostManager each post an event with the server's error code, and the Events subscriber collects
 * these through the default EventBus. The test also checks that a second queue call made while one
 * is pending reuses the same id, and that both loaders can be called again after a failure.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telmevo.app.view.ChannelActivity;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.QueueLoadEvent;
import com.telmevo.channel.event.ToggleResponse;
import com.telmevo.channel.model.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

/**
 * The loaders' error paths, for a channel the app still holds but the server no longer knows: the
 * feed screen closes, and the queue and post loads report the server's code and can be retried.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelLoaderErrorTest extends ChannelTestBase {

    /**
     * Collects every QueueLoadEvent and ToggleResponse delivered on the main thread, in the order
     * they arrive, so the test can wait on the list size and read each event by its index.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();
        public void onEventMainThread(QueueLoadEvent e) { got.add(e); }
        public void onEventMainThread(ToggleResponse e) { got.add(e); }
    }

    @Test
    public void unknownChannelFailsEachLoaderCleanly() throws Exception {
        Channel gone = new Channel(77L);
        gone.setName("已下线");
        gone.setType(100);
        // Putting the channel in the cache lets ChannelActivity find it, so this failure comes
        // from the server's reply and not from the lookup that fails for id 99 in the feed test.
        ChannelCache.getInstance().updateChannels(Collections.singletonMap(77L, gone));

        quietToasts();
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class,
                new Intent().putExtra("ObjId", 77L)).setup().get();
        waitFor(channel::isFinishing);
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());

        Events events = new Events();
        EventBus.getDefault().register(events);
        // loadQueue returns an id for the load it starts. Asking again before the reply arrives
        // returns that same id instead of starting a second request.
        int first = EpisodeQueue.getInstance().loadQueue(null, 77);
        assertEquals(first, EpisodeQueue.getInstance().startQueueLoad(null, 77)); // still pending
        waitFor(() -> events.got.size() == 1);
        QueueLoadEvent queue = (QueueLoadEvent) events.got.get(0);
        assertEquals(20007, queue.getCode());
        assertEquals(77L, queue.getChannelId());
        // The failed load leaves the queue for channel 77 empty.
        assertEquals(0, EpisodeQueue.getInstance().getQueueSize(77));
        // Once the event has been posted the load is no longer pending, so loadQueue hands out a
        // new id and a second event follows.
        assertNotEquals(first, EpisodeQueue.getInstance().loadQueue(null, 77)); // a retry starts anew
        waitFor(() -> events.got.size() == 2);

        // loadPage returns 1 on the first call and on the retry. Each failure arrives as a
        // ToggleResponse that carries the same code as the queue event and the server's message.
        assertEquals(1, PostManager.getInstance().loadPage(null, 77, true));
        waitFor(() -> events.got.size() == 3);
        ToggleResponse posts = (ToggleResponse) events.got.get(2);
        assertEquals(20007, posts.getCode());
        assertEquals("频道 77 不存在", posts.getMessage());
        assertEquals(1, PostManager.getInstance().loadPage(null, 77, true));
        waitFor(() -> events.got.size() == 4);
        // getRandom returns null for a channel whose queue never loaded.
        assertTrue(EpisodeQueue.getInstance().getRandom(77) == null);
    }
}
