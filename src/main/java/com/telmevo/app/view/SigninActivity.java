/*
 * Sign-in screen that registers on the default EventBus at priority 50 in onCreate and unregisters
 * in onDestroy. It finishes with RESULT_OK when a SigninEvent arrives with no error, or when an
 * activity it started returns any result other than RESULT_CANCELED. A failed SigninEvent
 * dismisses the loading dialog, keeps the screen open and shows a toast chosen by error code. The
 * button and link behaviour lives in listener classes constructed with this activity.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telmevo.app.R;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.event.SigninEvent;
import com.umeng.analytics.MobclickAgent;

public class SigninActivity extends AppCompatActivity{
    EditText usernameInput;
    EditText passwordInput;

    /**
     * Package-private and nullable; each handler that dismisses it also nulls it, so a later
     * SigninEvent or onDestroy does not dismiss it a second time.
     */
    LoadingDialog loadingDialog;

    private Button signinButton;
    private TextView footerLink;

    final void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    private void showError(SigninEvent event) {
        // Only INVALID_PARAMETERS and NETWORK_ERROR get their own messages; any other failing code
        // falls to the generic error string.
        if (event.getErrorCode() == ErrorCode.INVALID_PARAMETERS.getCode()) {
            ToastHelper.getInstance().showShort(getResources().getString(R.string.invparam));
        } else if (event.getErrorCode() == ErrorCode.NETWORK_ERROR.getCode()) {
            ToastHelper.getInstance().showShort(getResources().getString(R.string.nonetwork));
        } else {
            ToastHelper.getInstance().showShort(getResources().getString(R.string.generror));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK and any custom result code both count as success here, so this screen's caller
        // sees RESULT_OK whatever non-cancel code came back.
        if (resultCode != RESULT_CANCELED) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity and keeps delivering events to it.
        de.greenrobot.event.EventBus.getDefault().register(this, 50);
        setContentView(R.layout.activity_signin);

        usernameInput = (EditText) findViewById(R.id.input_userid);
        passwordInput = (EditText) findViewById(R.id.input_password);
        signinButton = (Button) findViewById(R.id.signin_btn);
        footerLink = (TextView) findViewById(R.id.link_signup);

        signinButton.setOnClickListener(new SigninClickListener(this));
        footerLink.setOnClickListener(new SigninEmptyClickListener(this));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle(getResources().getString(R.string.sign_in));
    }

    @Override
    public void onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
    }

    public void onEventMainThread(SigninEvent event) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // Any code other than NO_ERROR is a failure, and the screen stays open so the user can try
        // again.
        if (event.getErrorCode() != ErrorCode.NO_ERROR.getCode()) {
            showError(event);
        } else {
            finishWithOk();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume so the analytics
        // record for this screen is closed.
        MobclickAgent.onPageEnd("SigninActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SigninActivity");
        MobclickAgent.onResume(this);
    }
}
