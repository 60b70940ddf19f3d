package com.telmevo.user.remote;

import com.android.volley.Request.Method;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.user.session.ServerConfig;

/**
 * Queues a POST with no body to the API server's refresh endpoint, handing the refresh token to
 * the request. It returns a random request code that the resulting TokenEvent carries, or -1 if
 * queuing threw.
 */
public class RefreshTokenHelper {
    public static int refreshToken(String refreshToken) {
        try {
            int requestCode = CommonUtil.randomNumber();
            GzipJsonRequest request = new GzipJsonRequest(Method.POST, getRefreshTokenUrl(), null /*postBody*/,
                    new RefreshTokenResponseListener(requestCode), new RefreshTokenErrorListener(requestCode), refreshToken);

            RequestManager.addRequest(request, buildRequestTag(requestCode));
            return requestCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }    

    private static String getRefreshTokenUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/user/refresh_token"; 
    }

    /**
     * The prefix plus the request code keeps each refresh request's tag apart from the tags of
     * other helpers.
     */
    private static String buildRequestTag(int requestCode) {
        return "RefreshTokenHelper" + Integer.toString(requestCode);
    }
}
