/*
 * Plain JUnit checks of CommonUtil.isValidPhone and of the two UserUtils calls that fold server
 * data into a User. updateUserFromJson fills a user from a JSON object and throws on a missing or
 * zero id. mergeUserChanges copies fields from a user with the same id and reports whether any of
 * them changed. Both keep existing values where the incoming value is empty or null.
 */
package com.telmevo.user.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telmevo.common.CommonUtil;
import com.telmevo.user.model.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** The phone check and the rules by which server users fill and update the app's users (plain JVM). */
public class UserRulesTest {

    @Test
    public void phoneCheckNeedsAFullInternationalNumber() {
        // A number passes only with a + country code and enough digits: +86 with 11 digits and +1
        // with 10 both pass, while +86 with 5 fails.
        assertTrue(CommonUtil.isValidPhone("+8613800000001"));
        assertTrue(CommonUtil.isValidPhone("+16502530000"));
        assertFalse(CommonUtil.isValidPhone("13800000001"));  // no country: SigninClickListener adds +86 first
        assertFalse(CommonUtil.isValidPhone("+8612345"));
        // Letters after the country code fail as well.
        assertFalse(CommonUtil.isValidPhone("+86abc"));
    }

    @Test
    public void serverJsonFillsUserButNeverClearsIt() throws JSONException {
        User user = new User();
        user.setName("old");
        user.setMale(true);
        UserUtils.updateUserFromJson(user, new JSONObject(
                "{\"id\":7,\"name\":\"\",\"mobile\":\"+8613800000003\",\"position\":\"杭州\",\"male\":0}"));
        assertEquals(7L, (long) user.getId());
        assertEquals("old", user.getName());  // an empty name keeps the old one
        assertEquals("+8613800000003", user.getMobile());
        assertEquals("杭州", user.getPosition());
        assertFalse(user.getMale());  // 0 means not male, also over an earlier true
        // The JSON has no email, and the field stays null.
        assertNull(user.getEmail());

        // A zero id or no id at all throws JSONException, and the catch shows the user still holds
        // old rather than the x that was sent.
        for (String bad : new String[]{"{\"id\":0,\"name\":\"x\"}", "{\"name\":\"x\"}"}) {
            try {
                UserUtils.updateUserFromJson(user, new JSONObject(bad));
                fail(bad);
            } catch (JSONException expected) {
                assertEquals("old", user.getName());
            }
        }
    }

    @Test
    public void mergeCopiesChangedFieldsOfTheSameUserOnly() {
        User old = user(5L, "王", "a.png");
        old.setVer(1L);
        User other = user(6L, "李", "b.png");
        // Ids 6 and 5 differ, so nothing is copied and false comes back.
        assertFalse(UserUtils.mergeUserChanges(other, old));
        assertEquals("王", old.getName());

        User update = user(5L, null, "c.png");
        update.setMale(false);
        // true reports that fields changed, here the avatar and male.
        assertTrue(UserUtils.mergeUserChanges(update, old));
        assertEquals("王", old.getName());  // null fields are not copied
        assertEquals("c.png", old.getAvatar());
        assertFalse(old.getMale());

        User verOnly = user(5L, null, null);
        verOnly.setVer(2L);
        // Only ver differs, so false comes back, yet ver is still copied: the return value ignores
        // the version.
        assertFalse(UserUtils.mergeUserChanges(verOnly, old));
        assertEquals(2L, (long) old.getVer());
    }

    private static User user(Long id, String name, String avatar) {
        User u = new User();
        u.setId(id);
        u.setName(name);
        u.setAvatar(avatar);
        return u;
    }
}
