/*
 * Feeds OpenIdSigninResponseListener three kinds of JSON answer and reads back the
 * OpenIdSigninEvent each one posts on the default EventBus. The three kinds are a server error,
 * answers lacking tokens or a valid id, and a full success. The checks follow onResponse directly,
 * so each event must reach the subscriber within that call. Success is also checked through
 * SessionManager, which takes the tokens with no further call from the test.
 */
package com.telmevo.user.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telmevo.app.AppTestBase;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.OpenIdSigninEvent;
import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OpenIdSigninResponseListener: one open-id sign-in answer becomes one OpenIdSigninEvent. */
@RunWith(RobolectricTestRunner.class)
public class OpenIdSigninResponseListenerTest extends AppTestBase {
    /**
     * Overwritten by every event, so each check reads only the answer just sent.
     */
    private OpenIdSigninEvent last;

    /**
     * EventBus finds this method by its name and event type once register(this) has run.
     */
    public void onEventMainThread(OpenIdSigninEvent event) {
        last = event;
    }

    @Test
    public void answerBecomesOneEvent() throws Exception {
        EventBus.getDefault().register(this);
        // the server's error: its code and message, no tokens
        new OpenIdSigninResponseListener(11, new User(), "qq:a").onResponse(new JSONObject("{\"code\":20002,\"msg\":\"时间戳无效\"}"));
        assertEquals(20002, last.getCode());
        assertEquals("时间戳无效", last.getMessage());
        // The request id given to the constructor comes back unchanged in the event.
        assertEquals(11, last.getRequestId());
        assertNull(last.getAuth());
        // no tokens, or no valid id: an internal error with neither user nor tokens
        for (String bad : new String[]{"{\"code\":0,\"id\":5,\"name\":\"x\"}",
                "{\"code\":0,\"id\":0,\"access\":\"a\",\"refresh\":\"r\",\"expire\":60}"}) {
            new OpenIdSigninResponseListener(12, new User(), "qq:b").onResponse(new JSONObject(bad));
            assertEquals(ErrorCode.INTERNAL_ERROR.getCode(), last.getCode());
            assertNull(last.getUser());
            assertNull(last.getAuth());
        }
        // Neither failure signed anyone in, so the session is still empty before the success case.
        assertFalse(SessionManager.getInstance().isSignedIn());

        // success: the user is filled and the tokens run "expire" seconds from now
        long before = System.currentTimeMillis() / 1000;
        User user = new User();
        new OpenIdSigninResponseListener(13, user, "qq:c").onResponse(new JSONObject(
                "{\"code\":0,\"id\":5,\"name\":\"QQ用户\",\"access\":\"acc\",\"refresh\":\"ref\",\"expire\":3600}"));
        assertEquals(ErrorCode.NO_ERROR.getCode(), last.getCode());
        assertSame(user, last.getUser());
        assertEquals("QQ用户", user.getName());
        OAuth2 auth = last.getAuth();
        assertEquals(5L, (long) auth.getUserId());
        assertEquals("ref", auth.getRefresh());
        assertEquals(3600, (int) auth.getExpire());
        assertTrue(auth.getGrantTime() >= before && auth.getGrantTime() <= System.currentTimeMillis() / 1000);
        // SessionManager picked up the success event on its own and now holds the access token
        // from the answer.
        assertEquals("acc", SessionManager.getInstance().getAccessToken());
    }
}
