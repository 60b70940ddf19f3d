/*
 * Checks the recommended-channels screen, which orders channels by follower count. Follows made at
 * the server by other users change that order. A pull to refresh shows the new order, and tapping
 * the top row opens that channel's ChannelActivity with its feed. Follows go through http and
 * bearer, so the app's own session plays no part in the counts.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.telmevo.app.R;
import com.telmevo.app.view.ChannelActivity;
import com.telmevo.app.view.RecommendedChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9: recommended channels, most followed first; pull to refresh; a tap opens the channel. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedChannelTest extends ChannelTestBase {

    @Test
    public void recommendedChannelsRefreshAndOpen() throws Exception {
        // One follow makes channel 3 the most followed, so it is listed first.
        http("/channel/follow", "{\"id\":3}", bearer("+8613900000021"));
        RecommendedChannelActivity screen = Robolectric.buildActivity(RecommendedChannelActivity.class,
                new Intent()).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rechannel_list);
        // The first load is asynchronous; its three rows arrive later.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("益智游戏", text(list, 0, R.id.Title));
        // Row 1 is read for its subtitle; the title of row 0 and the subtitle of row 1 both come
        // from the same reply.
        assertEquals("经典儿歌，每天听一首", text(list, 1, R.id.Subtitle));

        // Two more users follow channel 2, giving it two followers against channel 3's one, so the
        // refresh should put it on top.
        http("/channel/follow", "{\"id\":2}", bearer("+8613900000022"));
        http("/channel/follow", "{\"id\":2}", bearer("+8613900000023"));
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.rechannel_refresh_layout);
        // Marked as refreshing first so that isRefreshing turning false marks the end of the
        // reload pulled below.
        refresh.setRefreshing(true);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("动画故事", text(list, 0, R.id.Title));
        assertEquals("益智游戏", text(list, 1, R.id.Title));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = next(screen);
        // The tapped row's channel id travels as ObjId: channel 2, now first.
        assertEquals(2L, open.getLongExtra("ObjId", -1));
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, open).setup().get();
        assertFalse(channel.isFinishing());
        RecyclerView feed = (RecyclerView) channel.findViewById(R.id.channel_feed_list);
        // The channel's feed loads asynchronously; two items are expected before rows are read.
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        assertEquals("《小熊过河》观后感", text(feed, 1, R.id.title_view));
        assertEquals("小熊过河", text(feed, 1, R.id.status)); // its video
    }
}
