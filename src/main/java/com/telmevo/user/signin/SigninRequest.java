/*
 * Drives one sign-in for a stored user. The constructor subscribes to the event bus, and readUser
 * starts loading the user and auth record. The UserLoadedEvent handler then either reports success
 * to SessionManager or starts a token refresh. While a refresh is pending, the TokenEvent handler
 * with the matching request id saves the new auth and reports the outcome. Callers must call
 * unregister to stop receiving events.
 */
package com.telmevo.user.signin;

import de.greenrobot.event.EventBus;

import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.TokenEvent;
import com.telmevo.user.event.UserLoadedEvent;
import com.telmevo.user.session.SessionManager;
import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;
import com.telmevo.user.remote.RefreshTokenHelper;
import com.telmevo.user.remote.UserTasks;

public class SigninRequest {

    private long userId;
    private int requestCode;

    private OAuth2 auth;
    private User user;

    /**
     * Id of the outstanding token refresh, where 0 means none; a TokenEvent is acted on only when
     * its id equals this value.
     */
    private int pendingRequest = 0;

    public SigninRequest(long userId, int requestCode) {
        this.userId = userId;
        this.requestCode = requestCode;
        // register on the event bus with priority 100
        EventBus.getDefault().register(this, 100);
    }

    public void unregister() {
        // unregister from the event bus
        EventBus.getDefault().unregister(this);
    }

    public void readUser() {
        UserTasks.readUser(userId, requestCode);
    }

    public long getUserId() {
        return userId;
    }

    public User getUser() {
        return user;
    }

    public OAuth2 getAuth() {
        return auth;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void onEventMainThread(UserLoadedEvent event) {
        if (event.getUser() == null || event.getAuth() == null) {
            SessionManager.getInstance().onSigninRequestFailure(this, ErrorCode.INTERNAL_ERROR.getCode(), "");
        } else {
            this.auth = event.getAuth();
            this.user = event.getUser();

            // Expiry in epoch seconds; for example, grantTime 1000 and expire 3600 give exp 4600.
            long exp = auth.getExpire() + auth.getGrantTime();

            long now = System.currentTimeMillis() / 1000;
            
            // a week ahead
            if (now + 604800 >= exp) {
                // 604800 seconds is seven days. With exp 1000000, a refresh starts once now
                // reaches 395200, and sign-in success waits for that refresh.
                int req = RefreshTokenHelper.refreshToken(auth.getRefresh());
                // A negative id means the refresh could not be started, which fails the sign-in at
                // once.
                if (req < 0) {
                    SessionManager.getInstance().onSigninRequestFailure(this, ErrorCode.INTERNAL_ERROR.getCode(), "");
                } else {
                    pendingRequest = req;
                }
            } else {
                // signin has done, do extra onSigninRequestSuccess
                SessionManager.getInstance().onSigninRequestSuccess(this);
            }
        }
    }

    public void onEventMainThread(TokenEvent event) {
        if (event.getRequestId() == pendingRequest) {
            // Resetting to 0 before handling stops a repeated event for this id from being
            // processed twice.
            pendingRequest = 0;

            if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
                auth = event.getAuth();
                // update auth
                UserTasks.saveUserAndAuth(null, auth);
                SessionManager.getInstance().onSigninRequestSuccess(this);
            } else {
                // refresh failure
                SessionManager.getInstance().onSigninRequestFailure(this, event.getCode(), event.getMessage());
            }
        }
    }

}
