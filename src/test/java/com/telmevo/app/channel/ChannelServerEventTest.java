/*
 * Registers one subscriber on the default EventBus and checks the two reply events that
 * ChannelCache produces. A successful fetchChannelList arrives as a PlainResponse, and the
 * channels and users it fills are then read from ChannelCache and SessionManager. A rejected
 * addFavorite arrives as a FlagResponse with the server's code and message. Events are kept in
 * arrival order, so the test reads index 0 for the list reply and index 1 for the error.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.event.FlagResponse;
import com.telmevo.channel.event.PlainResponse;
import com.telmevo.user.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;

/**
 * The stand-in server answers the app's own classes: ChannelCache.fetchChannelList comes back as
 * a PlainResponse with the channels, and a server-side error (a follow without a signed-in user)
 * comes back on the app's error path as the server's code and message.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelServerEventTest extends ChannelTestBase {

    /**
     * EventBus finds the public onEventMainThread methods by parameter type; both land in one list
     * so their order is checked as well.
     */
    public static class Events {
        final List<Object> got = new ArrayList<>();
        public void onEventMainThread(PlainResponse e) { got.add(e); }
        public void onEventMainThread(FlagResponse e) { got.add(e); }
    }

    @Test
    public void channelListRoundTripAndServerError() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        ChannelCache cache = ChannelCache.getInstance();
        // fetchChannelList returns 1 when it sends a request; the reply comes later as an event,
        // hence the wait below.
        assertEquals(1, cache.fetchChannelList(null));
        waitFor(() -> events.got.size() == 1);
        PlainResponse list = (PlainResponse) events.got.get(0);
        assertEquals(0, list.getCode());
        assertEquals(3, cache.getChannelListSize());
        assertEquals("动画故事", cache.getChannelByListIndex(1).getChannel().getName());
        // The list reply also fills SessionManager with the channels' users, so user 9001 can be
        // read without a separate fetch.
        assertEquals("王老师", SessionManager.getInstance().getUser(9001).getName());
        assertEquals(0, cache.fetchChannelList(null)); // held: no second request

        // No user is signed in, so the server refuses the follow and the reply comes back as a
        // FlagResponse.
        cache.addFavorite(null, 2);
        waitFor(() -> events.got.size() == 2);
        FlagResponse error = (FlagResponse) events.got.get(1);
        assertEquals(20001, error.getCode());
        assertEquals("请先登录", error.getMessage());
        assertEquals(3, cache.getChannelListSize()); // not followed locally either
        // An index past the three channels gives null rather than throwing.
        assertNull(cache.getChannelByListIndex(3));
    }
}
