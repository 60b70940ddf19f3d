/*
 * Opens the 动画故事 channel list, taps 小熊过河 in landscape, and drives VideoPlayerActivity through the
 * VideoView shadow, which plays nothing, so the test sets the duration and fires the prepared
 * callback itself. It checks that a seek before preparing is ignored, and that afterwards a seek
 * maps the bar's value onto the length. The clock and the auto-hiding bottom bar must follow the
 * looper, and next and previous must step through the channel's queue with wrap-around. A tap on
 * the container closes the player.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmevo.app.R;
import com.telmevo.channel.cache.VideoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.TimeUnit;

/** VideoPlayerActivity: a video from the channel list, its controls, seek bar and queue. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest extends MediaSupport {

    @Test
    public void videoFromChannelListWithControlsSeekAndQueue() throws Exception {
        View channel = channelRow("动画故事");
        ChannelObjActivity list = open(ChannelObjActivity.class, tap(channel.findViewById(R.id.tv_button)));
        View item = row((RecyclerView) list.findViewById(R.id.channel_obj_list), "小熊过河");
        // Landscape is set before the player opens; the later checks expect the bottom bar to hide
        // itself in this orientation.
        RuntimeEnvironment.setQualifiers("+land");
        VideoPlayerActivity player = open(VideoPlayerActivity.class, tap(item));
        ShadowVideoView video = shadowOf(player.videoView);
        // The expected address comes from the video cache entry for id 301, the same record the
        // player loads.
        String url = VideoCache.getInstance().getVideo(301).getVideo().getVideo();
        assertEquals(url, video.getVideoURIString());
        assertEquals("小熊过河", text(player, R.id.video_title));
        assertTrue(player.videoView.isPlaying());

        // a drag while the video is still loading (length unknown) does not seek
        seek(player, R.id.seek_bar, 50);
        assertEquals(0, player.videoView.getCurrentPosition());

        // the file's length is known once prepared: the spinner goes, and in landscape the controls hide
        video.setDuration(decode(url));
        // The listener is called by hand, with a null player, because the shadow never prepares a
        // file.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, player.findViewById(R.id.loading_spinner).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.bottom_bar).getVisibility());
        player.findViewById(R.id.video_player_background).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_bar).getVisibility());
        assertEquals("05:00", text(player, R.id.total_time));
        seek(player, R.id.seek_bar, 50);
        // 05:00 is 300,000 ms, and 50 on the bar is half of it, so the position becomes 150,000
        // ms, shown below as 02:30.
        assertEquals(150000, player.videoView.getCurrentPosition());
        // Advancing 5 s lets the clock update run and the bar's hide delay pass, so both checks
        // below hold.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("02:30", text(player, R.id.current_time));
        assertEquals(View.GONE, player.findViewById(R.id.bottom_bar).getVisibility());

        player.findViewById(R.id.play_btn).performClick();
        assertFalse(player.videoView.isPlaying());
        player.findViewById(R.id.play_btn).performClick();
        assertTrue(player.videoView.isPlaying());

        // next and previous in the channel's queue, which wraps around
        String second = VideoCache.getInstance().getVideo(302).getVideo().getVideo();
        // Next moves from video 301 to 302, 乌鸦喝水, and loads its address into the same view.
        player.findViewById(R.id.next_btn).performClick();
        assertEquals("乌鸦喝水", text(player, R.id.video_title));
        assertEquals(second, video.getVideoURIString());
        player.findViewById(R.id.previous_btn).performClick();
        assertEquals(url, video.getVideoURIString());
        // A second previous from the first video wraps to the end of the queue, which is 乌鸦喝水.
        player.findViewById(R.id.previous_btn).performClick();
        assertEquals("乌鸦喝水", text(player, R.id.video_title));
        player.findViewById(R.id.player_container).performClick();
        assertTrue(player.isFinishing());
    }
}
