/*
 * Opens AudioActivity three ways: from a feed row's footer, from a post's media panel, and from
 * the channel's object list. Only the list start brings a queue with previous and next. A
 * three-second track checks the time labels, seeking, and stepping through the queue. A series
 * episode whose file cannot be opened checks the bad_audio toast and that the player closes, both
 * when reached by stepping and when opened from the list. Each player is opened by tapping a view,
 * with helpers from MediaSupport.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmevo.app.R;
import com.telmevo.channel.cache.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** AudioActivity: an audio opened from a feed row, a post and the channel list; its queue, seek and a bad file. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest extends MediaSupport {

    static String title(AudioActivity a) {
        // The track title is read from the view with id add_video_name_prompt.
        return text(a, R.id.add_video_name_prompt);
    }

    static void decodeAudio(long... ids) throws Exception {
        for (long id : ids) {
            // Each id's audio is passed to decode before the player opens it.
            decode(AudioManager.getInstance().getAudio(id).getAudio().getAudio());
        }
    }

    @Test
    public void audioFromFeedPostAndChannelListWithQueueSeekAndBadFile() throws Exception {
        long postId = publish(1, "一起唱两只老虎", 100, 202);
        View channel = channelRow("儿歌天地");

        // a feed row's audio strip: the tune plays alone (no queue, so no previous/next)
        RecyclerView feed = (RecyclerView) open(ChannelActivity.class, tap(channel)).findViewById(R.id.channel_feed_list);
        View feedRow = row(feed, "一起唱两只老虎");
        decodeAudio(202);
        AudioActivity player = open(AudioActivity.class, tap(feedRow.findViewById(R.id.footer)));
        assertEquals("两只老虎", title(player));
        assertTrue(player.mediaPlayer.isPlaying());
        // Opened from the feed there is no queue, so the queue button is hidden.
        assertEquals(View.GONE, player.findViewById(R.id.play_list_button).getVisibility());

        // the post's media panel
        PostActivity post = open(PostActivity.class, tap(feedRow));
        assertEquals(postId, post.getIntent().getLongExtra("ObjId", -1));
        View panel = row((RecyclerView) post.findViewById(R.id.cmt_list), "两只老虎").findViewById(R.id.MediaPanel);
        assertEquals("两只老虎", title(open(AudioActivity.class, tap(panel))));

        // the channel's list (type label): 小星星 in the queue, seek, next, previous, pause
        ChannelObjActivity list = open(ChannelObjActivity.class, tap(channel.findViewById(R.id.tv_button)));
        RecyclerView items = (RecyclerView) list.findViewById(R.id.channel_obj_list);
        decodeAudio(201, 203, 204);
        player = open(AudioActivity.class, tap(row(items, "小星星")));
        assertEquals("小星星", title(player));
        // Advancing the main looper 1100 ms moves playback to one second of the three-second
        // track.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("00:01", text(player, R.id.time_current));
        assertEquals("00:03", text(player, R.id.time_total));
        seek(player, R.id.seek_bar, 50);
        // On the three-second track, 50 on the seek bar lands at 1500 ms, give or take 50.
        assertEquals(1500, player.mediaPlayer.getCurrentPosition(), 50); // playback goes on after the seek
        player.findViewById(R.id.play_list_button).performClick();
        // The queue button steps forward to the next queued track.
        assertEquals("两只老虎", title(player));
        assertTrue(player.mediaPlayer.isPlaying());
        player.findViewById(R.id.play_prev_button).performClick();
        assertEquals("小星星", title(player));
        player.findViewById(R.id.play_next_button).performClick();
        // After the next button the player is no longer playing.
        assertFalse(player.mediaPlayer.isPlaying());

        // a series (晚安儿歌): 摇篮曲, then 月亮船 whose file is missing: bad_audio, and the player closes
        ChannelObjActivity series = open(ChannelObjActivity.class, tap(row(items, "晚安儿歌 第一季")));
        RecyclerView episodes = (RecyclerView) series.findViewById(R.id.channel_obj_list);
        player = open(AudioActivity.class, tap(row(episodes, "摇篮曲")));
        assertEquals("摇篮曲", title(player));
        quiet();
        // Stepping forward from the first episode reaches the one whose file is missing.
        player.findViewById(R.id.play_list_button).performClick();
        assertEquals(player.getString(R.string.bad_audio), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        // 月亮船 opened from the list: the same, its file cannot be opened
        quiet();
        player = open(AudioActivity.class, tap(row(episodes, "月亮船")));
        assertEquals(player.getString(R.string.bad_audio), ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
