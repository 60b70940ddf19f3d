/*
 * Drives MainActivity's course tab through one long scenario: sign in, open the tab, wait for the
 * first load, then add courses on the server and check the tab through a failed refresh, a tap to
 * retry, a pull that brings in an older course, a load-more on scroll, and sign-out. Every section
 * depends on what the section before it left behind. The sections share the server's course list,
 * the CourseCalendar singleton that rows() reads, and the ServerConfig singleton. pull skips the
 * touch gesture and calls the layout's private listener directly. monthDay builds the date label
 * that appears when a course ends on a later day.
 */
package com.telmevo.app.course;

import static org.junit.Assert.*;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmevo.app.R;
import com.telmevo.app.view.CourseFragment;
import com.telmevo.app.view.MainActivity;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.user.session.SessionManager;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: the course tab loads a signed-in user's courses, retries after a failure, pulls older ones, loads more. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseTabTest extends CourseTestBase {

    @Test
    public void courseTabLoadsRetriesRefreshesAndLoadsMore() throws Exception {
        signInAs("13800138001", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_course).performClick();
        CourseFragment fragment = courseTab(main);
        View empty = fragment.getView().findViewById(R.id.empty_view);
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
        SwipeRefreshLayout layout = (SwipeRefreshLayout) fragment.getView().findViewById(R.id.load_more_layout);
        // Waiting for the channel list first ensures the activity's startup loads have run before
        // any course check starts.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0); // channels shown
        // Once CourseCache has no pending task, an empty row list means the first load finished,
        // not that it has yet to start.
        waitForCourseLoads();
        assertEquals(0, rows().size()); // a new user has no courses yet

        // courses added elsewhere; a pull to refresh while the API is unreachable fails
        addCourse(101, at(1, 9, 0), at(1, 10, 30));
        // This course starts 140 days ahead at 19:00 and ends at 01:00 the next day, so its time
        // range carries the end date built by monthDay(141).
        addCourse(102, at(140, 19, 0), at(141, 1, 0));
        ServerConfig config = ServerConfig.getInstance();
        // The working API url is kept here so it can be put back after the failure step.
        String api = config.getApiUrl();
        // Port 1 on the loopback address refuses connections, so every course request fails while
        // the mobile url stays as it was.
        config.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1", config.getMobileUrl());
        // Without this, a toast shown shortly before would suppress the error toast checked below.
        allowToasts();
        pull(layout);
        // Both conditions are needed because the empty view is already visible before the failing
        // load ends.
        waitFor(() -> empty.getVisibility() == View.VISIBLE && !layout.isRefreshing());
        assertTrue(toasted(R.string.msg_err_load_courses));

        config.init(RuntimeEnvironment.getApplication(), api, config.getMobileUrl()); // back online: tap to retry
        // The empty view also acts as the retry button, and a click starts a fresh load against
        // the restored url.
        empty.performClick();
        waitFor(() -> empty.getVisibility() == View.GONE && courseRows().size() == 2);
        // Course 101, from at(1, 9, 0) to at(1, 10, 30), shows as "09:00 - 10:30". Course 102
        // crosses midnight, so its end time is prefixed with monthDay(141).
        assertEquals(Arrays.asList("今天教孩子唱《小星星》|09:00 - 10:30", "睡前儿歌推荐|19:00 - " + monthDay(141) + " 01:00"), courseRows());
        // Row 1 holds course 101, which means row 0 is the week header above it.
        assertTrue(rows().get(1).endsWith("|101"));
        assertNotNull("the post's author is loaded too", SessionManager.getInstance().getUser(9001));
        // Once a load is done, the adapter shows exactly the calendar rows and no extra loading
        // row.
        assertEquals(rows().size(), list.getAdapter().getItemCount());

        // pull to refresh brings a course older than the earliest one in
        addCourse(103, at(-20, 8, 0), at(-20, 9, 0));
        int before = rows().size();
        pull(layout);
        waitFor(() -> !layout.isRefreshing());
        assertEquals("《小熊过河》观后感|08:00 - 09:00", courseRows().get(0));
        assertTrue(rows().size() >= before + 3); // two or three weeks earlier, and the new course row

        // a minute later, scrolling to the end loads the list again and shows a course added meanwhile
        addCourse(104, at(150, 7, 0), at(150, 7, 45));
        // The private lastLoadTime field gates load-more. Setting it 61 s into the past makes the
        // next scroll to the end count as more than a minute after the previous load.
        Field last = CourseFragment.class.getDeclaredField("lastLoadTime");
        last.setAccessible(true);
        last.setLong(fragment, System.currentTimeMillis() - 61000);
        screenshot(main.getWindow().getDecorView(), "course_tab");
        // Scrolling far past the content reaches the end of the list, which triggers load-more.
        list.scrollBy(0, 100000);
        // While the load runs, the adapter holds one row beyond the calendar rows.
        assertEquals("the loading row shows", rows().size() + 1, list.getAdapter().getItemCount());
        waitFor(() -> courseRows().size() == 4);
        // Course 104 on day 150 is later than every other course, so it becomes the fourth and
        // last course row.
        assertEquals("认识颜色小游戏玩法|07:00 - 07:45", courseRows().get(3));
        assertEquals(rows().size(), list.getAdapter().getItemCount());
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000); // within the minute nothing is loaded again
        assertEquals(rows().size(), list.getAdapter().getItemCount());
        screenshot(main.getWindow().getDecorView(), "course_tab_more");

        // sign-out reloads the courses with no session: an empty list, not an error
        org.robolectric.shadows.ShadowToast.reset();
        allowToasts();
        main.findViewById(R.id.tab_profile).performClick();
        main.findViewById(R.id.logout_row).performClick();
        // Sign-out finishes asynchronously, so the session check is polled instead of asserted
        // straight after the click.
        waitFor(() -> !SessionManager.getInstance().isSignedIn());
        waitForCourseLoads();
        assertFalse(toasted(R.string.msg_err_load_courses));
    }

    /** The pull gesture's end: the layout shows its spinner and calls its refresh listener. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The spinner is turned on first, as the gesture would do, so waits on !isRefreshing only
        // pass once the load has switched it off.
        layout.setRefreshing(true);
        // mListener is SwipeRefreshLayout's private listener field. Reading it through reflection
        // lets the test call onRefresh without simulating touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Wraps the checked reflection exceptions of allowToasts in a RuntimeException so the call can
     * sit where checked exceptions are not allowed.
     */
    static void allowToastsQuietly() {
        try {
            allowToasts();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String monthDay(int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_YEAR, days);
        // Calendar.MONTH counts from zero, hence the +1. Calendar.add rolls over into the next
        // month or year as needed.
        return (c.get(java.util.Calendar.MONTH) + 1) + "月" + c.get(java.util.Calendar.DAY_OF_MONTH) + "日";
    }
}
