/*
 * Turns a failed banner-list request into a BannerListResponse posted on the default EventBus, so
 * subscribers get failures through the same event type as successes. When the error body parses as
 * JSON, the server's own code and msg are used. Otherwise a NETWORK_ERROR code goes out with
 * either the raw body text or the exception message.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmevo.channel.event.BannerListResponse;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import org.json.JSONObject;

class BannerErrorListener implements Response.ErrorListener {

    /**
     * Id the helper gave the request; it is echoed in the event so subscribers can match the event
     * to their call.
     */
    private int requestId;

    public BannerErrorListener(int requestId) {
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
                retMsg = new String(volleyError.networkResponse.data, "UTF-8");
            }
        } catch (Exception e) {
            retCode = ErrorCode.NETWORK_ERROR.getCode();
            retMsg = e.getMessage();
        }
        // On every failure path both banner collections are null.
        BannerListResponse response = new BannerListResponse(
                retCode, retMsg, requestId, null, null);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
