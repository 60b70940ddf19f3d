/*
 * Converts a failed comment-read request into a CommentMapResponse with a null map, posted on the
 * default EventBus with the originating request id. A JSON error body supplies the server's code
 * and msg. A non-JSON body is decoded as UTF-8 text under NETWORK_ERROR. Any exception, including
 * a missing code or msg key, falls back to NETWORK_ERROR with its message.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.CommentMapResponse;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

class CommentErrorListener implements Response.ErrorListener {

    private int requestId;

    public CommentErrorListener(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        int retCode;
        String retMsg;
        try {
            JSONObject json = CommonUtil.parseResponseJson(
                    volleyError.networkResponse);
            if (json != null) {
                retCode = json.getInt("code");
                retMsg = json.getString("msg");
            } else {
                retCode = ErrorCode.NETWORK_ERROR.getCode();
                // A null networkResponse makes this dereference throw, which the catch turns into
                // NETWORK_ERROR.
                retMsg = new String(volleyError.networkResponse.data, "UTF-8");
            }
        } catch (Exception e) {
            retCode = ErrorCode.NETWORK_ERROR.getCode();
            retMsg = e.getMessage();
        }
        CommentMapResponse response = new CommentMapResponse(
                retCode, retMsg, requestId, null);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
