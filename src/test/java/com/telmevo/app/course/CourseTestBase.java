/*
 * Helpers shared by the course tests. addCourse posts a course to the test server over HTTP as the
 * signed-in user. rows and courseRows flatten the CourseCalendar singleton into strings that
 * assertions compare directly. waitForCourseLoads and allowToasts use reflection on CourseCache
 * and ToastHelper singletons. at produces the Unix-second times that addCourse takes, so calls
 * read as addCourse(id, at(...), at(...)).
 */
package com.telmevo.app.course;

import static org.junit.Assert.assertEquals;

import com.telmevo.app.AppTestBase;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.schedule.CourseCalendar;
import com.telmevo.app.schedule.ScheduleItem;
import com.telmevo.common.ToastHelper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the course tests share: server-side courses, the schedule rows as text, toasts, times. */
abstract class CourseTestBase extends AppTestBase {

    /** Puts a course on the stand-in server for the signed-in user, as another device of theirs would. */
    static void addCourse(long postId, long start, long end) throws Exception {
        // The request carries the user key from AppUtils, so a user must be signed in before this
        // is called.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/course/add").openConnection();
        // setDoOutput turns the request into a POST with the JSON body written below.
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Bearer " + AppUtils.getUserKey());
        // The stream is closed before the response code is read, which completes the request body.
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"post_id\":" + postId + ",\"start_time\":" + start + ",\"end_time\":" + end + "}").getBytes("UTF-8"));
        }
        // Any status other than 200 fails the test here, instead of surfacing later as a missing
        // row.
        assertEquals(200, c.getResponseCode());
        // Closing the response stream releases the connection.
        c.getInputStream().close();
    }

    /** ToastHelper drops a toast that follows another within 5 s; the test lets the next one through at once. */
    static void allowToasts() throws Exception {
        Field f = ToastHelper.class.getDeclaredField("nextToastTime");
        f.setAccessible(true);
        // A next-toast time of zero is already in the past, so the next toast is shown at once.
        f.setLong(ToastHelper.getInstance(), 0);
    }

    static boolean toasted(int id) {
        // showedToast matches the text against every toast recorded since the last ShadowToast
        // reset, not only the latest one.
        return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(id));
    }

    /** The schedule as the course tab shows it: a week header "label", or a course "day weekday|name|time|postId". */
    static List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < CourseCalendar.getInstance().getWeekCount(); i++) {
            ScheduleItem it = CourseCalendar.getInstance().getWeek(i);
            // A null courseName marks a week header. A course row comes out as, for example, "d
            // w|name|09:00 - 10:30|101", with the day number and weekday label before the first
            // bar.
            rows.add(it.courseName == null ? it.weekdayLabel
                    : it.dayOfMonth + " " + it.weekdayLabel + "|" + it.courseName + "|" + it.timeRange + "|" + it.courseId);
        }
        return rows;
    }

    /** Only the course rows, as "name|time". */
    static List<String> courseRows() {
        List<String> out = new ArrayList<>();
        for (String r : rows()) {
            if (r.contains("|")) {
                // Keeping the text between the first and the last bar drops both the day prefix
                // and the id. The inner bar survives, so "d w|A|09:00 - 10:30|101" becomes
                // "A|09:00 - 10:30".
                out.add(r.substring(r.indexOf('|') + 1, r.lastIndexOf('|')));
            }
        }
        return out;
    }

    /** Waits until CourseCache has no course list load pending. */
    static void waitForCourseLoads() throws Exception {
        Field f = com.telmevo.channel.cache.CourseCache.class.getDeclaredField("pendingTask");
        f.setAccessible(true);
        waitFor(() -> {
            try {
                // A null pendingTask means no course list load is queued or running. waitFor keeps
                // polling until that holds.
                return f.get(com.telmevo.channel.cache.CourseCache.getInstance()) == null;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The course tab's fragment in MainActivity. */
    static com.telmevo.app.view.CourseFragment courseTab(com.telmevo.app.view.MainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.telmevo.app.view.CourseFragment) return (com.telmevo.app.view.CourseFragment) f;
        }
        // Returns null if the tab was never created; callers dereference the result without
        // checking.
        return null;
    }

    /** Unix seconds of today plus days, at hour:minute. */
    static long at(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        // Zeroing seconds and milliseconds makes each time an exact minute, so time ranges render
        // as whole "HH:mm". For example, at(1, 9, 0) is 09:00:00 local time tomorrow.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }
}
