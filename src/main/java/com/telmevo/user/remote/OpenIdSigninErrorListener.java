/*
 * Turns a failed open-id sign-in request into an OpenIdSigninEvent with the error code and
 * message, the user that was sent, the open id and no tokens.
 */
package com.telmevo.user.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.OpenIdSigninEvent;
import com.telmevo.user.model.User;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class OpenIdSigninErrorListener implements Response.ErrorListener {
    private int requestCode;
    private User user;
    private String openId;
    
    public OpenIdSigninErrorListener(int requestCode, User user, String openId) {
        this.requestCode = requestCode;
        this.user = user;
        this.openId = openId;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // NETWORK_ERROR is the default when no server code can be read.
        int code = ErrorCode.NETWORK_ERROR.getCode();
        String msg = "";
        try {
            JSONObject response = CommonUtil.parseResponseJson(error.networkResponse);
            if (response != null) {
                code = response.getInt("code");
                msg = response.getString("msg");
            } else {
                // If the body doesn't parse as JSON, the raw bytes decoded as UTF-8 become the
                // message and the code stays NETWORK_ERROR.
                msg = new String(error.networkResponse.data, "UTF-8");
            }
        } catch (Exception e) {
            // Reset here because getInt may already have set a server code before a later step
            // threw.
            code = ErrorCode.NETWORK_ERROR.getCode();
            msg = e.getMessage();
        }

        OpenIdSigninEvent evt = new OpenIdSigninEvent(code, msg, requestCode, user, null, openId);
        EventBus.getDefault().post(evt);
    }

}
