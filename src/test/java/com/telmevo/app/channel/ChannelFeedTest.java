/*
 * Seeds channel 1 with 22 extra posts by one user. It then checks the first page, a pull to
 * refresh that brings a newer post to the top, and a scroll that loads the second page. Paging is
 * watched through the count PostManager reports for channel 1, which stays at 20 until the next
 * page arrives. The test ends by opening a channel id the list does not hold, which closes the
 * screen and shows a toast.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.telmevo.app.R;
import com.telmevo.app.view.ChannelActivity;
import com.telmevo.channel.cache.PostManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: a channel's banners and posts, pull to refresh, and load more past the first page. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedTest extends ChannelTestBase {

    @Test
    public void feedLoadsRefreshesAndPages() throws Exception {
        String other = bearer("+8613900000009");
        for (int i = 1; i <= 22; i++) http("/post/add", "{\"channel_id\":1,\"title\":\"帖子" + i + "\"}", other);

        ChannelActivity channel = openChannel(0);
        RecyclerView feed = (RecyclerView) channel.findViewById(R.id.channel_feed_list);
        waitFor(() -> feed.getAdapter().getItemCount() == 21); // banner + first page of 20
        assertEquals("用户0009", text(feed, 1, R.id.title));
        String today = new java.text.SimpleDateFormat("MM-dd ").format(new java.util.Date());
        assertTrue(text(feed, 1, R.id.subtitle).startsWith(today)); // the time the app reads from the post id
        assertEquals("帖子22", text(feed, 1, R.id.title_view));
        // Newest first: position 1 holds the last post added, and position 20 holds the twentieth
        // newest, 帖子3.
        assertEquals("帖子3", text(feed, 20, R.id.title_view));

        http("/post/add", "{\"channel_id\":1,\"title\":\"新帖\"}", other);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) channel.findViewById(R.id.channel_refresh_layout);
        // The refresh indicator is set first, so that waitFor can watch for the app to clear it
        // when the reload ends.
        refresh.setRefreshing(true);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals("新帖", text(feed, 1, R.id.title_view));
        // There are still 21 rows, because the refresh reloads one page of 20 instead of appending
        // to it.
        assertEquals(21, feed.getAdapter().getItemCount());

        // Scrolls down 600 pixels at a time, at most 20 times. The loop stops as soon as the count
        // PostManager reports for channel 1 is no longer 20, which means the second page has begun
        // to arrive.
        for (int i = 0; i < 20 && PostManager.getInstance().getCount(1, false) == 20; i++) {
            feed.scrollBy(0, 600);
            idle();
        }
        waitFor(() -> feed.getAdapter().getItemCount() == 26); // the second page: 帖子3 to 帖子1 and both seed posts
        assertEquals("今天教孩子唱《小星星》", text(feed, 25, R.id.title_view));
        assertEquals("王老师", text(feed, 25, R.id.title));

        // A channel the list does not hold cannot be opened.
        quietToasts();
        // Only create runs. A channel id missing from the held list makes the activity finish
        // straight away.
        ChannelActivity unknown = Robolectric.buildActivity(ChannelActivity.class,
                new Intent().putExtra("ObjId", 99L)).create().get();
        assertTrue(unknown.isFinishing());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
