/*
 * Signs in once, then ages the stored token row in the OAuth2 table and replays a cold start each
 * time. For each start, ProcessRestart empties SessionManager's memory, and restoreSession
 * rebuilds from storage and reports through one RequestResultEvent. With 8 of the token's 30 days
 * left, the stored access token is reused. With 6 left, a refresh is requested and fails on an
 * unknown refresh token. With the row deleted, the restore fails.
 */
package com.telmevo.user.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telmevo.app.AppTestBase;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.RequestResultEvent;
import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.OAuth2Dao;
import com.telmevo.user.session.DatabaseHolder;
import com.telmevo.user.session.ProcessRestart;
import com.telmevo.user.session.SessionManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Restoring a stored session: refresh only within a week of expiry, and the failures. */
@RunWith(RobolectricTestRunner.class)
public class SigninRequestTest extends AppTestBase {
    private final List<RequestResultEvent> results = new ArrayList<>();

    public void onEventMainThread(RequestResultEvent event) {
        results.add(event);
    }

    @Test
    public void refreshesOnlyNearExpiryAndReportsFailures() throws Exception {
        EventBus.getDefault().register(this);
        signInAs("13800000001", "tea123");
        OAuth2Dao tokens = DatabaseHolder.getInstance().getDaoSession().getOAuth2Dao();
        // The token row is written after sign-in completes, so the test polls until it exists.
        waitFor(() -> tokens.load(9001L) != null);
        OAuth2 stored = tokens.load(9001L);
        String access = stored.getAccess();
        // Grant times are in seconds, so a day is 86400.
        long day = 86400, granted = stored.getGrantTime();

        // 8 of 30 days left: the stored token is used as it is
        age(tokens, stored, granted - 22 * day, stored.getRefresh());
        assertEquals(ErrorCode.NO_ERROR.getCode(), restore().getCode());
        assertEquals(access, SessionManager.getInstance().getAccessToken());

        // 6 days left: a refresh is asked for, and the server no longer knows that refresh token
        age(tokens, stored, granted - 24 * day, "spent-refresh-token");
        assertEquals(ErrorCode.INVALID_REFRESH_TOKEN.getCode(), restore().getCode());
        // A failed refresh leaves the session signed out rather than falling back to the stored
        // access token.
        assertFalse(SessionManager.getInstance().isSignedIn());

        // the saved id without stored tokens
        tokens.deleteByKey(9001L);
        assertEquals(ErrorCode.INTERNAL_ERROR.getCode(), restore().getCode());
        assertFalse(SessionManager.getInstance().isSignedIn());
    }

    /**
     * Writes the new grant time and refresh token back to the same row, which the next restore
     * reads.
     */
    private static void age(OAuth2Dao tokens, OAuth2 stored, long grantTime, String refresh) {
        stored.setGrantTime(grantTime);
        stored.setRefresh(refresh);
        tokens.update(stored);
    }

    /** A new start's restore, as LoadingActivity asks for it; returns its one result. */
    private RequestResultEvent restore() throws ReflectiveOperationException {
        ProcessRestart.forgetSession();
        // Clears earlier events so the wait below sees only this restore's result.
        results.clear();
        int code = SessionManager.getInstance().restoreSession();
        // A positive return is the id of the restore request that was sent.
        assertTrue(code > 0);
        waitFor(() -> !results.isEmpty());
        // The first event must carry that id, tying the result to this restore.
        assertEquals(code, results.get(0).getRequestId());
        return results.get(0);
    }
}
