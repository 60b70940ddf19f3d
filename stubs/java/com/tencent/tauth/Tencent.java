// Stand-in for the Tencent Open (QQ) SDK's com.tencent.tauth.Tencent (no registry serves it).
// login() acts as a user who approves: no QQ app or web page, the answer comes on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.Global;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final QQToken qqToken;

    private Tencent(String appId) {
        qqToken = new QQToken(appId);
    }

    /**
     * Each call builds a new instance, while the SDK's createInstance hands back one shared
     * instance for the same app id.
     */
    public static Tencent createInstance(String appId, Context context) {
        Global.setContext(context.getApplicationContext());
        return new Tencent(appId);
    }

    /**
     * Answers listener.onComplete(JSONObject {"ret":0,"openid":S,"access_token":S,"expires_in":7776000})
     * and keeps the token in getQQToken(). Returns 0.
     */
    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        final String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        final long expiresIn = 7776000L;
        qqToken.setOpenId(openId);
        qqToken.setAccessToken(accessToken, Long.toString(expiresIn));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0);
                    json.put("openid", openId);
                    json.put("access_token", accessToken);
                    json.put("expires_in", expiresIn);
                    json.put("msg", "");
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                    return;
                }
                listener.onComplete(json);
            }
        });
        return 0;
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public QQToken getQQToken() {
        return qqToken;
    }
}
