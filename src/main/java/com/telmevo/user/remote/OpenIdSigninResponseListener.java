/*
 * Receives the server's answer to an OpenID sign-in and turns it into one OpenIdSigninEvent on the
 * default EventBus. On success it updates the caller's User object in place from the reply and
 * builds an OAuth2 from access, refresh and expire. The open id and request code pass through
 * untouched, so the receiver can match the event to its request.
 */
package com.telmevo.user.remote;

import de.greenrobot.event.EventBus;

import com.android.volley.Response;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.OpenIdSigninEvent;
import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;
import com.telmevo.user.util.UserUtils;

import org.json.JSONObject;

/**
 * Turns one sign-in JSON response into a single OpenIdSigninEvent. The same event type is built
 * for success, for a server error code, and for a parse failure.
 */
class OpenIdSigninResponseListener implements Response.Listener<JSONObject> {

    private int requestCode;

    private String openId;
    private User user;

    public OpenIdSigninResponseListener(int requestCode, User user, String openId) {
        this.requestCode = requestCode;
        this.user = user;
        this.openId = openId;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Stays null unless the code is a success and every key was read, so a failed sign-in
        // never carries a token.
        OAuth2 oauth2 = null;
        int code;
        String msg = "";
        try {
            code = response.getInt("code");
            if (code == ErrorCode.NO_ERROR.getCode()) {
                UserUtils.updateUserFromJson(user, response);
                String access = response.getString("access");
                String refresh = response.getString("refresh");
                int expire = response.getInt("expire");

                // Grant time is device time in seconds, and expire is added to it later. For
                // example, 1000 + 3600 gives expiry at 4600.
                oauth2 = new OAuth2(user.getId(), access, refresh, System.currentTimeMillis() / 1000, expire);
            } else {
                // On a server error code, user is left as it was passed in, so the event still
                // carries that object; only the exception path clears it.
                msg = response.getString("msg");
            }
        } catch (Exception e) {
            // A missing key or a non-positive id ends up here. The event then carries no user and
            // no token.
            user = null;
            code = ErrorCode.INTERNAL_ERROR.getCode();
            msg = e.getMessage();
        }

        OpenIdSigninEvent event = new OpenIdSigninEvent(code, msg, requestCode, user, oauth2, openId);
        // post the result on the event bus
        EventBus.getDefault().post(event);
    }
}
