/*
 * Checks the limits that CourseSetupActivity puts on dates. A start date a week back is accepted
 * and one day earlier is refused; an end date three months ahead is accepted and one day later is
 * refused. Each refusal shows its error toast and leaves the field as it was. A start equal to the
 * end is saved, and opening the same post again shows the edit title; saving it unchanged closes
 * the screen without any new toast.
 */
package com.telmevo.app.course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telmevo.app.R;
import com.telmevo.app.view.CourseSetupActivity;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.model.Post;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CourseSetupActivity's checks: dates from a week ago to three months ahead, start not after end, unchanged times. */
@RunWith(RobolectricTestRunner.class)
public class CourseDateRulesTest extends CourseTestBase {

    @Test
    public void datesWithinAWeekBackAndThreeMonthsOnAndStartNotAfterEnd() throws Exception {
        signInAs("13800138006", "secret");
        Post post = new Post(101L);
        post.setTitle("今天教孩子唱《小星星》");
        // The post is put in PostManager first so the setup screen can show its title without
        // loading it.
        PostManager.getInstance().mergePosts(Collections.singletonMap(101L, post));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseSetupActivity.class).putExtra("PostId", 101L);
        CourseSetupActivity setup = Robolectric.buildActivity(CourseSetupActivity.class, intent).setup().get();
        // The title field fills after the screen's setup, so the test waits for it before picking
        // dates.
        waitFor(() -> CourseSetupTest.text(setup, R.id.lcu_post_title).length() > 0);

        CourseSetupTest.pickDate(setup.findViewById(R.id.cs_start_date), 0, -7);
        assertEquals(ymd(0, -7), CourseSetupTest.text(setup, R.id.cs_start_date));
        // allowToasts comes before each expected refusal, so ToastHelper does not drop the error
        // toast for showing too soon.
        allowToasts();
        CourseSetupTest.pickDate(setup.findViewById(R.id.cs_start_date), 0, -8);
        assertTrue(toasted(R.string.error_date_passed));
        // A refused date leaves the previous accepted value in the field.
        assertEquals(ymd(0, -7), CourseSetupTest.text(setup, R.id.cs_start_date));
        CourseSetupTest.pickDate(setup.findViewById(R.id.cs_end_date), 3, 0);
        assertEquals(ymd(3, 0), CourseSetupTest.text(setup, R.id.cs_end_date));
        allowToasts();
        // One day past the three-month limit is refused with the too-future toast.
        CourseSetupTest.pickDate(setup.findViewById(R.id.cs_end_date), 3, 1);
        assertTrue(toasted(R.string.error_date_too_future));
        assertEquals(ymd(3, 0), CourseSetupTest.text(setup, R.id.cs_end_date));

        // equal start and end are in order: the course is saved
        CourseSetupTest.pickDate(setup.findViewById(R.id.cs_start_date), 0, 2);
        CourseSetupTest.pickDate(setup.findViewById(R.id.cs_end_date), 0, 2);
        CourseSetupTest.pickTime(setup.findViewById(R.id.cs_start_time), 8, 15);
        CourseSetupTest.pickTime(setup.findViewById(R.id.cs_end_time), 8, 15);
        allowToasts();
        shadowOf(setup).clickMenuItem(R.id.action_save_course);
        waitFor(setup::isFinishing);
        // No order toast means equal start and end passed the order check.
        assertFalse(toasted(R.string.error_date_time_in_right_order));
        assertEquals(Collections.singletonList("今天教孩子唱《小星星》|08:15 - 08:15"), courseRows());

        // saving an existing course unchanged closes the screen without a request
        CourseSetupActivity again = Robolectric.buildActivity(CourseSetupActivity.class, intent).setup().get();
        assertEquals("修改课程", again.getSupportActionBar().getTitle());
        allowToasts();
        // The toast count is taken before saving; if it is unchanged afterwards, no reply toast
        // followed, so no request was sent.
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        shadowOf(again).clickMenuItem(R.id.action_save_course);
        assertTrue(again.isFinishing());
        waitForCourseLoads();
        assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    /**
     * Adds months, then days, to the current time and formats the result the way the date fields
     * show it; for example ymd(0, -7) gives the date one week ago.
     */
    static String ymd(int months, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_YEAR, days);
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
