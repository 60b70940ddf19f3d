/*
 * Runs three WeChat sign-in attempts from the Me tab. Each opens WeChatSigninActivity, then
 * answers it by building WXEntryActivity from the next intent the application started, changed as
 * the WeChat app's answer would be. A cancel closes the screen with no session and no error toast;
 * an answer whose state names another attempt closes it the same way. An unchanged answer
 * completes the code, token and profile exchange, signs the user in and fills the Me tab. Each
 * closed screen is destroyed before the next attempt opens.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.telmevo.app.R;
import com.telmevo.app.wxapi.WXEntryActivity;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job: WeChat sign-in, WeChat answering through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WeChatSigninTest extends SigninTestBase {

    @Test
    public void signsInWithWeChat() {
        MainActivity main = openMeTab();

        // the user backs out in WeChat: the screen closes quietly
        ActivityController<WeChatSigninActivity> first = openWeChat(main);
        // ERR_USER_CANCEL in the base-response extra is the answer a user who backs out produces.
        Intent cancel = wechatAnswer().putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL);
        // WXEntryActivity finishes as soon as it has passed the answer on.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, cancel).setup().get().isFinishing());
        assertTrue(first.get().isFinishing());
        // The closed screen is taken through to destroy, so it is gone before the next attempt
        // opens.
        first.pause().stop().destroy();
        assertFalse(SessionManager.getInstance().isSignedIn());
        // A cancel must stay silent, without the generic error toast.
        assertFalse(ShadowToast.showedToast(str(R.string.generror)));

        // an approval carrying another attempt's state is refused: the screen closes, nobody signs in
        ActivityController<WeChatSigninActivity> other = openWeChat(main);
        // The state extra names a different attempt, so this answer must not be taken as the reply
        // to this screen's request.
        Intent foreign = wechatAnswer().putExtra("_wxapi_sendauth_resp_state", "signinwith_wechat:other");
        Robolectric.buildActivity(WXEntryActivity.class, foreign).setup();
        idle();
        assertTrue(other.get().isFinishing());
        other.pause().stop().destroy();
        assertFalse(SessionManager.getInstance().isSignedIn());
        // Clears the throttle so that the success toast below is not dropped behind any toast the
        // refusal showed.
        allowToast();

        // the user approves: the code becomes a token, the token a profile, the profile a user
        WeChatSigninActivity wechat = openWeChat(main).get();
        // The answer goes through unchanged, so its state matches this attempt's request.
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer()).setup();
        waitForToast(R.string.signin_success);
        assertTrue(wechat.isFinishing());
        User user = SessionManager.getInstance().getCurrentUser();
        assertTrue(user.getName().startsWith("微信用户"));
        assertEquals(user.getName(), text(main, R.id.user_name));
        // The position shown is the profile's province and city, joined by a space.
        assertEquals("广东 深圳", text(main, R.id.user_position));
        assertTrue(user.getMale());
    }

    private static ActivityController<WeChatSigninActivity> openWeChat(MainActivity main) {
        main.findViewById(R.id.login_row).performClick();
        idle();
        // The first row of the choice dialog leads to WeChat.
        return start(choose(main, R.id.action_first), WeChatSigninActivity.class);
    }

    /** What the WeChat app sends back: the intent that opens WXEntryActivity. */
    private static Intent wechatAnswer() {
        // The sign-in screen's outgoing request is recorded as the application's next started
        // activity, and it must target WXEntryActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
