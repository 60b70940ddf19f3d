/*
 * Signs the user out when the logout row is tapped; the page itself refreshes later from the
 * sign-out event.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.user.session.SessionManager;

class MeLogoutClickListener implements View.OnClickListener {

    final MeFragment fragment;

    MeLogoutClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SessionManager.getInstance().signout();
    }
}
