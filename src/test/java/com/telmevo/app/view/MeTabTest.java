/*
 * Checks that the Me tab's header follows the session. Signed out, it shows the anonymous texts,
 * no avatar URL and the sign-in row. After signInAs from SigninTestBase, it shows the user's name,
 * place and avatar and swaps the login and logout rows. One assertion helper covers the signed-out
 * state, so the same checks run before sign-in and after sign-out.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;
import com.telmevo.user.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job: the Me tab's header signed out and signed in, and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends SigninTestBase {

    @Test
    public void headerFollowsSessionAndSignOutClearsIt() {
        MainActivity main = openMeTab();
        NetworkImageView avatar = (NetworkImageView) main.findViewById(R.id.user_avatar);
        assertSignedOut(main, avatar);

        // The header views are read from the same MainActivity after sign-in, so the tab has to
        // refresh itself without being built again.
        signInAs("13800000002", "dad456");
        assertEquals("小明爸爸", text(main, R.id.user_name));
        assertEquals("上海 浦东", text(main, R.id.user_position));
        assertTrue(avatar.getImageURL().endsWith("/img/u9002.png"));
        assertEquals(View.GONE, main.findViewById(R.id.login_row).getVisibility());
        assertTrue(main.findViewById(R.id.logout_row).isShown());

        // signed in, a tap on the header asks nothing
        Dialog last = ShadowDialog.getLatestDialog();
        // The dialog captured just before this tap lets assertSame show that no new dialog
        // appeared. The null next intent shows that no screen was started either.
        main.findViewById(R.id.header_layout).performClick();
        idle();
        assertSame(last, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The logout row signs out; idle() runs what the click posted before the header is
        // checked.
        main.findViewById(R.id.logout_row).performClick();
        idle();
        assertSignedOut(main, avatar);
        assertFalse(SessionManager.getInstance().isSignedIn());
        // Checked besides isSignedIn, so both the live session and the stored id are covered.
        assertEquals(-1, SessionManager.getInstance().restoreSession());  // the saved id is gone too
    }

    /**
     * Used at the start and at the end of the test: the anonymous name and place texts, a null
     * avatar URL, a shown login row and a gone logout row.
     */
    private static void assertSignedOut(MainActivity main, NetworkImageView avatar) {
        assertEquals(str(R.string.anonymous), text(main, R.id.user_name));
        assertEquals(str(R.string.not_signed_in), text(main, R.id.user_position));
        assertNull(avatar.getImageURL());
        assertTrue(main.findViewById(R.id.login_row).isShown());
        assertEquals(View.GONE, main.findViewById(R.id.logout_row).getVisibility());
    }
}
