/*
 * Opens the sign-in choice from the Me tab and picks the second row to reach the QQ screen. It
 * then waits for the success toast that ends the login-then-profile exchange. Finally it checks
 * that the session's user carries the profile's name, gender and avatar, and that the Me tab shows
 * the same name.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telmevo.app.R;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: QQ sign-in, QQ answering the login and then the profile. */
@RunWith(RobolectricTestRunner.class)
public class QQSigninTest extends SigninTestBase {

    @Test
    public void signsInWithQQ() {
        MainActivity main = openMeTab();
        main.findViewById(R.id.login_row).performClick();
        // The choice dialog shows through the main looper; idling first makes it the latest
        // dialog, which choose taps.
        idle();
        QQSigninActivity qq = start(choose(main, R.id.action_second), QQSigninActivity.class).get();
        waitForToast(R.string.signin_success);
        assertTrue(qq.isFinishing());
        User user = SessionManager.getInstance().getCurrentUser();
        assertTrue(user.getName().startsWith("QQ用户"));
        assertTrue(user.getMale());
        assertTrue(user.getAvatar().endsWith("/100"));
        assertEquals(user.getName(), text(main, R.id.user_name));
    }
}
