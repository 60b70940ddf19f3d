/*
 * Handles a tap on the profile page's login row by showing the sign-in method dialog, with the
 * profile-page login description as its prompt.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;

class MeLoginClickListener implements View.OnClickListener {

    final MeFragment fragment;

    MeLoginClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String desc = fragment.getResources().getString(R.string.login_desc_me);
        // The dialog is shown with the fragment's manager under a fixed tag, the same one the
        // header listener uses.
        AppUtils.showSigninDialog(fragment.getActivity(), desc)
                .show(fragment.getFragmentManager(), "ChooseSigninMethod");
    }
}
