/*
 * Drives the channel screen's create-post menu item from start to end. While signed out, it shows
 * a sign-in dialog and starts nothing. After signIn, it starts AddPostActivity with the channel
 * id, and submitPost runs that editor and feeds its result back, so the new post appears at the
 * top of the full feed. The test then checks that a post added while the hot list is showing
 * leaves that list unchanged.
 */
package com.telmevo.app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.telmevo.app.R;
import com.telmevo.app.view.AddPostActivity;
import com.telmevo.app.view.ChannelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 6: add a post from the channel's menu; a signed-out user is asked to sign in first. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAddPostTest extends ChannelTestBase {

    @Test
    public void addPostAsksSignInThenPutsNewPostOnTop() {
        ChannelActivity channel = openChannel(0);
        RecyclerView feed = (RecyclerView) channel.findViewById(R.id.channel_feed_list);
        // Channel 0's full feed starts with three rows: the banner row at position 0 and two
        // posts. New posts are therefore expected at position 1.
        waitFor(() -> feed.getAdapter().getItemCount() == 3);
        shadowOf(channel).clickMenuItem(R.id.menu_create_post);
        idle();
        assertEquals("登录后才能发帖", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // next returns null here, which shows that the dialog appeared instead of the editor being
        // started.
        assertNull(next(channel));

        signIn("+8613800000002");
        shadowOf(channel).clickMenuItem(R.id.menu_create_post);
        Intent add = next(channel);
        assertEquals(AddPostActivity.class.getName(), add.getComponent().getClassName());
        // The editor receives channel id 1 under the ChlId extra, which is what ties the submitted
        // post to this channel.
        assertEquals(1L, add.getLongExtra("ChlId", -1));

        submitPost(channel, add, "宝宝的第一首歌", "今天学会了《两只老虎》");
        // There are four rows now: the new post sits at position 1, under the banner, and the
        // earlier top post has moved to position 2.
        assertEquals(4, feed.getAdapter().getItemCount());
        assertEquals("宝宝的第一首歌", text(feed, 1, R.id.title_view));
        assertEquals("小明爸爸", text(feed, 1, R.id.title));
        assertEquals("睡前儿歌推荐", text(feed, 2, R.id.title_view));

        // a post added while the hot list shows leaves that list as it is
        ChannelSortTest.choose(channel, "热门帖子");
        // The hot list holds two rows, the banner and one post. A count that is still 2 after the
        // submit shows that the new post was not added to it.
        waitFor(() -> channel.isHot() && feed.getAdapter().getItemCount() == 2);
        shadowOf(channel).clickMenuItem(R.id.menu_create_post);
        submitPost(channel, next(channel), "第二首歌", "《小兔子乖乖》");
        assertEquals(2, feed.getAdapter().getItemCount());
        assertEquals("今天教孩子唱《小星星》", text(feed, 1, R.id.title_view));
    }

    /** Fills and submits the AddPostActivity the channel started, then hands its result back to the channel. */
    static void submitPost(ChannelActivity channel, Intent add, String name, String intro) {
        // setup runs the editor through create, start and resume with the channel's intent, so the
        // editor reads the same ChlId extra.
        AddPostActivity editor = Robolectric.buildActivity(AddPostActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.nameEdit)).setText(name);
        ((EditText) editor.findViewById(R.id.introEdit)).setText(intro);
        shadowOf(editor).clickMenuItem(R.id.action_submit);
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // receiveResult matches the started intent to its request and calls the channel's
        // onActivityResult with the editor's result intent. idle then lets the feed update finish
        // before the caller checks the rows.
        shadowOf(channel).receiveResult(add, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();
    }
}
