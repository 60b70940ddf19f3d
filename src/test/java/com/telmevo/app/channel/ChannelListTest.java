/*
 * Starts the main screen while the server is stopped, so the channel tab shows its empty view. It
 * then restarts the server and taps that view to reload the list.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telmevo.app.R;
import com.telmevo.app.view.MainActivity;
import com.telmevo.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the channel tab loads the channel list; when the server was down, the empty view retries. */
@RunWith(RobolectricTestRunner.class)
public class ChannelListTest extends ChannelTestBase {

    @Test
    public void channelTabRetriesFromEmptyViewAfterServerFailure() throws Exception {
        int port = server.port();
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = main.findViewById(R.id.empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // The server is restarted on the port it had before, so the app's requests reach it
        // without any other change.
        server = StandInServer.start(port, "stubs/server/data.json");
        empty.performClick();
        RecyclerView list = channelList(main);
        // After the tap the empty view is hidden, and the list shows the titles of rows 0 and 4
        // and the button text of row 0.
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("儿歌天地", text(list, 0, R.id.tv_title));
        assertEquals("益智游戏", text(list, 4, R.id.tv_title));
        assertEquals("音频", text(list, 0, R.id.tv_button));
    }
}
