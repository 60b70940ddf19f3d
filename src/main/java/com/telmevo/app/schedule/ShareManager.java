/*
 * Holds one shared pair of WeChat and QQ SDK clients, built by init from a Context; getWxApi and
 * getTencent return null until init has run. The static key helpers prefix a post id with a
 * platform name and a colon.
 */
package com.telmevo.app.schedule;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ShareManager {

    static private ShareManager instance = new ShareManager();

    private IWXAPI wxApi;

    private Tencent tencent;

    static public ShareManager getInstance() {
        return instance;
    }

    static public String weiboKey(String postId) {
        return "weibo:" + postId;
    }

    static public String wechatKey(String postId) {
        return "wechat:" + postId;
    }

    static public String qqKey(String postId) {
        return "qq:" + postId;
    }

    public void init(Context context) {
        String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        // The new WeChat client is registered under the same app id it was created with.
        wxApi.registerApp(WECHAT_APP_ID);

        String QQ_APP_ID = "YOUR_QQ_APP_ID";
        tencent = Tencent.createInstance(QQ_APP_ID, context);
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public Tencent getTencent() {
        return tencent;
    }
}
