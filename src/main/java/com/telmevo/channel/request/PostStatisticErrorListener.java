/*
 * Converts a failed post-statistic request into a PostMapResponse with a null map, posted on the
 * default EventBus with the originating request id. A JSON error body supplies the server's code
 * and msg. A non-JSON body is passed as UTF-8 text under NETWORK_ERROR. Any exception, including a
 * missing key, falls back to NETWORK_ERROR with its message.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.PostMapResponse;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

class PostStatisticErrorListener implements Response.ErrorListener {

    private int requestId;

    public PostStatisticErrorListener(int requestId) {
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
                // A null networkResponse throws here and is reported through the catch.
                retMsg = new String(volleyError.networkResponse.data, "UTF-8");
            }
        } catch (Exception e) {
            retCode = ErrorCode.NETWORK_ERROR.getCode();
            retMsg = e.getMessage();
        }
        PostMapResponse response = new PostMapResponse(
                retCode, retMsg, requestId, null);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
