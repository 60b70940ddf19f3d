/*
 * Posts a video to a channel, opens it from the footer of its feed row and checks
 * YoukuVideoActivity in three runs. Held upright, a tap on the picture leaves the controls shown,
 * and the play button container closes the player. When the activity is re-created, the same title
 * comes back. With the landscape qualifier, the player reports its video id, seeks, pauses and
 * resumes, and hides its controls on a tap and on a timer. Every run opens from the same tap on
 * the footer strip.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** YoukuVideoActivity: a Youku video posted in a channel, played through the Youku player stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YoukuPlayerTest extends MediaSupport {

    @Test
    public void youkuVideoFromFeedRowWithControlsAndSeekBar() throws Exception {
        // The title given here is what row() later looks up in the channel feed.
        publish(2, "推荐小猫钓鱼", 101, 303);
        RecyclerView feed = (RecyclerView) open(ChannelActivity.class, tap(channelRow("动画故事"))).findViewById(R.id.channel_feed_list);
        View strip = row(feed, "推荐小猫钓鱼").findViewById(R.id.footer);

        // held upright the player is not fullscreen, so a tap on the picture leaves the controls as they are
        YoukuVideoActivity player = open(YoukuVideoActivity.class, tap(strip));
        player.findViewById(R.id.overlay_view).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.controls_bottom).getVisibility());
        player.findViewById(R.id.play_button_container).performClick();
        // The play button container closes the player rather than toggling playback; the
        // fullscreen run ends the same way.
        assertTrue(player.isFinishing());

        // re-created by the system (turned, or restored after the process went away): the same video
        ActivityController<YoukuVideoActivity> turned = Robolectric.buildActivity(YoukuVideoActivity.class, tap(strip)).setup();
        // recreate() tears the activity down and builds it again with its saved state, so the
        // title checked next must survive that round trip.
        turned.recreate();
        assertFalse(turned.get().isFinishing());
        assertEquals("小猫钓鱼", text(turned.get(), R.id.title_view));
        // Runs the re-created activity down to destroy before the configuration changes for the
        // next run.
        turned.pause().stop().destroy();

        // "+land" adds the landscape qualifier to the current configuration, so activities opened
        // after this see landscape resources and the player comes up fullscreen.
        RuntimeEnvironment.setQualifiers("+land");
        YoukuVideoActivity fullscreen = open(YoukuVideoActivity.class, tap(strip));
        assertEquals("小猫钓鱼", text(fullscreen, R.id.title_view));
        assertEquals("XMTAwMDAwMDAz", fullscreen.getMediaPlayerDelegate().getVideoId());
        waitFor(() -> fullscreen.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        seek(fullscreen, R.id.seek_bar, 50);
        // Position 50 on the bar lands at 90000 ms, half of the 03:00 duration, and the time label
        // shows it as 01:30.
        assertEquals(90000, fullscreen.getMediaPlayerDelegate().getCurrentPosition());
        assertEquals("01:30", text(fullscreen, R.id.current_time_view));
        assertEquals("03:00", text(fullscreen, R.id.duration_view));

        // A tap on fullscreen_layout toggles playback: the first tap pauses, the second resumes.
        fullscreen.findViewById(R.id.fullscreen_layout).performClick();
        assertFalse(fullscreen.getMediaPlayerDelegate().isPlaying());
        fullscreen.findViewById(R.id.fullscreen_layout).performClick();
        assertTrue(fullscreen.getMediaPlayerDelegate().isPlaying());

        // fullscreen: a tap hides the controls, the next shows them, and they hide again by themselves
        fullscreen.findViewById(R.id.overlay_view).performClick();
        assertEquals(View.GONE, fullscreen.findViewById(R.id.controls_bottom).getVisibility());
        fullscreen.findViewById(R.id.overlay_view).performClick();
        assertEquals(View.VISIBLE, fullscreen.findViewById(R.id.controls_bottom).getVisibility());
        // Five seconds of main-looper time let the delayed auto-hide run, and controls_top going
        // GONE shows it reached the top bar too.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(View.GONE, fullscreen.findViewById(R.id.controls_top).getVisibility());
        fullscreen.findViewById(R.id.play_button_container).performClick();
        assertTrue(fullscreen.isFinishing());
    }
}
