/*
 * Signs in, ages the stored OAuth2 grant so that it nears expiry, forgets the in-memory session,
 * then launches LoadingActivity as the launcher would. The loading screen must rebuild the session
 * from the database, refresh the token and hand over to MainActivity, whose Me tab then shows the
 * stored user. The token is checked twice: in memory it differs from the old access token, and the
 * database row ends up holding the new value.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telmevo.app.R;
import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.OAuth2Dao;
import com.telmevo.user.session.DatabaseHolder;
import com.telmevo.user.session.ProcessRestart;
import com.telmevo.user.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: a stored session restores at start, its token refreshed when near expiry. */
@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest extends SigninTestBase {

    @Test
    public void storedUserIsSignedInAtStartWithRefreshedToken() throws Exception {
        signInAs("13800000001", "tea123");
        OAuth2Dao tokens = DatabaseHolder.getInstance().getDaoSession().getOAuth2Dao();
        // The token row is written asynchronously after sign-in, so the test waits for it before
        // editing it.
        waitFor(() -> tokens.load(9001L) != null);
        OAuth2 stored = tokens.load(9001L);
        String oldAccess = stored.getAccess();
        // granted 24 days ago: 6 of its 30 days are left, within the week the app refreshes in
        stored.setGrantTime(stored.getGrantTime() - 24 * 86400);
        tokens.update(stored);
        // With the in-memory session gone, the start below has only the stored row to restore
        // from.
        ProcessRestart.forgetSession();

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Loading hands over asynchronously; peek leaves the intent in place so that
        // getNextStartedActivity can take it below.
        waitFor(() -> shadowOf(loading).peekNextStartedActivity() != null);
        MainActivity main = start(shadowOf(loading).getNextStartedActivity(), MainActivity.class).get();
        main.findViewById(R.id.tab_profile).performClick();
        idle();

        SessionManager session = SessionManager.getInstance();
        assertEquals(9001L, session.getCurrentUserId());
        assertEquals("王老师", text(main, R.id.user_name));
        String newAccess = session.getAccessToken();
        assertNotEquals(oldAccess, newAccess);
        waitFor(() -> newAccess.equals(tokens.load(9001L).getAccess()));  // kept for the next start
    }
}
