/*
 * Publishes posts through the inherited publish helper, opens RecommendedPostActivity, and checks
 * where a tap on each row or its media panel leads. A row opens its post, a panel opens the player
 * for its type, and an image post's cover does nothing. It then fires the pull-to-refresh listener
 * by hand and checks that a post published after the first load appears, with rows still mapped to
 * the right post id.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmevo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RecommendedPostActivity (opened from its manifest entry): /post/get_recommended, pull to refresh, taps. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedPostsTest extends MediaSupport {

    /**
     * Returns the activity name relative to the package, such as .view.PostActivity, of whatever
     * the tap starts.
     */
    static String opens(View v) {
        return tap(v).getComponent().getShortClassName();
    }

    @Test
    public void recommendedPostsOpenTheirPostVideoAudioAndGame() throws Exception {
        publish(1, "一起唱两只老虎", 100, 202);
        // The returned id is kept to check, after the refresh, that the game row still opens this
        // same post.
        long gamePost = publish(3, "一起玩认识颜色", 102, 401);
        RecommendedPostActivity screen = open(RecommendedPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendedPostActivity.class));
        assertEquals(screen.getString(R.string.recommended_post), screen.getSupportActionBar().getTitle());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.repost_list);

        View audio = row(list, "一起唱两只老虎");
        assertEquals(".view.PostActivity", opens(audio));
        // The panel opens the audio itself, so its ObjId is the audio id 202, not the post's id.
        Intent play = tap(audio.findViewById(R.id.MediaPanel));
        assertEquals(202, play.getLongExtra("ObjId", -1));
        assertEquals(".view.AudioActivity", play.getComponent().getShortClassName());
        assertEquals(".view.OfflineGameActivity", opens(row(list, "一起玩认识颜色").findViewById(R.id.MediaPanel)));
        assertEquals(".view.VideoPlayerActivity", opens(row(list, "《小熊过河》观后感").findViewById(R.id.MediaPanel)));

        // the picture of an image post does nothing when tapped (it neither enlarges nor opens the post)
        row(list, "睡前儿歌推荐").findViewById(R.id.Cover).performClick();
        // Null proves that the cover tap started no activity at all.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // pull to refresh brings a post published meanwhile
        publish(2, "新的动画推荐", 101, 302);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.repost_refresh_layout);
        // Calling setRefreshing from code does not call the listener, so the listener is read from
        // the private mListener field and called by hand, as a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Finding the new post's row is the check here; the returned view is not used.
        row(list, "新的动画推荐");
        // The refresh indicator must turn off once the reload has ended.
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(gamePost, tap(row(list, "一起玩认识颜色")).getLongExtra("ObjId", -1));
    }
}
