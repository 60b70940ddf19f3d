/*
 * Handles the reply to a password sign-in. On success it fills the caller's User object from the
 * reply, builds an OAuth2 for that user's id and posts both in a SigninEvent, which SessionManager
 * applies as the new session.
 */
package com.telmevo.user.remote;

import com.android.volley.Response;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.SigninEvent;
import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;
import com.telmevo.user.util.UserUtils;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class SigninResponseListener implements Response.Listener<JSONObject> {
    private User user;
    private int requestCode;

    public SigninResponseListener(User user, int requestCode) {
        this.user = user;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(JSONObject response) {
        int code;
        String msg;
        OAuth2 auth = null;
        try {
            code = response.getInt("code");
            if (code == ErrorCode.NO_ERROR.getCode()) {
                // The user is updated in place, so the object passed to signin is the one that
                // ends up cached.
                UserUtils.updateUserFromJson(user, response);

                String access = response.getString("access");
                String refresh = response.getString("refresh");
                int expire = response.getInt("expire");
                // The id is taken from the user as updated just above; the issue time is now in
                // seconds.
                auth = new OAuth2(user.getId(),
                        access, refresh, System.currentTimeMillis()/1000, expire);
                msg = "";
            } else {
                msg = response.getString("msg");
            }
        } catch (Exception e) {
            // auth is assigned last, so after an exception it stays null and the session is not
            // applied.
            code = ErrorCode.INTERNAL_ERROR.getCode();
            msg = e.getMessage();
        }

        SigninEvent result = new SigninEvent(code, msg, requestCode, user, auth);

        EventBus.getDefault().post(result);
    }
}
