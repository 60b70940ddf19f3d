/*
 * Drives a Weibo sign-in through the UI under Robolectric. From the Me tab, the header click leads
 * to a chooser, and its third action starts WeiboSigninActivity. The test then waits for the
 * success toast before checking the session's current user and the Me header. The user's name and
 * avatar path share the same trailing digits.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telmevo.app.R;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: Weibo sign-in, Weibo's SSO answering with a token and uid. */
@RunWith(RobolectricTestRunner.class)
public class WeiboSigninTest extends SigninTestBase {

    @Test
    public void signsInWithWeibo() {
        MainActivity main = openMeTab();
        main.findViewById(R.id.header_layout).performClick();
        idle();
        WeiboSigninActivity weibo = start(choose(main, R.id.action_third), WeiboSigninActivity.class).get();
        waitForToast(R.string.signin_succ);
        assertTrue(weibo.isFinishing());
        User user = SessionManager.getInstance().getCurrentUser();
        assertTrue(user.getName().matches("微博用户\\d+"));
        assertEquals("爱生活，爱宝宝", user.getIntro());
        assertFalse(user.getMale());
        // substring(4) drops the four-character prefix, so a name such as 微博用户123 needs an avatar
        // ending in /img/wb123.png.
        assertTrue(user.getAvatar().endsWith("/img/wb" + user.getName().substring(4) + ".png"));
        assertEquals(user.getName(), text(main, R.id.user_name));
        assertEquals("北京 朝阳区", text(main, R.id.user_position));
    }
}
