/*
 * Checks that each of the four rows in the sign-in choice dialog opens its own screen, opening the
 * dialog alternately from the Me tab header and from the login row. Then, while signed out, it
 * asks a channel to create a post, which brings the dialog with the sign-in-required title.
 * Signing in there with a phone number and password lets the same menu item open AddPostActivity,
 * and the still-running MainActivity shows the new user's name.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.telmevo.app.R;
import com.telmevo.channel.cache.ChannelCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: the sign-in choice, from the Me tab and where a signed-out user must sign in first. */
@RunWith(RobolectricTestRunner.class)
public class SigninChoiceTest extends SigninTestBase {

    @Test
    public void choiceLeadsToEachSigninMethod() {
        MainActivity main = openMeTab();
        int[] rows = {R.id.action_first, R.id.action_second, R.id.action_third, R.id.action_fourth};
        Class<?>[] screens = {WeChatSigninActivity.class, QQSigninActivity.class, WeiboSigninActivity.class,
                SigninActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Even i uses the header and odd i uses the login row, so each entry point is tried
            // with two of the rows.
            main.findViewById(i % 2 == 0 ? R.id.header_layout : R.id.login_row).performClick();
            idle();
            // Both entry points must give the dialog the same login_desc_me title.
            assertEquals(str(R.string.login_desc_me), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
            assertEquals(screens[i].getName(), choose(main, rows[i]).getComponent().getClassName());
        }

        // a signed-out user who wants to write a post in a channel is asked to sign in first
        waitFor(() -> ChannelCache.getInstance().getChannel(1L) != null);
        ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class,
                new Intent().putExtra("ObjId", 1L)).setup().get();
        shadowOf(channel).clickMenuItem(R.id.menu_create_post);
        idle();
        assertEquals(str(R.string.signin_required), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        SigninActivity signin = start(choose(channel, R.id.action_fourth), SigninActivity.class).get();
        ((EditText) signin.findViewById(R.id.input_userid)).setText("13800000002");
        ((EditText) signin.findViewById(R.id.input_password)).setText("dad456");
        signin.findViewById(R.id.signin_btn).performClick();
        // The sign-in screen finishes itself once the sign-in succeeds.
        waitFor(signin::isFinishing);
        // Now signed in, the same menu item starts AddPostActivity instead of raising the dialog.
        shadowOf(channel).clickMenuItem(R.id.menu_create_post);
        assertEquals(AddPostActivity.class.getName(), shadowOf(channel).getNextStartedActivity().getComponent().getClassName());
        assertEquals("小明爸爸", text(main, R.id.user_name));
    }

}
