/*
 * Drives PostManager's per-channel feed list. Posts are merged into a map of known posts, then id
 * pages replace or extend the channel's list. addPost inserts a new post and raises the channel's
 * post count in ChannelCache, and an ItemUpdateEvent deletes a post by id. Channel 5 is registered
 * in the shared ChannelCache first, and channel 6 is left without a list to show the error case.
 */
package com.telmevo.channel.cache;

import static org.junit.Assert.assertEquals;

import com.telmevo.channel.event.ItemUpdateEvent;
import com.telmevo.channel.model.Channel;
import com.telmevo.channel.model.Post;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The feed's list rules: new posts go below sticky ones, pages append, deletes remove by id. */
public class PostManagerRulesTest {

    static Post post(long id, Integer flag) {
        Post p = new Post(id);
        p.setFlag(flag);
        return p;
    }

    @Test
    public void feedListRules() {
        ChannelCache.getInstance().updateChannels(Collections.singletonMap(5L, new Channel(5L)));
        PostManager posts = new PostManager();
        Map<Long, Post> known = new HashMap<>();
        // Flag 16 marks post 11 as the sticky post that new posts must go below.
        known.put(11L, post(11, 16));
        known.put(12L, post(12, null));
        known.put(13L, post(13, 1));
        posts.mergePosts(known);
        posts.replacePosts(5, Arrays.asList(11L, 12L), null);
        posts.appendPosts(5, Collections.singletonList(13L), null); // the next page
        // The replace gave [11, 12] and the next page appended 13, so the normal list holds three.
        assertEquals(3, posts.getCount(5, false));
        assertEquals(0, posts.getCount(5, true)); // the hot list is kept apart

        // addPost returns the insert position: 1, right after sticky 11, giving [11, 14, 12, 13].
        assertEquals(1, posts.addPost(5, post(14, null))); // below the sticky post 11
        assertEquals(14L, (long) posts.getPostAt(5, 1, false).getPost().getId());
        // One addPost leaves channel 5's post count at 1.
        assertEquals(1, (int) ChannelCache.getInstance().getChannel(5).getChannel().getPostCnt());
        assertEquals(0, posts.loadPage(null, 5, false)); // held: no request

        posts.onEventMainThread(new ItemUpdateEvent(0, "", 0, 5, 12));
        assertEquals(3, posts.getCount(5, false));
        // Deleting 12 leaves [11, 14, 13], so 13 moves up to index 2.
        assertEquals(13L, (long) posts.getPostAt(5, 2, false).getPost().getId());
        ItemUpdateEvent elsewhere = new ItemUpdateEvent(0, "", 0, 6, 12);
        posts.onEventMainThread(elsewhere); // a channel without a list turns the event into an error
        assertEquals(com.telmevo.common.ErrorCode.INTERNAL_ERROR.getCode(), elsewhere.getCode());

        posts.replacePosts(5, null, null); // an empty first page empties the list
        assertEquals(0, posts.getCount(5, false));
    }
}
