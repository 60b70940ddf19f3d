/*
 * Exercises CourseCache in two ways. First, CourseAdd, Update and Delete events are posted
 * straight onto the EventBus, as server replies would arrive, and the test checks the per-day
 * order, the min and max level bounds, and the rows CourseCalendar builds. Second, it runs
 * CourseLoader against the server, checking the first load, a duplicate call for the same key, a
 * refused key, and paging back with loadMoreCourses. The posts are merged first so that calendar
 * rows can show their titles.
 */
package com.telmevo.app.course;

import static org.junit.Assert.*;

import com.telmevo.app.auth.AppUtils;
import com.telmevo.channel.cache.CourseCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.CourseDeleteEvent;
import com.telmevo.channel.event.CourseUpdateEvent;
import com.telmevo.channel.event.CourseAddEvent;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.channel.model.Course;
import com.telmevo.channel.model.Post;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CourseCache's order by day and its bounds, CourseCalendar's rows and texts, and CourseLoader against the server. */
@RunWith(RobolectricTestRunner.class)
public class CourseCacheRulesTest extends CourseTestBase {

    @Test
    public void cacheOrdersByDayCalendarLabelsWeeksAndLoaderPagesBack() throws Exception {
        // Posts 901 to 904 get titles P1 to P4, and the rows show those titles.
        Map<Long, Post> posts = new HashMap<>();
        for (long id = 901; id <= 904; id++) {
            posts.put(id, new Post(id));
            posts.get(id).setTitle("P" + (id - 900));
        }
        PostManager.getInstance().mergePosts(posts);
        // what /course/add replies become: (course id, post id, start, end); Tue 29 April 2025 and the Monday after
        EventBus bus = EventBus.getDefault();
        // Each event carries a code and message, a course id, a post id, and start and end in Unix
        // seconds; a zero code marks success.
        bus.post(new CourseAddEvent(0, "", 0, 11, 901, day(2025, 4, 29, 10, 0), day(2025, 4, 29, 11, 0), 0));
        bus.post(new CourseAddEvent(0, "", 0, 12, 902, day(2025, 4, 29, 8, 0), day(2025, 4, 29, 9, 0), 0));
        bus.post(new CourseAddEvent(0, "", 0, 13, 903, day(2025, 4, 29, 10, 0), day(2025, 4, 30, 1, 0), 0)); // same start as 11
        bus.post(new CourseAddEvent(0, "", 0, 14, 904, day(2025, 5, 5, 9, 0), day(2025, 5, 5, 9, 30), 0));
        // Courses of one day are ordered by start time; 11 and 13 start together and stay in the
        // order they were added.
        assertEquals(Arrays.asList(12L, 11L, 13L), ids(day(2025, 4, 29, 0, 0)));
        // A week header starts each week, and only a day's first row carries its day label, so
        // later rows show null; an end time on another day shows that day's date.
        assertEquals(Arrays.asList("4月27日 - 5月3日", "29 周二|P2|08:00 - 09:00|902", "null null|P1|10:00 - 11:00|901",
                "null null|P3|10:00 - 4月30日 01:00|903", "5月4日 - 10日", "5 周一|P4|09:00 - 09:30|904"), rows());

        // Moving course 13 earlier than all others puts it first and makes its start the new lower
        // bound.
        bus.post(new CourseUpdateEvent(0, "", 0, 13, day(2025, 4, 29, 7, 0), day(2025, 4, 29, 7, 30), 0)); // moved first
        assertEquals(Arrays.asList(13L, 12L, 11L), ids(day(2025, 4, 29, 0, 0)));
        assertEquals(day(2025, 4, 29, 7, 0), CourseCache.getInstance().getMinLevel());
        // Once 13 moves back inside, the bound falls to the next earliest start, course 12 at
        // 08:00.
        bus.post(new CourseUpdateEvent(0, "", 0, 13, day(2025, 4, 29, 10, 30), day(2025, 4, 29, 11, 0), 0)); // back inside
        assertEquals("the bound it held moves on", day(2025, 4, 29, 8, 0), CourseCache.getInstance().getMinLevel());
        bus.post(new CourseUpdateEvent(0, "", 0, 13, day(2025, 4, 29, 7, 0), day(2025, 4, 29, 7, 30), 0));
        // A nonzero code marks a failed update, so course 12 keeps its old start.
        bus.post(new CourseUpdateEvent(20007, "课程不存在", 0, 12, day(2025, 4, 1, 7, 0), day(2025, 4, 1, 8, 0), 0));
        // getStart is cast to int so that assertEquals compares two ints.
        assertEquals("a failed update moves nothing", day(2025, 4, 29, 8, 0), (int) CourseCache.getInstance().getCourse(12).getStart());

        // Deleting 13 again makes course 12's start the lower bound.
        bus.post(new CourseDeleteEvent(0, "", 0, 13)); // the earliest goes: the next of that day bounds the list
        assertEquals(day(2025, 4, 29, 8, 0), CourseCache.getInstance().getMinLevel());
        // Course 14 was the only course in its week, so deleting it also drops that week's header.
        bus.post(new CourseDeleteEvent(0, "", 0, 14)); // the latest goes with its day: the list ends with the week before
        assertEquals(day(2025, 4, 29, 10, 0), CourseCache.getInstance().getMaxLevel());
        assertEquals(Arrays.asList("4月27日 - 5月3日", "29 周二|P2|08:00 - 09:00|902", "null null|P1|10:00 - 11:00|901"), rows());
        assertNull(CourseCache.getInstance().getCourse(14));

        // CourseLoader against the server: the newest page first, each day in time order, then older pages merged
        signInAs("13800138005", "secret");
        // These courses are added at the server only; the cache learns of them through the loads
        // below.
        addCourse(101, at(10, 10, 0), at(10, 11, 0));
        addCourse(102, at(10, 8, 0), at(10, 9, 0));
        addCourse(103, at(3, 20, 0), at(3, 21, 0));
        String key = AppUtils.getUserKey();
        // loadCourses returns a value above 1 when it starts a request, and 1 when a load for the
        // same key is already running.
        assertTrue(CourseCache.getInstance().loadCourses(key) > 1);
        assertEquals("the same key's load is already on its way", 1, CourseCache.getInstance().loadCourses(key));
        waitForCourseLoads();
        // The rows are ordered by day, then by time within a day: the course 3 days ahead comes
        // before the two 10 days ahead.
        assertEquals(Arrays.asList("《小熊过河》观后感|20:00 - 21:00", "睡前儿歌推荐|08:00 - 09:00", "今天教孩子唱《小星星》|10:00 - 11:00"),
                courseRows());
        assertNotNull("authors come with the posts", com.telmevo.user.session.SessionManager.getInstance().getUser(9002));

        addCourse(104, at(-5, 7, 0), at(-5, 8, 0));
        // The server refuses the wrong key, and the cache keeps its three rows.
        CourseCache.getInstance().loadCourses("wrong:key"); // refused by the server: the cache stays as it was
        waitForCourseLoads();
        assertEquals(3, courseRows().size());
        // loadMoreCourses fetches the older page, which holds the course 5 days back, and puts it
        // in front.
        assertTrue(CourseCache.getInstance().loadMoreCourses(AppUtils.getUserKey()) > 1);
        waitForCourseLoads();
        assertEquals(Arrays.asList("认识颜色小游戏玩法|07:00 - 08:00", "《小熊过河》观后感|20:00 - 21:00", "睡前儿歌推荐|08:00 - 09:00",
                "今天教孩子唱《小星星》|10:00 - 11:00"), courseRows());
    }

    /**
     * clear() zeroes the seconds and milliseconds, so equal arguments always give equal results;
     * month is 1-based here and becomes Calendar's 0-based month, and the result is Unix seconds
     * in local time.
     */
    static int day(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute);
        return (int) (c.getTimeInMillis() / 1000);
    }

    static List<Long> ids(int start) {
        List<Long> ids = new ArrayList<>();
        // Courses are grouped by the day key that unixToDateInt gives, so any time within a day
        // finds that day's list.
        for (Course c : CourseCache.getInstance().getCoursesByLevel(ModelUtils.unixToDateInt(start))) {
            ids.add(c.getId());
        }
        return ids;
    }
}
