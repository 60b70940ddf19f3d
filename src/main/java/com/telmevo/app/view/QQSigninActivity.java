/*
 * Runs QQ sign-in as a chain of asynchronous steps, any of which can end the activity on failure.
 * onCreate starts the QQ login; handleLoginResult keeps the open id and starts the profile read;
 * createUserFromQq builds a User and starts the app's open-id sign-in; the matching
 * OpenIdSigninEvent closes the screen with a success or error toast. Every exit dismisses the
 * loading dialog first.
 */
package com.telmevo.app.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;
import com.telmevo.app.R;
import com.telmevo.app.schedule.ShareManager;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.event.OpenIdSigninEvent;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Signs in with QQ: the QQ login returns the open id, then the QQ profile is read and the app
 * signs in with that open id. QQAuthListener and QQUserInfoListener report through handler
 * (QQSigninHandler). pendingRequestId holds the open-id sign-in in flight; 0 means none.
 */
public class QQSigninActivity extends AppCompatActivity {
    Handler handler;
    private Tencent tencent;
    private String openId;
    private int pendingRequestId = 0;
    private LoadingDialog loadingDialog;

    /**
     * The dialog is null until handleLoginResult creates it, so a failure before that has nothing
     * to dismiss.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    final void showErrorAndExit() {
        dismissLoadingDialog();
        ToastHelper.getInstance().showLong(getString(R.string.generror));
        finish();
    }

    /**
     * Also the quiet exit of a cancelled login or profile read.
     */
    final void exitOnSuccess() {
        dismissLoadingDialog();
        finish();
    }

    /**
     * The login result carries the open id; the profile is then read with the token the login
     * left in tencent.
     */
    final void handleLoginResult(JSONObject json) {
        openId = json.optString("openid", null);
        // optString with a null fallback gives null for a missing key, so a missing or an empty
        // open id both end the screen.
        if (openId == null || "".equals(openId)) {
            showErrorAndExit();
        } else {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.newInstance();
            }
            loadingDialog.show(getFragmentManager(), "SigninWithQQ");
            new UserInfo(this, tencent.getQQToken()).getUserInfo(new QQUserInfoListener(this));
        }
    }

    final void createUserFromQq(JSONObject json) {
        User user = new User();
        // A missing or empty nickname falls back to the qq_user string followed by the open id.
        String nickname = json.optString("nickname", null);
        user.setName((nickname == null || "".equals(nickname))
                ? (getString(R.string.qq_user) + openId) : nickname);
        String avatar = json.optString("figureurl_qq_2", null);
        // The second profile image URL wins; the first is used only when the second is missing or
        // empty, and with neither the avatar stays unset.
        if (avatar == null || "".equals(avatar)) {
            avatar = json.optString("figureurl_qq_1", null);
        }
        if (avatar != null && !"".equals(avatar)) {
            user.setAvatar(avatar);
        }
        // QQ names the gender in Chinese; any other value leaves setMale uncalled.
        String gender = json.optString("gender", null);
        if ("男".equals(gender)) {
            user.setMale(true);
        } else if ("女".equals(gender)) {
            user.setMale(false);
        }

        int reqid = SessionManager.getInstance().signinWithOpenId(
                user, ShareManager.qqKey(openId), "YOUR_OPENID_APP_KEY", "YOUR_OPENID_APP_SECRET");
        // A negative id means the sign-in did not start, so the screen fails at once instead of
        // waiting for an event.
        if (reqid < 0) {
            showErrorAndExit();
        } else {
            // Stored so onEventMainThread can pick this request's result out of every
            // OpenIdSigninEvent on the bus.
            pendingRequestId = reqid;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The second argument is the EventBus subscriber priority; 50 puts this screen ahead of
        // default-priority subscribers of the same event.
        EventBus.getDefault().register(this, 50);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.signin_with_qq));

        handler = new QQSigninHandler(this);
        tencent = ShareManager.getInstance().getTencent();
        // No content view is set, so only the action bar and later the loading dialog are shown
        // while QQ handles the login.
        tencent.login(this, "all", new QQAuthListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus drop this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OpenIdSigninEvent event) {
        if (event.getRequestId() == pendingRequestId) {
            // Cleared before handling, so a repeat event with the same nonzero id is ignored.
            pendingRequestId = 0;
            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
                ToastHelper.getInstance().showLong(getString(R.string.signin_success));
                exitOnSuccess();
            } else {
                showErrorAndExit();
            }
        }
    }
}
