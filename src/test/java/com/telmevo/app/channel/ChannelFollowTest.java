/*
 * Opens the settings screen for channel 2 from the channel's menu and checks following and
 * unfollowing it. A tap while signed out shows a sign-in dialog and leaves the label unchanged.
 * After sign-in, each tap flips the label, and the server's followed list, read directly through
 * followed, confirms the change. The test also checks that the channel tab's cached rows move the
 * followed channel to the front without listing it twice.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.telmevo.app.R;
import com.telmevo.app.view.ChannelActivity;
import com.telmevo.app.view.ChannelSettingActivity;
import com.telmevo.channel.cache.ChannelCache;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: follow and unfollow a channel in its settings screen, opened from the channel's menu. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFollowTest extends ChannelTestBase {

    /**
     * Sends an empty body to /channel/followed with the given Authorization value and returns the
     * objs array from the reply.
     */
    static JSONArray followed(String auth) throws Exception {
        return http("/channel/followed", "", auth).getJSONArray("objs");
    }

    @Test
    public void followAndUnfollowFromChannelSettings() throws Exception {
        ChannelActivity channel = openChannel(1);
        shadowOf(channel).clickMenuItem(R.id.action_channel_setting);
        Intent open = next(channel);
        // The settings screen is started with ChlId 2, the id of the channel opened from row 1.
        assertEquals(2L, open.getLongExtra("ChlId", -1));
        ChannelSettingActivity settings = Robolectric.buildActivity(ChannelSettingActivity.class, open).setup().get();
        TextView label = (TextView) settings.findViewById(R.id.cs_follow_text);
        assertEquals("动画故事", ((TextView) settings.findViewById(R.id.cs_title)).getText().toString());
        assertEquals("成员 0/1", ((TextView) settings.findViewById(R.id.cs_count)).getText().toString());
        assertEquals("关注", label.getText().toString());

        settings.findViewById(R.id.cs_follow).performClick();
        idle();
        assertEquals("登录后才能关注", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("关注", label.getText().toString());

        signIn("+8613900000011");
        String me = "Bearer " + com.telmevo.user.session.SessionManager.getInstance().getAccessToken();
        assertEquals(3, followed(me).length()); // follows nothing yet: every channel
        quietToasts();
        settings.findViewById(R.id.cs_follow).performClick();
        waitFor(() -> "取消关注".equals(label.getText().toString()));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // After following, the endpoint returns only channel 2, and that entry's flag has the bit
        // with value 4 set.
        assertEquals(1, followed(me).length());
        assertEquals(2, followed(me).getJSONObject(0).getLong("id"));
        assertEquals(4, followed(me).getJSONObject(0).getInt("flag") & 4);
        ChannelCache tab = ChannelCache.getInstance(); // the channel tab's rows: moved to the front, not listed twice
        assertEquals(3, tab.getChannelListSize());
        assertEquals(2L, (long) tab.getChannelByListIndex(0).getChannel().getId());

        settings.findViewById(R.id.cs_follow).performClick();
        // The label turns back once the unfollow has finished.
        waitFor(() -> "关注".equals(label.getText().toString()));
        // The list holds every channel again, and the entry at index 1 must have bit 4 of its flag
        // cleared.
        assertEquals(0, followed(me).getJSONObject(1).getInt("flag") & 4);
    }
}
