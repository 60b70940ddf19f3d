/*
 * Turns a failed comment-add request into a CommentAddEvent on the default EventBus, so
 * subscribers learn of failures in the same way as of successes. The request id given at
 * construction is copied into the event, so the sender can match the event to the call that
 * produced that id.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.CommentAddEvent;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

class AddCommentErrorListener implements Response.ErrorListener {

    private int requestId;

    public AddCommentErrorListener(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Code and msg come from a JSON error body when there is one. Otherwise the code is
     * NETWORK_ERROR and the raw body, decoded as UTF-8, is the message.
     */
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
                // A null networkResponse makes this read throw, and the catch below reports that
                // as NETWORK_ERROR with the exception text.
                retMsg = new String(volleyError.networkResponse.data, "UTF-8");
            }
        } catch (Exception e) {
            // Any exception while reading the body also ends as NETWORK_ERROR.
            retCode = ErrorCode.NETWORK_ERROR.getCode();
            retMsg = e.getMessage();
        }
        // Every error path reports 0L as the value.
        CommentAddEvent response = new CommentAddEvent(retCode, retMsg, requestId, 0L);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
