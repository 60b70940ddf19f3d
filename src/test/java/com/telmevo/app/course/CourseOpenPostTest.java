/*
 * Checks that a course row in MainActivity's course tab opens its post. The test signs in, adds
 * two courses at the server, switches to the course tab and waits for both to load. A week header
 * row starts nothing, while the row whose rows() entry ends with post id 101 starts PostActivity
 * for that post. The tab's view is laid out by hand so the list's view holders exist.
 */
package com.telmevo.app.course;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmevo.app.R;
import com.telmevo.app.view.MainActivity;
import com.telmevo.app.view.PostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: tapping a course in the course tab opens its post. */
@RunWith(RobolectricTestRunner.class)
public class CourseOpenPostTest extends CourseTestBase {

    @Test
    public void tappingACourseOpensItsPost() throws Exception {
        signInAs("13800138003", "secret");
        // Courses 1 and 3 days ahead, so both are in the future relative to the test's clock.
        addCourse(102, at(1, 19, 0), at(1, 19, 30));
        addCourse(101, at(3, 9, 0), at(3, 10, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_course).performClick();
        // The tab loads its courses asynchronously after it is selected.
        waitFor(() -> courseRows().size() == 2);
        View tab = courseTab(main).getView();
        // The tab's view gets a fixed 480x800 layout here; without it the list binds no holders.
        tab.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tab.layout(0, 0, 480, 800);
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.recycler_view);

        // Adapter position 0 is a week header, which starts no activity, so nothing is queued.
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // a week header leads nowhere
        assertNull(shadowOf(main).getNextStartedActivity());

        // rows() and the adapter share positions, so the index of the entry ending in 101 is that
        // course's adapter position.
        int row = rows().indexOf(rows().stream().filter(r -> r.endsWith("|101")).findFirst().get());
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        // The post id travels as ObjId, and the post screen takes its title from it.
        assertEquals(101L, next.getLongExtra("ObjId", -1));
        PostActivity post = Robolectric.buildActivity(PostActivity.class, next).setup().get();
        assertEquals("今天教孩子唱《小星星》", post.getSupportActionBar().getTitle());
    }
}
