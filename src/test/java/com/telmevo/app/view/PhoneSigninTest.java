/*
 * Walks the sign-in path from the Me tab. A first sign-in sets the number's password on the server
 * and is then signed out. The login row opens the choice of sign-in methods, whose fourth action
 * starts SigninActivity. The form is given input it must refuse on its own, then a wrong password
 * the server refuses, then the right one. After that the screen finishes with RESULT_OK, and the
 * same MainActivity's header shows the user.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.telmevo.app.R;
import com.telmevo.user.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job: phone and password sign-in from the Me tab's sign-in choice. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSigninTest extends SigninTestBase {

    @Test
    public void signsInWithPhoneAndPasswordFromMeTab() {
        // the first sign-in of a number sets its password on the server
        signInAs("13800000001", "tea123");
        // Signed out again so the Me tab shows its login row; the password stays set on the
        // server.
        SessionManager.getInstance().signout();

        MainActivity main = openMeTab();
        main.findViewById(R.id.login_row).performClick();
        idle();
        // choose and start come from SigninTestBase. action_fourth is the choice that leads to
        // SigninActivity here.
        SigninActivity signin = start(choose(main, R.id.action_fourth), SigninActivity.class).get();
        EditText user = (EditText) signin.findViewById(R.id.input_userid);
        EditText password = (EditText) signin.findViewById(R.id.input_password);
        View button = signin.findViewById(R.id.signin_btn);

        // Each case is {phone, password, expected toast}: an empty phone, an empty password, and a
        // number too short to be a phone.
        String[][] mistakes = {{"", "tea123", str(R.string.username_required)},
                {"13800000001", "", str(R.string.password_required)},
                {"12345", "tea123", str(R.string.invalid_phone)}};
        for (String[] m : mistakes) {
            user.setText(m[0]);
            password.setText(m[1]);
            // allowToast before each click, so the toast throttle lets every message through.
            allowToast();
            button.performClick();
            assertEquals(m[2], toast());
        }

        user.setText("13800000001");
        password.setText("wrong1");
        allowToast();
        button.performClick();
        // The wrong password goes to the server, and invparam comes back. The screen stays open
        // and no session is made.
        waitForToast(R.string.invparam);
        assertFalse(SessionManager.getInstance().isSignedIn());
        assertFalse(signin.isFinishing());
        // The right password is typed over the wrong one. Success is seen by the screen finishing,
        // not by a toast.
        password.setText("tea123");
        button.performClick();
        waitFor(signin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signin).getResultCode());
        // 9001 is the id the server gives this number; the header texts below are that user's.
        assertEquals(9001L, SessionManager.getInstance().getCurrentUserId());
        assertEquals("王老师", text(main, R.id.user_name));
        assertEquals("北京 海淀", text(main, R.id.user_position));
        assertEquals(View.GONE, main.findViewById(R.id.login_row).getVisibility());
        assertTrue(main.findViewById(R.id.logout_row).isShown());
    }
}
