package com.telmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telmevo.app.view.LoadingActivity;
import com.telmevo.app.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: launcher intent, session restore, MainActivity, the channel list from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestBase {

    @Test
    public void launcherOpensMainWithChannelsFromServer() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        // A RecyclerView creates no child views until it is laid out, so the measure and layout
        // must come before getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("儿歌天地", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        String[] tabs = {"tab_channels", "tab_courses", "tab_me"};
        int[] ids = {R.id.tab_home, R.id.tab_course, R.id.tab_profile};
        // Each tab is clicked and the looper idled before drawing, so the shot shows the fragment
        // that tab selects.
        for (int i = 0; i < 3; i++) {
            main.get().findViewById(ids[i]).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            System.out.println("screenshot: " + screenshot(main.get().getWindow().getDecorView(), tabs[i]).getAbsolutePath());
        }
        assertTrue(main.get().findViewById(R.id.main_pager).isShown());
    }
}
