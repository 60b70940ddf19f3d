/*
 * Reads the text of a successful detail reply and posts it as a TextResponse on the default
 * EventBus. A non-success code passes the server's msg with null text. Any parse failure passes
 * INTERNAL_ERROR with the exception message.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.TextResponse;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

class DetailResponseListener
        implements Response.Listener<JSONObject> {

    private int requestId;

    public DetailResponseListener(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onResponse(JSONObject json) {
        int retCode;
        String retMsg = "";
        String text = null;
        try {
            retCode = json.getInt("code");
            if (retCode == ErrorCode.NO_ERROR.getCode()) {
                // On success "txt" is required: if it is absent, the thrown exception leaves text
                // null and the code becomes INTERNAL_ERROR.
                text = json.getString("txt");
            } else {
                retMsg = json.getString("msg");
            }
        } catch (Exception e) {
            retCode = ErrorCode.INTERNAL_ERROR.getCode();
            retMsg = e.getMessage();
        }
        TextResponse response = new TextResponse(
                retCode, retMsg, requestId, text);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
