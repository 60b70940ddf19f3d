/*
 * Parses a token refresh reply into a new OAuth2 for the returned user id and posts it as a
 * TokenEvent with no user.
 */
package com.telmevo.user.remote;

import com.android.volley.Response;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.TokenEvent;
import com.telmevo.user.model.OAuth2;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class RefreshTokenResponseListener implements Response.Listener<JSONObject> {
    private int requestCode;
    
    public RefreshTokenResponseListener(int requestCode) {
        this.requestCode = requestCode;
    }
    
    @Override
    public void onResponse(JSONObject response) {
        long id;
        String access;
        String refresh;
        int expire;
        int code;
        String msg;
        OAuth2 auth = null;
        try {
            code = response.getInt("code");
            if (code == ErrorCode.NO_ERROR.getCode()) {
                id = response.getLong("id");
                access = response.getString("access");
                refresh = response.getString("refresh");
                expire = response.getInt("expire");
                // The issue time is the current time in whole seconds, e.g. 1,700,000,000,123 ms
                // becomes 1,700,000,000; expire is stored as the server sent it.
                auth = new OAuth2(
                        id, access, refresh, System.currentTimeMillis()/1000, expire);
                msg = "";
            } else {
                // A server failure code is kept as is and auth stays null.
                msg = response.getString("msg");
            }
        } catch (Exception e) {
            // auth is only assigned after every field has parsed, so an exception always posts
            // INTERNAL_ERROR with a null token pair.
            code = ErrorCode.INTERNAL_ERROR.getCode();
            msg = e.getMessage();
        } 
        
        TokenEvent evt = new TokenEvent(code, msg, requestCode, null, auth);
        EventBus.getDefault().post(evt);
    }
}
