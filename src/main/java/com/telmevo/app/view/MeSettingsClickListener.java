/*
 * Opens the settings screen when the profile page's settings row is tapped, starting it from the
 * fragment's host activity.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

class MeSettingsClickListener implements View.OnClickListener {

    final MeFragment fragment;

    MeSettingsClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), SettingActivity.class);
        fragment.getActivity().startActivity(intent);
    }
}
