/*
 * Checks how SessionManager reacts to sign-in results posted on the default EventBus and to direct
 * calls; the test never registers it. The steps share one singleton session and build on each
 * other. First come rejected results, then a full sign-in, then calls that must be refused while
 * signed in. User updates and cache merges follow, and sign-out comes last, so moving a step
 * changes what later asserts see.
 */
package com.telmevo.user.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telmevo.app.AppTestBase;
import com.telmevo.user.event.OpenIdSigninEvent;
import com.telmevo.user.event.SigninEvent;
import com.telmevo.user.event.UserUpdatedEvent;
import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SessionManager's rules: which results sign in, what signed in blocks, user updates, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest extends AppTestBase {

    @Test
    public void onlyCompleteSigninsCountAndSignoutKeepsUsers() {
        SessionManager session = SessionManager.getInstance();
        EventBus bus = EventBus.getDefault();
        long now = System.currentTimeMillis() / 1000;
        User user = user(9001L, "王老师");
        // Grant time is now in seconds with 3600 to expiry, so the token is fresh for an hour.
        OAuth2 auth = new OAuth2(9001L, "acc", "ref", now, 3600);

        // a failure, a result without tokens and one without user change nothing
        bus.post(new SigninEvent(20000, "密码错误", 1, user, auth));
        bus.post(new OpenIdSigninEvent(0, "", 2, user, null, "qq:x"));
        bus.post(new SigninEvent(0, "", 3, null, auth));
        assertNull(session.getCurrentUser());
        // -1 means there is nothing to restore; a positive value would be a request id.
        assertEquals(-1, session.restoreSession());
        // an empty access token is no session
        bus.post(new SigninEvent(0, "", 4, user, new OAuth2(9001L, "", "ref", now, 3600)));
        assertFalse(session.isSignedIn());

        // Only this result has code 0, a user and a non-empty access token, so only it signs in.
        bus.post(new SigninEvent(0, "", 5, user, auth));
        assertTrue(session.isSignedIn());
        assertSame(user, session.getCurrentUser());
        // signed in, neither a second sign-in nor a restore is sent
        assertEquals(0, session.signin(user(null, null), "pw", "k", "s"));
        assertEquals(0, session.signinWithOpenId(user(null, null), "qq:y", "k", "s"));
        assertEquals(0, session.restoreSession());

        // changed users: failures and users without id are ignored, known ones merged, others added
        bus.post(new UserUpdatedEvent(20007, "", 0, user(9001L, "错")));
        bus.post(new UserUpdatedEvent(0, "", 0, user(null, "无")));
        bus.post(new UserUpdatedEvent(0, "", 0, user(9002L, "小明爸爸")));
        // The check reads the signed-in object itself, which the failed update with code 20007
        // left as 王老师.
        assertEquals("王老师", user.getName());
        assertEquals("小明爸爸", session.getUser(9002L).getName());
        Map<Long, User> loaded = new HashMap<>();
        loaded.put(9001L, user(9001L, "王老师（新）"));
        loaded.put(9003L, user(9003L, "新用户"));
        // For a known id, cacheUsers merges into the held object instead of swapping it, so the
        // current user keeps its identity yet takes the new name.
        session.cacheUsers(loaded);
        assertSame(user, session.getCurrentUser());
        assertEquals("王老师（新）", user.getName());
        assertEquals("新用户", session.getUser(9003L).getName());

        // Sign-out drops the current user and the token but keeps the user cache, and leaves
        // nothing for restoreSession to use.
        session.signout();
        assertFalse(session.isSignedIn());
        assertNull(session.getCurrentUser());
        assertNull(session.getAccessToken());
        assertSame(user, session.getUser(9001L));
        assertEquals(-1, session.restoreSession());
    }

    /**
     * Builds a user with only an id and a name; a null id makes the user-updated path skip it.
     */
    private static User user(Long id, String name) {
        User u = new User();
        u.setId(id);
        u.setName(name);
        return u;
    }
}
