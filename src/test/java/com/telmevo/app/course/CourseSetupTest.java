/*
 * Walks the course setup screen as it is reached from a post's menu: adding a course, opening an
 * existing one, changing it and deleting it. Each step checks the screen's title and fields, the
 * cached course rows, and, at the end, a fresh load from the server. The helpers open the setup
 * screen through PostActivity and drive the date and time picker dialogs by changing their values
 * and pressing the positive button. The date and time pickers are static so CourseDateRulesTest
 * can reuse them.
 */
package com.telmevo.app.course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.view.CourseSetupActivity;
import com.telmevo.app.view.MainActivity;
import com.telmevo.app.view.PostActivity;
import com.telmevo.channel.cache.CourseCache;
import com.telmevo.channel.cache.PostManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: setting up a post's course from PostActivity: add, open an existing one, update, delete. */
@RunWith(RobolectricTestRunner.class)
public class CourseSetupTest extends CourseTestBase {

    @Test
    public void courseSetupAddsOpensUpdatesAndDeletes() throws Exception {
        signInAs("13800138004", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_course).performClick();
        // The first load must finish so the cache knows post 101 has no course yet.
        waitForCourseLoads();

        // With no course, the screen opens in add mode: the delete row is hidden, and the defaults
        // are today from 20:00 to 20:30.
        CourseSetupActivity setup = openSetup(101);
        assertEquals("添加课程", setup.getSupportActionBar().getTitle());
        assertEquals(View.GONE, setup.findViewById(R.id.cs_delete_row).getVisibility());
        assertEquals(date(0), text(setup, R.id.cs_start_date));
        assertEquals("20:00", text(setup, R.id.cs_start_time));
        assertEquals("20:30", text(setup, R.id.cs_end_time));
        allowToasts();
        // Eight days back is refused and the start date keeps today.
        pickDate(setup.findViewById(R.id.cs_start_date), 0, -8);
        assertTrue(toasted(R.string.error_date_passed));
        assertEquals(date(0), text(setup, R.id.cs_start_date));
        allowToasts();
        // Four months ahead is refused as too far in the future.
        pickDate(setup.findViewById(R.id.cs_end_date), 4, 0);
        assertTrue(toasted(R.string.error_date_too_future));
        // An end time of 19:00 comes before the default 20:00 start on the same day, so saving is
        // refused with the order toast and the screen stays open.
        pickTime(setup.findViewById(R.id.cs_end_time), 19, 0);
        allowToasts();
        shadowOf(setup).clickMenuItem(R.id.action_save_course);
        assertTrue(toasted(R.string.error_date_time_in_right_order));
        assertFalse(setup.isFinishing());

        // Tomorrow from 09:00 to 10:30 is in range and in order, so this save succeeds.
        pickDate(setup.findViewById(R.id.cs_start_date), 0, 1);
        pickTime(setup.findViewById(R.id.cs_start_time), 9, 0);
        pickDate(setup.findViewById(R.id.cs_end_date), 0, 1);
        pickTime(setup.findViewById(R.id.cs_end_time), 10, 30);
        allowToasts();
        shadowOf(setup).clickMenuItem(R.id.action_save_course);
        waitFor(setup::isFinishing);
        assertTrue(toasted(R.string.prompt_request_success));
        assertEquals(Collections.singletonList("今天教孩子唱《小星星》|09:00 - 10:30"), courseRows());
        // The course tab's adapter is updated too: its count matches rows().
        assertEquals(rows().size(), courseList(main).getAdapter().getItemCount());

        // a course set up elsewhere is found by /course/check, then moved
        addCourse(102, at(5, 18, 0), at(5, 19, 0));
        setup = openSetup(102);
        assertEquals("修改课程", setup.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, setup.findViewById(R.id.cs_delete_row).getVisibility());
        // The four fields are joined into one string so a single assertion checks the whole loaded
        // course.
        assertEquals(date(5) + " 18:00 " + date(5) + " 19:00", text(setup, R.id.cs_start_date) + " " + text(setup, R.id.cs_start_time)
                + " " + text(setup, R.id.cs_end_date) + " " + text(setup, R.id.cs_end_time));
        // Only the end time changes, so the save sends an update and the row shows the new end.
        pickTime(setup.findViewById(R.id.cs_end_time), 19, 45);
        shadowOf(setup).clickMenuItem(R.id.action_save_course);
        waitFor(setup::isFinishing);
        assertEquals(Arrays.asList("今天教孩子唱《小星星》|09:00 - 10:30", "睡前儿歌推荐|18:00 - 19:45"), courseRows());

        // the first one is opened from the cache and deleted; afterwards its post can get a new course
        setup = openSetup(101);
        assertEquals("修改课程", setup.getSupportActionBar().getTitle());
        assertEquals("09:00", text(setup, R.id.cs_start_time));
        setup.findViewById(R.id.cs_delete_row).performClick();
        waitFor(setup::isFinishing);
        assertEquals(Collections.singletonList("睡前儿歌推荐|18:00 - 19:45"), courseRows());
        // After the delete, the same post opens in add mode again.
        assertEquals("添加课程", openSetup(101).getSupportActionBar().getTitle());

        // Reloading from the server checks that the delete and the move reached it, not just the
        // cache.
        CourseCache.getInstance().loadCourses(AppUtils.getUserKey()); // what the server holds now
        waitForCourseLoads();
        assertEquals(Collections.singletonList("睡前儿歌推荐|18:00 - 19:45"), courseRows());
    }

    /** Opens the post, waits for it, and picks "set up course" from its menu. */
    static CourseSetupActivity openSetup(long postId) {
        PostActivity post = Robolectric.buildActivity(PostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("ObjId", postId)).setup().get();
        // The menu item is clicked only once the post has loaded into PostManager.
        waitFor(() -> PostManager.getInstance().getPost(postId) != null);
        shadowOf(post).clickMenuItem(R.id.action_setup_course);
        // The Intent is taken from PostActivity's queue and must carry the post id as PostId.
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(postId, next.getLongExtra("PostId", -1));
        CourseSetupActivity setup = Robolectric.buildActivity(CourseSetupActivity.class, next).setup().get();
        // The title field first shows the app's label, so an empty title is not what ends the wait
        // here.
        waitFor(() -> text(setup, R.id.lcu_post_title).length() > 0); // the title starts as the app's label
        return setup;
    }

    /**
     * The target is now plus the given months, then days; updateDate takes Calendar's 0-based
     * month as given. Idling after the click lets the dialog appear, and idling after the button
     * runs the screen's checks.
     */
    static void pickDate(View field, int months, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_YEAR, days);
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the time on the latest dialog and confirms it; the screen's checks run while the looper
     * idles after the click.
     */
    static void pickTime(View field, int hour, int minute) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(CourseSetupActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Formats the day that is days from today; at returns Unix seconds, hence the factor of 1000,
     * and noon is used as the time of day.
     */
    static String date(int days) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(at(days, 12, 0) * 1000));
    }

    /**
     * The course tab's list, read from the fragment that courseTab returns.
     */
    static android.support.v7.widget.RecyclerView courseList(MainActivity main) {
        return (android.support.v7.widget.RecyclerView) courseTab(main).getView().findViewById(R.id.recycler_view);
    }
}
