/*
 * Signs a user in with a Weibo account in three asynchronous steps. onCreate starts SSO
 * authorization, and onActivityResult must forward results to the SsoHandler for it to finish.
 * startSigninIfValid then requests the Weibo profile; its WeiboUserResult is turned into a User
 * and sent to signinWithOpenId, whose OpenIdSigninEvent ends the flow. Both events are matched
 * through the single pendingRequestId field, which holds the id of whichever request is
 * outstanding. Every end path dismisses the loading dialog, shows a toast and finishes the
 * activity.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.telmevo.app.R;
import com.telmevo.app.request.WeiboShowUserRequest;
import com.telmevo.app.result.WeiboUserResult;
import com.telmevo.app.schedule.ShareManager;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.event.OpenIdSigninEvent;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class WeiboSigninActivity extends AppCompatActivity {
    private SsoHandler ssoHandler;
    /**
     * Must be set before startSigninIfValid runs, since it supplies the token and uid for the
     * profile request and the uid for the open id.
     */
    Oauth2AccessToken authInfo;
    /**
     * 0 means no request is outstanding; otherwise it holds the profile request id, then the
     * sign-in request id.
     */
    private int pendingRequestId = 0;
    private LoadingDialog loadingDialog;

    final void showErrorAndFinish() {
        dismissLoadingDialog();
        ToastHelper.getInstance().showLong(this.getString(R.string.server_error));
        finish();
    }
    private void showSuccessAndFinish() {
        dismissLoadingDialog();
        ToastHelper.getInstance().showLong(this.getString(R.string.signin_succ));
        finish();
    }

    final void startSigninIfValid() {
        // A negative return means the request could not be started; otherwise the value is the id
        // to wait for.
        int ret = WeiboShowUserRequest.requestShowUser(authInfo.getToken(), authInfo.getUid());
        if (ret < 0) {
            showErrorAndFinish();
        } else {
            pendingRequestId = ret;
            showLoadingDialog();
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }
        loadingDialog.show(this.getFragmentManager(), "SigninWithWeibo");
    }
    private void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    final void dismissAndFinish() {
        dismissLoadingDialog();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            // Without this forwarding, SSO results returned to this activity never reach the
            // authorization callback.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered at priority 50 until onDestroy, so the result events handled below reach this
        // activity.
        EventBus.getDefault().register(this, 50);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(this.getString(R.string.signin_with_weibo));
        AuthInfo weiboAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        ssoHandler = new SsoHandler(this, weiboAuthInfo);
        ssoHandler.authorize(new WeiboSigninCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WeiboUserResult result) {
        // Results for other requests are ignored, leaving the flow waiting.
        if (result.getRequestId() != pendingRequestId) { return; }

        pendingRequestId = 0;
        if (result.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
            JSONObject json = result.getJson();
            User user = new User();
            // The name falls back from screen_name to name, then to the weibo_user string plus
            // authInfo.getUid(). Empty strings count as missing.
            String username = json.optString("screen_name", null);
            if (username == null || "".equals(username)) {
                username = json.optString("name", null);
            }
            if (username == null || "".equals(username)) {
                username = WeiboSigninActivity.this.getString(R.string.weibo_user) + authInfo.getUid();
            }
            user.setName(username);

            // Optional profile fields are copied only when present and non-empty, so the User
            // keeps its defaults otherwise.
            String intro = json.optString("description", null);
            if (intro != null && !"".equals(intro)) {
                user.setIntro(intro);
            }

            String position = json.optString("location", null);
            if (position != null && !"".equals(position)) {
                user.setPosition(position);
            }

            // The avatar falls back from avatar_hd to avatar_large, then to profile_image_url.
            String avatar = json.optString("avatar_hd", null);
            if (avatar == null || "".equals(avatar)) {
                avatar = json.optString("avatar_large", null);
                if (avatar == null || "".equals(avatar)) {
                    avatar = json.optString("profile_image_url", null);
                }
            }
            if (avatar != null && !"".equals(avatar)) {
                user.setAvatar(avatar);
            }

            String gender = json.optString("gender", null);
            // Only "m" and "f" set the flag; any other or missing value leaves the User's default.
            if (gender != null && gender.equals("m")) {
                user.setMale(true);
            }
            if (gender != null && gender.equals("f")) {
                user.setMale(false);
            }

            SessionManager sesMng = SessionManager.getInstance();
            String openid = ShareManager.weiboKey(authInfo.getUid());
            // A non-negative id replaces the profile request id, so the next OpenIdSigninEvent is
            // matched against it.
            int id = sesMng.signinWithOpenId(user, openid, "YOUR_APP_ID", "YOUR_APP_SECRET");
            if (id < 0) {
                showErrorAndFinish();
            } else {
                pendingRequestId = id;
            }
        } else {
            showErrorAndFinish();
        }
    }

    public void onEventMainThread(OpenIdSigninEvent event) {
        if (event.getRequestId() != pendingRequestId) { return; }

        pendingRequestId = 0;
        if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
            showSuccessAndFinish();
        } else {
            showErrorAndFinish();
        }
    }
}
