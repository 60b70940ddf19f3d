/*
 * Validates the phone sign-in form and signs in through the SessionManager singleton. An empty
 * username or password is rejected with a toast. A number with no leading + gets +86, its format
 * is checked, and the click then acts on the status the sign-in call returns.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.app.R;
import com.telmevo.common.ToastHelper;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.common.CommonUtil;
import com.telmevo.user.model.User;
import com.telmevo.user.session.SessionManager;

class SigninClickListener implements View.OnClickListener {

    final SigninActivity activity;

    SigninClickListener(SigninActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String username = activity.usernameInput.getText().toString();
        if (username == null || "".equals(username)) {
            ToastHelper.getInstance().showShort(activity.getResources().getString(R.string.username_required));
            return;
        }
        String password = activity.passwordInput.getText().toString();
        if (password == null || "".equals(password)) {
            ToastHelper.getInstance().showShort(activity.getResources().getString(R.string.password_required));
            return;
        }

        // indexOf is 0 only when the input already starts with +, so 123456 becomes +86123456
        // while +441234 stays as it is.
        if (username.indexOf("+") != 0) {
            username = "+86" + username;
        }
        // The check runs on the prefixed value, so the stored mobile always includes a country
        // code.
        if (!CommonUtil.isValidPhone(username)) {
            ToastHelper.getInstance().showShort(activity.getResources().getString(R.string.invalid_phone));
            return;
        }

        User signinUser = new User();
        signinUser.setMobile(username);
        int status = SessionManager.getInstance().signin(signinUser, password, "YOUR_APP_KEY", "YOUR_APP_SECRET");
        // Status 0 finishes with OK, a negative status shows content_error, and any positive
        // status opens a loading dialog instead.
        if (status == 0) {
            activity.finishWithOk();
        } else if (status < 0) {
            ToastHelper.getInstance().showShort(activity.getResources().getString(R.string.content_error));
        } else {
            // The null check stops repeated taps from stacking a second dialog.
            if (activity.loadingDialog == null) {
                activity.loadingDialog = LoadingDialog.newInstance();
                activity.loadingDialog.show(activity.getFragmentManager(), "SigninActivity");
            }
        }
    }

}
