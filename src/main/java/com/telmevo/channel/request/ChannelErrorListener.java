/*
 * Converts a failed channel-read request into a ChannelMapResponse with a null map, posted on the
 * default EventBus under the same request id. A JSON error body supplies the server's code and
 * msg. A non-JSON body yields NETWORK_ERROR with the body decoded as UTF-8. Any exception along
 * the way yields NETWORK_ERROR with its message.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.ChannelMapResponse;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

class ChannelErrorListener implements Response.ErrorListener {

    private int requestId;

    public ChannelErrorListener(int requestId) {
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
                // If networkResponse itself is null, this dereference throws and the catch below
                // supplies the message instead.
                retMsg = new String(volleyError.networkResponse.data, "UTF-8");
            }
        } catch (Exception e) {
            retCode = ErrorCode.NETWORK_ERROR.getCode();
            retMsg = e.getMessage();
        }
        ChannelMapResponse response = new ChannelMapResponse(
                retCode, retMsg, requestId, null);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
