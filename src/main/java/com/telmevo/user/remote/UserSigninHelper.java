/*
 * Queues a password sign-in POST to the API server, naming the user by mobile number or email, and
 * returns a random request code; the reply comes back as a SigninEvent carrying the same User
 * object.
 */
package com.telmevo.user.remote;

import com.android.volley.Request.Method;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.common.SignUtil;
import com.telmevo.user.model.User;
import com.telmevo.user.session.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSigninHelper {

    public static int signin(User user, String password, String clientTokenName, String clientToken) {
        try {
            JSONObject json = new JSONObject();
            // The asserts state the preconditions but run only when assertions are enabled.
            assert(password != null && !"".equals(password));
            // Only the salted form of the password goes into the body.
            json.put("password", SignUtil.saltPassword(password));
            // A non-empty mobile number takes precedence; email is used only when mobile is null
            // or empty.
            if (user.getMobile() != null && !"".equals(user.getMobile())) {
                json.put("mobile", user.getMobile());
            } else {
                assert(user.getEmail() != null && !"".equals(user.getEmail()));
                json.put("email", user.getEmail());
            }
            
            int requestCode = CommonUtil.randomNumber();
            GzipJsonRequest request = new GzipJsonRequest(Method.POST, getSigninUrl(), json,
                    new SigninResponseListener(user, requestCode), 
                    new SigninErrorListener(user, requestCode),
                    clientTokenName, clientToken);
            
            RequestManager.addRequest(request, buildRequestTag(requestCode));
            return requestCode;
        } catch (JSONException e) {
            // -1 means no request was queued.
            e.printStackTrace();
            return -1;
        }
    }

    private static String getSigninUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/user/signin";
    }

    private static String buildRequestTag(int requestCode) {
        return "UserSigninHelper" + Integer.toString(requestCode);
    }
}
