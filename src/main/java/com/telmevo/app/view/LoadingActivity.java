/*
 * Splash screen that asks SessionManager to restore the session and then opens MainActivity,
 * either at once or when a RequestResultEvent arrives on the main thread. The check runs from both
 * onStart and onResume. Back presses are consumed while a user id is set.
 */
package com.telmevo.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;
import com.telmevo.app.R;
import com.telmevo.user.event.RequestResultEvent;
import com.telmevo.user.session.SessionManager;
import de.greenrobot.event.EventBus;

public class LoadingActivity extends Activity {

    /**
     * Opens the main screen right away unless restoring the session is still pending;
     * in that case the result event opens it.
     */
    private void enterMainActivity() {
        //check the login status
        long code = SessionManager.getInstance().restoreSession();

        // A code of 0 or below opens the main screen here, while a positive code leaves that to
        // onEventMainThread.
        if (code <= 0) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Opens the main screen for any RequestResultEvent, whatever its result.
     */
    public void onEventMainThread(RequestResultEvent event) {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;

        // Back with a user id above 0 returns false without calling super. Any other key, and back
        // with no id, falls through to default and gets the normal handling.
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //Eat up back key while a user id is set
                if (SessionManager.getInstance().getCurrentUserId() > 0) {
                    ret = false;
                    break;
                }
            default:
                ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LoadingActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        enterMainActivity();
        MobclickAgent.onPageStart("LoadingActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        enterMainActivity();
    }
}
