/*
 * Handles a tap on the profile header by showing the sign-in method dialog, but only while no user
 * is signed in.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.user.session.SessionManager;

class MeSignInClickListener implements View.OnClickListener {

    final MeFragment fragment;

    MeSignInClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The session is checked at click time, so once the user signs in, taps on the header do
        // nothing.
        if (!SessionManager.getInstance().isSignedIn()) {
            String desc = fragment.getResources().getString(R.string.login_desc_me);
            AppUtils.showSigninDialog(fragment.getActivity(), desc)
                    .show(fragment.getFragmentManager(), "ChooseSigninMethod");
        }
    }
}
