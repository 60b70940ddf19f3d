/*
 * Signs the user in through WeChat OAuth as a chain of asynchronous steps driven by EventBus
 * events. onCreate sends an auth request carrying a random state string, and the WeChatAuthResult
 * handler checks that state before requesting an access token. The AccessTokenResult handler reads
 * the token and openid and requests the profile. The WeChatUserInfoResult handler builds a User
 * for SessionManager.signinWithOpenId, and the OpenIdSigninEvent handler ends the flow.
 * pendingRequestId ties each result to the request just sent, and any failure dismisses the
 * loading dialog, shows a toast and finishes.
 */
package com.telmevo.app.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.telmevo.app.R;
import com.telmevo.app.request.WeChatAccessTokenRequest;
import com.telmevo.app.request.WeChatUserInfoRequest;
import com.telmevo.app.result.AccessTokenResult;
import com.telmevo.app.result.WeChatAuthResult;
import com.telmevo.app.result.WeChatUserInfoResult;
import com.telmevo.app.schedule.ShareManager;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.event.OpenIdSigninEvent;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatSigninActivity extends AppCompatActivity {
    private LoadingDialog loadingDialog;

    /**
     * Random value sent with this attempt's auth request; a WeChat response is accepted only if
     * its state equals this string.
     */
    private String oauthState;

    private String accessToken;
    private String refreshToken;
    private int expiresIn;
    private String openId;
    /**
     * Id of the one request whose result is awaited; 0 means none, and results carrying another id
     * are ignored.
     */
    private int pendingRequestId = 0;

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance();
        }
        loadingDialog.show(getFragmentManager(), "SigninWithWeibo");
    }

    private void requestAccessToken(SendAuth.Resp resp) {
        int reqid = WeChatAccessTokenRequest.requestAccessToken("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET",
                resp.code, "authorization_code");
        // A negative id means the request could not be issued, so the flow ends at once.
        if (reqid < 0) {
            failAndFinish();
        } else {
            pendingRequestId = reqid;
            // The dialog first appears here, once the token request is underway; the earlier auth
            // step shows none.
            showLoadingDialog();
        }
    }

    private void dismissLoadingDialog() {
        // Null until showLoadingDialog first runs, for example when auth is cancelled before any
        // token request.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void cancelAndFinish() {
        dismissLoadingDialog();

        finish();
    }

    private void failAndFinish() {
        dismissLoadingDialog();

        ToastHelper.getInstance().showLong(getString(R.string.generror));
        finish();
    }

    private void succeedAndFinish() {
        dismissLoadingDialog();

        ToastHelper.getInstance().showLong(getString(R.string.signin_success));
        finish();
    }

    private void fetchUserInfo() {
        // The loading dialog shown for the token request stays up through this request and the
        // sign-in that follows.
        int reqid = WeChatUserInfoRequest.requestUserInfo(accessToken, openId);
        if (reqid < 0) {
            failAndFinish();
        } else {
            pendingRequestId = reqid;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the auth request is sent so the WeChatAuthResult for it can reach this
        // activity.
        de.greenrobot.event.EventBus.getDefault().register(this, 50);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.signinwith_wx));

        IWXAPI api = ShareManager.getInstance().getWxApi();
        // Without the WeChat app installed the flow never starts: a toast is shown and the
        // activity closes.
        if (!api.isWXAppInstalled()) {
            ToastHelper.getInstance().showLong(getString(R.string.wx_not_installed));
            finish();
        } else {
            // A random id makes each attempt's state distinct, so a response left over from an
            // earlier attempt fails the check in the WeChatAuthResult handler.
            oauthState = "signinwith_wechat:" + CommonUtil.randomIdString();

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = oauthState;
            api.sendReq(req);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AccessTokenResult event) {
        // pendingRequestId is cleared to 0 on a match, so a repeated result for the same request
        // is ignored.
        if (event.getRequestId() == pendingRequestId) {
            pendingRequestId = 0;
            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
                try {
                    // If access_token, refresh_token, expires_in or openid is missing, a
                    // JSONException is thrown and the sign-in fails.
                    JSONObject jsobj = event.getJson();
                    accessToken = jsobj.getString("access_token");
                    refreshToken = jsobj.getString("refresh_token");
                    expiresIn = jsobj.getInt("expires_in");
                    openId = jsobj.getString("openid");
                    fetchUserInfo();
                } catch (JSONException e) {
                    failAndFinish();
                }
            } else {
                failAndFinish();
            }
        }
    }

    public void onEventMainThread(WeChatAuthResult event) {
        SendAuth.Resp resp = event.getResponse();
        // User cancel and auth denial close quietly with no toast; every other error code shows
        // the generic error.
        switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
            // A code whose state is not this attempt's is refused.
            if (oauthState != null && oauthState.equals(resp.state)) {
                requestAccessToken(resp);
            } else {
                failAndFinish();
            }
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
            cancelAndFinish();
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
            cancelAndFinish();
            break;
        default:
            failAndFinish();
            break;
        }
    }

    public void onEventMainThread(WeChatUserInfoResult event) {
        if (event.getRequestId() == pendingRequestId) {
            pendingRequestId = 0;
            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
                JSONObject jsobj = event.getJson();
                User user = new User();
                String nickname = jsobj.optString("nickname", null);
                // A missing or empty nickname falls back to the default name string followed by
                // the openid.
                user.setName(((nickname == null || "".equals(nickname))
                                ? (getString(R.string.default_name) + openId)
                                : nickname));
                String province = jsobj.optString("province", "");
                String city = jsobj.optString("city", "");
                // Position is set only when at least one part is non-empty; with a province and an
                // empty city it becomes the province followed by a trailing space.
                if ("".equals(province) && "".equals(city)) {
                } else {
                    user.setPosition(province + " " + city);
                }
                String headurl = jsobj.optString("headimgurl", null);
                if (headurl != null && !"".equals(headurl)) {
                    user.setAvatar(headurl);
                }
                int sex = jsobj.optInt("sex", 0);
                // 1 sets male and 2 sets female; 0 or any other value leaves the User's gender
                // unset.
                if (sex == 1) {
                    user.setMale(true);
                } else if (sex == 2) {
                    user.setMale(false);
                }

                // Turns the openid into the key under which SessionManager signs this WeChat
                // account in.
                String wechatId = ShareManager.wechatKey(openId);

                int reqid = SessionManager.getInstance().signinWithOpenId(
                        user, wechatId, "YOUR_OPENID_APP_KEY", "YOUR_OPENID_APP_SECRET");
                if (reqid < 0) {
                    failAndFinish();
                } else {
                    pendingRequestId = reqid;
                }
            } else {
                failAndFinish();
            }
        }
    }

    public void onEventMainThread(OpenIdSigninEvent event) {
        if (event.getRequestId() == pendingRequestId) {
            pendingRequestId = 0;
            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
                succeedAndFinish();
            } else {
                failAndFinish();
            }
        }
    }
}
