/*
 * Turns a failed password sign-in request into a SigninEvent with the error code and message, the
 * user that was sent and no tokens; with no tokens, SessionManager leaves the session as it was.
 */
package com.telmevo.user.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.SigninEvent;
import com.telmevo.user.model.User;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class SigninErrorListener implements Response.ErrorListener {
    private User user;
    private int requestCode;

    public SigninErrorListener(User user, int requestCode) {
        this.user = user;
        this.requestCode = requestCode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int code = ErrorCode.NETWORK_ERROR.getCode();
        String msg = "";
        try {
            JSONObject response = CommonUtil.parseResponseJson(error.networkResponse);
            if (response != null) {
                // A JSON body supplies the server's code and msg; otherwise the UTF-8 body becomes
                // the message.
                code = response.getInt("code");
                msg = response.getString("msg");
            } else {
                msg = new String(error.networkResponse.data, "UTF-8");
            }
        } catch (Exception e) {
            // Reset because the server code may already be set when a later read throws.
            code = ErrorCode.NETWORK_ERROR.getCode();
            msg = e.getMessage();
        }

        SigninEvent result = new SigninEvent(code, msg, requestCode, user, null);
        EventBus.getDefault().post(result);
    }
}
