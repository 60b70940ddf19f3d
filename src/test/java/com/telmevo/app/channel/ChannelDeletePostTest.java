/*
 * Checks the long-press delete menu on feed rows. Another user's post does not consume a long
 * press and opens no dialog. The signed-in author's post opens a menu whose first item deletes the
 * post on the server and from both the full list and the hot list. The last part scrolls a longer
 * feed down and back up, checking that recycled rows offer the menu only on the author's own post.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmevo.app.R;
import com.telmevo.app.view.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 7: delete one's own post from its long-press menu; other users' posts have no such menu. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDeletePostTest extends ChannelTestBase {

    @Test
    public void ownPostIsDeletedFromLongPressMenu() throws Exception {
        signIn("+8613800000001"); // 王老师, author of post 101
        ChannelActivity channel = openChannel(0);
        RecyclerView feed = (RecyclerView) channel.findViewById(R.id.channel_feed_list);
        waitFor(() -> feed.getAdapter().getItemCount() == 3);
        ChannelSortTest.choose(channel, "热门帖子"); // the hot list is loaded before the delete
        waitFor(() -> channel.isHot() && feed.getAdapter().getItemCount() == 2);
        // Switches back to the full list before laying it out, so positions 1 and 2 hold the two
        // seed posts under the banner.
        ChannelSortTest.choose(channel, "全部帖子");
        layout(feed);

        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // performLongClick returns false when no listener consumed the press. The latest dialog is
        // still the same object, so no menu was opened.
        assertFalse(feed.findViewHolderForAdapterPosition(1).itemView.performLongClick()); // 小明爸爸's post
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());

        feed.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(menu);
        assertEquals("删除", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        // The feed drops from three rows to two once the delete has finished.
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        assertEquals("睡前儿歌推荐", text(feed, 1, R.id.title_view));
        // Reading post 101 back returns an empty objs array, so the post is gone on the server and
        // not only from the list.
        assertEquals(0, http("/post/read", "{\"id\":[101]}", null).getJSONArray("objs").length());
        ChannelSortTest.choose(channel, "热门帖子");
        assertEquals(1, feed.getAdapter().getItemCount()); // gone from the hot list too

        // Scrolling recycles the rows: one bound again for another user's post offers no menu
        String other = bearer("+8613800000002");
        // Twelve posts by another user in channel 3 make the feed long enough that scrolling has
        // to recycle row views.
        for (int i = 1; i <= 12; i++) http("/post/add", "{\"channel_id\":3,\"title\":\"第" + i + "帖\",\"detail\":\"d\"}", other);
        ChannelActivity third = openChannel(2);
        assertEquals(3L, third.getObjId());
        RecyclerView list = (RecyclerView) third.findViewById(R.id.channel_feed_list);
        waitFor(() -> list.getAdapter().getItemCount() == 13); // no banner row in this channel
        for (int i = 0; i < 25; i++) {
            int pos = i < 13 ? i : 24 - i; // down to post 104 (王老师's own, the oldest), then back up
            list.scrollToPosition(pos);
            layout(list);
            // The row's tag holds the post id. Only the row for post 104 is skipped, and every
            // other row must refuse the long press, whatever post it was bound to before.
            View row = list.findViewHolderForAdapterPosition(pos).itemView;
            if (!Long.valueOf(104).equals(row.getTag())) assertFalse(row.performLongClick());
        }
    }
}
