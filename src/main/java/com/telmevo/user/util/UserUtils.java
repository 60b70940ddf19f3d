/*
 * Keeps a User in step with server data. updateUserFromJson overwrites fields that are present and
 * non-empty in a JSON object. mergeUserChanges copies non-null differences onto a User with the
 * same id and reports whether profile fields changed. expireTimeFromNow gives an epoch-seconds
 * time 30 minutes ahead.
 */
package com.telmevo.user.util;

import com.telmevo.user.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUtils {


    /**
     * Example: {"id":5,"name":"","male":1} sets id 5 and male true and keeps the old name, because
     * missing keys and empty strings never overwrite; ver is never touched.
     */
    public static void updateUserFromJson(User user, JSONObject json) throws JSONException {
        // id
        Long id = json.getLong("id");
        // getLong throws if id is missing, and zero or negative ids are rejected before anything
        // is written, so the user is left unchanged in those cases.
        if (id <= 0) {
            throw new JSONException("invalid user id");
        }

        user.setId(id);

        // name
        if (json.has("name")) {
            String name = json.getString("name");
            if (name != null && !"".equals(name)) {
                user.setName(name);
            }
        }

        // mobile
        if (json.has("mobile")) {
            String mobile = json.getString("mobile");
            if (mobile != null && !"".equals(mobile)) {
                user.setMobile(mobile);
            }
        }

        // email
        if (json.has("email")) {
            String email = json.getString("email");
            if (email != null && !"".equals(email)) {
                user.setEmail(email);
            }
        }

        // intro
        if (json.has("intro")) {
            String intro = json.getString("intro");
            if (intro != null && !"".equals(intro)) {
                user.setIntro(intro);
            }
        }

        // avatar
        if (json.has("avatar")) {
            String avatar = json.getString("avatar");
            if (avatar != null && !"".equals(avatar)) {
                user.setAvatar(avatar);
            }
        }

        // birthday
        if (json.has("birthday")) {
            String birthday = json.getString("birthday");
            if (birthday != null && !"".equals(birthday)) {
                user.setBirthday(birthday);
            }
        }

        // position
        if (json.has("position")) {
            String position = json.getString("position");
            if (position != null && !"".equals(position)) {
                user.setPosition(position);
            }
        }

        // male
        if (json.has("male")) {
            // default is not male
            int male = json.getInt("male");
            // Any nonzero number gives true and 0 gives false; getInt throws if the value cannot
            // be read as a number.
            user.setMale(male != 0);
        }
    }

    /**
     * Fields in updated that are null or already equal to old are skipped, and different ids
     * change nothing and return false. Example: if names and versions both differ, old gets both
     * and the result is true.
     */
    public static boolean mergeUserChanges(User updated, User old) {
        boolean updatedOld = false;
        // use id to validate
        if (updated.getId().equals(old.getId())) {
            if (updated.getName() != null &&
                    !updated.getName().equals(old.getName())) {
                old.setName(updated.getName());
                updatedOld = true;
            }

            if (updated.getAvatar() != null &&
                    !updated.getAvatar().equals(old.getAvatar())) {
                old.setAvatar(updated.getAvatar());
                updatedOld = true;
            }

            if (updated.getIntro() != null &&
                    !updated.getIntro().equals(old.getIntro())) {
                old.setIntro(updated.getIntro());
                updatedOld = true;
            }

            if (updated.getMobile() != null &&
                    !updated.getMobile().equals(old.getMobile())) {
                old.setMobile(updated.getMobile());
                updatedOld = true;
            }

            if (updated.getEmail() != null &&
                    !updated.getEmail().equals(old.getEmail())) {
                old.setEmail(updated.getEmail());
                updatedOld = true;
            }

            if (updated.getBirthday() != null &&
                    !updated.getBirthday().equals(old.getBirthday())) {
                old.setBirthday(updated.getBirthday());
                updatedOld = true;
            }

            if (updated.getPosition() != null &&
                    !updated.getPosition().equals(old.getPosition())) {
                old.setPosition(updated.getPosition());
                updatedOld = true;
            }

            if (updated.getMale() != null &&
                    !updated.getMale().equals(old.getMale())) {
                old.setMale(updated.getMale());
                updatedOld = true;
            }

            // just update
            if (updated.getVer() != null &&
                    !updated.getVer().equals(old.getVer())) {
                // The version is copied without setting updatedOld, so a change in version alone
                // returns false while still updating old.
                old.setVer(updated.getVer());
            }
        }

        return updatedOld;
    }

    public static long expireTimeFromNow() {
        // 1800 seconds is 30 minutes, in the same epoch-seconds unit that SigninRequest uses for
        // token expiry.
        return System.currentTimeMillis() / 1000 + 1800;
    }
}
