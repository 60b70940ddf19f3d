/*
 * Exercises ChannelCache on the plain JVM. Channels go in through updateChannels before the
 * ordered id list is set, and every later step reads back through list-index and id lookups. The
 * steps build on one cache: unfollow and follow edit the list and each channel's flag bits, then a
 * refresh with an empty id list merges counts into held channels only.
 */
package com.telmevo.channel.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telmevo.channel.model.Channel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The channel list's rules that follow, unfollow and list refreshes rest on. */
public class ChannelCacheRulesTest {

    /**
     * Builds a channel with only an id and a flag; a null flag leaves it unset.
     */
    static Channel channel(long id, Integer flag) {
        Channel c = new Channel(id);
        c.setFlag(flag);
        return c;
    }

    @Test
    public void followAndUnfollowEditTheListAndFlag() {
        ChannelCache cache = new ChannelCache();
        Map<Long, Channel> held = new HashMap<>();
        // Ids 1 and 2 get no flag; id 3 gets 8, the bit following must keep.
        for (long id = 1; id <= 3; id++) held.put(id, channel(id, id == 3 ? 8 : null));
        cache.updateChannels(held);
        cache.updateChannelList(new ArrayList<>(Arrays.asList(1L, 2L, 3L)), null);

        cache.removeFollowedChannel(2); // by id, not by position
        assertEquals(2, cache.getChannelListSize());
        // Removing id 2 leaves [1, 3], so index 1 now holds 3.
        assertEquals(3L, (long) cache.getChannelByListIndex(1).getChannel().getId());
        cache.addFollowedChannel(3); // already listed: moved to the front, not added again
        assertEquals(2, cache.getChannelListSize());
        // On [1, 3], following 3 gives [3, 1].
        assertEquals(3L, (long) cache.getChannelByListIndex(0).getChannel().getId());
        // 8 | 4 is 12; unfollowing clears only the 4 and leaves 8.
        assertEquals(8 | 4, (int) cache.getChannel(3).getChannel().getFlag()); // FOLLOWER added, sticky kept
        cache.removeFollowedChannel(3);
        assertEquals(8, (int) cache.getChannel(3).getChannel().getFlag());
        cache.addFollowedChannel(7); // unknown: ignored
        // Only [1] is left: 3 went with the unfollow and 7 never joined.
        assertEquals(1, cache.getChannelListSize());

        // A refresh with no ids keeps the order; counts and flags reach only held channels.
        Channel fresh = channel(1, 4);
        fresh.setFollowCnt(5);
        Map<Long, Channel> update = new HashMap<>();
        update.put(1L, fresh);
        update.put(9L, channel(9, 4));
        cache.updateChannelList(new ArrayList<>(), update);
        assertEquals(1, cache.getChannelListSize());
        assertEquals(5, (int) cache.getChannel(1).getChannel().getFollowCnt());
        assertNull(cache.getChannel(9));
        // Index 2 is past the one-entry list and gives null rather than throwing.
        assertNull(cache.getChannelByListIndex(2));
    }
}
