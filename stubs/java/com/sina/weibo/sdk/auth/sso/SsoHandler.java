// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.auth.sso.SsoHandler (no registry serves it).
// authorize() acts as a Weibo app whose user approves: the answer comes on the main thread.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /**
     * Answers listener.onComplete(Bundle) with "access_token" ("wbtoken-" + random hex), "uid" (a
     * random positive number), "expires_in" ("2592000", seconds) and "refresh_token", all strings.
     */
    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("access_token", "wbtoken-" + UUID.randomUUID().toString().replace("-", ""));
        values.putString("uid", Long.toString(1000000000L + new Random().nextInt(Integer.MAX_VALUE)));
        values.putString("expires_in", "2592000");
        values.putString("refresh_token", "wbrefresh-" + UUID.randomUUID().toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(values);
            }
        });
    }

    /** No SSO activity was started, so there is nothing to pass on. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
