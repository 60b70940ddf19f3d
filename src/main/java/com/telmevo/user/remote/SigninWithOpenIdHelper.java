/*
 * Builds and queues a signed open-id sign-in request to the API server. It returns a random
 * request code, or -1 when building the JSON body throws. The reply comes back as an
 * OpenIdSigninEvent, which SessionManager applies as the new session on success.
 */
package com.telmevo.user.remote;

import com.android.volley.Request.Method;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.common.SignUtil;
import com.telmevo.user.model.User;
import com.telmevo.user.session.ServerConfig;
import com.telmevo.user.util.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninWithOpenIdHelper {

    public static int signinWithOpenId(User user, String openId, String clientTokenName, String clientToken) {
        try {
            // The signature covers a fresh random token, the endpoint path, the open id and the
            // expiry; it is sent as "_s", with the expiry as "_t".
            long expire = UserUtils.expireTimeFromNow();
            String token = CommonUtil.randomToken();
            // The random token is sent only inside this combined value, after the caller's client
            // token and a colon.
            String tokens = clientToken + ":" + token;
            String sign = SignUtil.sign(token, "/user/signin_with_openid", openId, Long.toString(expire));
            
            JSONObject json = new JSONObject();
            json.put("_s", sign);
            json.put("_t", expire);
            
            json.put("open_id", openId);
            json.put("name", user.getName());
            // Optional profile fields are added only when set, so null values are left out of the
            // body instead of being sent as JSON null.
            if (user.getIntro() != null) {
                json.put("intro", user.getIntro());
            }
            if (user.getAvatar() != null) {
                json.put("avatar", user.getAvatar());
            }
            if (user.getPosition() != null) {
                json.put("position", user.getPosition());
            }
            // The Boolean is sent as 1 for true and 0 for false, and left out when null.
            if (user.getMale() != null) {
                if (user.getMale()) {
                    json.put("male", 1);
                } else {
                    json.put("male", 0);
                }
            }
            
            int requestCode = CommonUtil.randomNumber();
            GzipJsonRequest request = new GzipJsonRequest(Method.POST, getSigninWithOpenIdUrl(), json,
                    new OpenIdSigninResponseListener(requestCode, user, openId), 
                    new OpenIdSigninErrorListener(requestCode, user, openId),
                    clientTokenName, tokens);
            
            RequestManager.addRequest(request, buildRequestTag(requestCode));
            return requestCode;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    private static String getSigninWithOpenIdUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/user/signin_with_openid";
    }

    private static String buildRequestTag(int requestCode) {
        return "UserSigninWithOpenIdHelper" + Integer.toString(requestCode);
    }
}
