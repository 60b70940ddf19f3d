/*
 * Turns a failed token refresh request into a TokenEvent with the error code and message, no user
 * and no tokens, matched to the caller by request code.
 */
package com.telmevo.user.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.TokenEvent;

import de.greenrobot.event.EventBus;

class RefreshTokenErrorListener implements Response.ErrorListener {
    private int requestCode;
    
    public RefreshTokenErrorListener(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int code = ErrorCode.NETWORK_ERROR.getCode();
        String msg = "";
        try {
            JSONObject response = CommonUtil.parseResponseJson(error.networkResponse);
            // A server code and msg are used when the body parses as JSON; otherwise the UTF-8
            // body text is the message and the code stays NETWORK_ERROR.
            if (response != null) {
                code = response.getInt("code");
                msg = response.getString("msg");
            } else {
                msg = new String(error.networkResponse.data, "UTF-8");
            }
        } catch (Exception e) {
            // Reset because a server code may already be set when a later step throws.
            code = ErrorCode.NETWORK_ERROR.getCode();
            msg = e.getMessage();
        }
        
        TokenEvent result = new TokenEvent(code, msg, requestCode, null, null);
        EventBus.getDefault().post(result);
    }

}
