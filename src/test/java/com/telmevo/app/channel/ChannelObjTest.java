/*
 * Walks the episode screen end to end under Robolectric, starting from the type label on
 * MainActivity's first channel row, which starts ChannelObjActivity for channel 1. That screen's
 * list is loaded, refreshed and tapped. A plain episode starts AudioActivity with its index. A
 * series starts a nested ChannelObjActivity by series id. In picker mode the chosen indexes come
 * back to the caller through activity results. The rows and tap helpers lay the list out before
 * reading it, so view holders exist for the positions asked about.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.telmevo.app.R;
import com.telmevo.app.view.AudioActivity;
import com.telmevo.app.view.ChannelObjActivity;
import com.telmevo.app.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 4: the type label opens the channel's episodes; series, players and picker mode there. */
@RunWith(RobolectricTestRunner.class)
public class ChannelObjTest extends ChannelTestBase {

    /**
     * Robolectric does not lay views out by itself, so each call measures the list at 480x800;
     * without that, findViewHolderForAdapterPosition finds no holder and returns null.
     */
    static RecyclerView rows(Activity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.channel_obj_list);
        layout(list);
        return list;
    }

    /**
     * Clicks the row at an adapter position and returns the next started Intent, or null when the
     * click started nothing, as when a picker finishes with a result instead; a position with no
     * laid-out holder throws NullPointerException here.
     */
    static Intent tap(Activity a, int pos) {
        RecyclerView list = rows(a);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return next(a);
    }

    @Test
    public void typeLabelOpensEpisodesSeriesPlayersAndPicker() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        channelList(main).getChildAt(0).findViewById(R.id.tv_button).performClick();
        // The label's click starts its activity only after a load, so this polls for the started
        // Intent rather than reading it at once.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent open = next(main);
        assertEquals(1L, open.getLongExtra("ChlId", -1));
        ChannelObjActivity objs = Robolectric.buildActivity(ChannelObjActivity.class, open).setup().get();
        // The adapter fills after an asynchronous load; reading the count before it reaches 3
        // would see an empty list.
        waitFor(() -> rows(objs).getAdapter().getItemCount() == 3);
        assertEquals(3, rows(objs).getAdapter().getItemCount());
        assertEquals("两只老虎", text(rows(objs), 1, R.id.tv_title));
        assertEquals("晚安儿歌 第一季", text(rows(objs), 2, R.id.tv_title));

        // setRefreshing(true) is set first so that isRefreshing turning false marks the end of the
        // reload that pull triggers.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) objs.findViewById(R.id.channel_obj_refresh_layout);
        refresh.setRefreshing(true);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(3, rows(objs).getAdapter().getItemCount());

        // Row 1 is a plain episode, so its own adapter position, 1, travels as ObjIdx.
        Intent play = tap(objs, 1);
        assertEquals(AudioActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("ObjIdx", -1));

        // Row 2 is a series; its tap opens the series screen by SeriesId rather than a player.
        Intent seriesOpen = tap(objs, 2);
        assertEquals(61L, seriesOpen.getLongExtra("SeriesId", -1));
        ChannelObjActivity series = Robolectric.buildActivity(ChannelObjActivity.class, seriesOpen).setup().get();
        assertEquals("月亮船", text(rows(series), 1, R.id.tv_title));
        play = tap(series, 1);
        assertEquals(AudioActivity.class.getName(), play.getComponent().getClassName());
        // Inside a series, ObjIdx keeps the series' row in the channel (2) and SeriesIdx gives the
        // row tapped inside it (1).
        assertEquals(2, play.getIntExtra("ObjIdx", -1));
        assertEquals(1, play.getIntExtra("SeriesIdx", -1));

        // Picker mode, as a post editor opens it: the chosen episode goes back up to the caller.
        Intent pick = new Intent().putExtra("ChlId", 1L).putExtra("ChooseChlObj", true);
        ChannelObjActivity picker = Robolectric.buildActivity(ChannelObjActivity.class, pick).setup().get();
        Intent nested = tap(picker, 2);
        // A cancelled nested picker must leave the outer picker open so another episode can be
        // chosen.
        shadowOf(picker).receiveResult(nested, Activity.RESULT_CANCELED, null); // backed out of the series
        assertFalse(picker.isFinishing());
        nested = tap(picker, 2);
        ChannelObjActivity episodes = Robolectric.buildActivity(ChannelObjActivity.class, nested).setup().get();
        // In picker mode, tapping an episode starts nothing, so tap returns null; the screen sets
        // a result and finishes.
        assertEquals(null, tap(episodes, 0));
        assertTrue(episodes.isFinishing());
        // Robolectric does not route results between activities, so the child's result Intent is
        // handed to the picker with the same request Intent.
        shadowOf(picker).receiveResult(nested, Activity.RESULT_OK, shadowOf(episodes).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result combines both levels: ObjIdx 2 is the series row in the picker, SeriesIdx 0
        // the row tapped in the series screen.
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("ObjIdx", -1));
        assertEquals(0, shadowOf(picker).getResultIntent().getIntExtra("SeriesIdx", -1));
    }
}
