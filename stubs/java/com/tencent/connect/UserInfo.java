// Stand-in for the Tencent Open (QQ) SDK's com.tencent.connect.UserInfo (no registry serves it).
// getUserInfo answers on the main thread with a profile made from the token's open id.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a fixed profile from the token's app id and open id and posts it to the main thread, with
 * no network call; the Tencent SDK's getUserInfo instead requests the profile from Tencent's
 * server.
 */
public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * onComplete(JSONObject {"ret":0,"msg":"","nickname":S,"gender":"男","province":S,"city":S,
     * "figureurl_qq_1":S,"figureurl_qq_2":S}); onError(UiError(100030,..)) when not logged in.
     */
    public void getUserInfo(final IUiListener listener) {
        final String openId = token.getOpenId();
        final boolean valid = token.isSessionValid();
        final String figure = "http://qzapp.qlogo.example/qzapp/" + token.getAppId() + "/" + openId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!valid) {
                    listener.onError(new UiError(100030, "not logged in", null));
                    return;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("ret", 0);
                    json.put("msg", "");
                    json.put("nickname", "QQ用户" + openId.substring(openId.length() - 4));
                    json.put("gender", "男");
                    json.put("province", "广东");
                    json.put("city", "深圳");
                    json.put("figureurl_qq_1", figure + "/40");
                    json.put("figureurl_qq_2", figure + "/100");
                } catch (JSONException e) {
                    listener.onError(new UiError(-4, e.getMessage(), null));
                    return;
                }
                listener.onComplete(json);
            }
        });
    }
}
