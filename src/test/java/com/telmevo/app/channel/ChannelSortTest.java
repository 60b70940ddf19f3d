/*
 * Checks the channel screen's sort menu. Another user first likes post 102, so the hot list can be
 * shown to exclude a post that is only liked. The test opens channel row 0 and switches the feed
 * between the hot and all lists, and choosing the objects item starts ChannelObjActivity for
 * channel 1. The choose helper drives the menu the way a user would, idling the main looper
 * between steps.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmevo.app.R;
import com.telmevo.app.view.ChannelActivity;
import com.telmevo.app.view.ChannelObjActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the channel's sort menu: hot (liked) posts, all posts, and the channel's objects. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSortTest extends ChannelTestBase {

    /**
     * Opens the sort menu, finds the item's TextView by its text anywhere in the decor view, and
     * clicks its parent row; each idle runs the queued main-thread work so the popup exists and
     * the click's reload starts.
     */
    static void choose(ChannelActivity channel, String item) {
        shadowOf(channel).clickMenuItem(R.id.menu_sort);
        idle();
        ((View) find(channel.getWindow().getDecorView(), item).getParent()).performClick();
        idle();
    }

    @Test
    public void sortMenuSwitchesListsAndOpensObjects() throws Exception {
        // The like is made as a different user, signed in only at the server, so the app's own
        // session is untouched.
        String other = bearer("+8613900000009");
        http("/post/like", "{\"post_id\":102}", other);
        ChannelActivity channel = openChannel(0);
        RecyclerView feed = (RecyclerView) channel.findViewById(R.id.channel_feed_list);
        waitFor(() -> feed.getAdapter().getItemCount() == 3);
        assertEquals("睡前儿歌推荐", text(feed, 1, R.id.title_view)); // newest first
        assertEquals(View.VISIBLE, feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.avatar).getVisibility()); // its image

        choose(channel, "热门帖子");
        // Both conditions are needed: the count alone could match before the mode has switched.
        waitFor(() -> channel.isHot() && feed.getAdapter().getItemCount() == 2); // the recommended post only, not the liked one
        assertEquals("今天教孩子唱《小星星》", text(feed, 1, R.id.title_view));

        // Switching back needs no wait here because the all-posts list is compared straight away,
        // newest first again.
        choose(channel, "全部帖子");
        assertEquals("睡前儿歌推荐", text(feed, 1, R.id.title_view));

        choose(channel, "收听");
        // Choosing the objects item starts an activity instead of reloading the feed, so the test
        // polls for the started Intent.
        waitFor(() -> shadowOf(channel).peekNextStartedActivity() != null);
        Intent objs = next(channel);
        assertEquals(ChannelObjActivity.class.getName(), objs.getComponent().getClassName());
        assertEquals(1L, objs.getLongExtra("ChlId", -1));
    }
}
