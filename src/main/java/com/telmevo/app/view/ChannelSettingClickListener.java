/*
 * Each tap on the view calls toggleFollow on the settings activity; the listener keeps no state of
 * its own.
 */
package com.telmevo.app.view;

import android.view.View;

class ChannelSettingClickListener implements View.OnClickListener {
    final ChannelSettingActivity activity;

    ChannelSettingClickListener(ChannelSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleFollow();
    }
}
