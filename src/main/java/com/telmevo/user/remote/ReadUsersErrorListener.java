/*
 * Turns a failed batch user read into a UsersLoadedEvent with the error code and message and a
 * null user map, matched to the caller by request code.
 */
package com.telmevo.user.remote;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.UsersLoadedEvent;

import de.greenrobot.event.EventBus;

class ReadUsersErrorListener implements Response.ErrorListener {
    private int requestCode;

    public ReadUsersErrorListener(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        int code = ErrorCode.NETWORK_ERROR.getCode();
        String msg = "";
        try {
            JSONObject response = CommonUtil.parseResponseJson(error.networkResponse);
            // A JSON body supplies the server's code and msg; otherwise the raw body, decoded as
            // UTF-8, becomes the message.
            if (response != null) {
                code = response.getInt("code");
                msg = response.getString("msg");
            } else {
                msg = new String(error.networkResponse.data, "UTF-8");
            }
        } catch (Exception e) {
            // Restores NETWORK_ERROR, since getInt may have succeeded before a later step threw.
            code = ErrorCode.NETWORK_ERROR.getCode();
            msg = e.getMessage();
        }

        UsersLoadedEvent result = new UsersLoadedEvent(code, msg, requestCode, null);
        EventBus.getDefault().post(result);
    }
}
