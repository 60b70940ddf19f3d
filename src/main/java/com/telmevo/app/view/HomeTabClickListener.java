/*
 * Switches MainActivity to its home tab with a hard-coded index, which must change if
 * MainPagerAdapter's page order does.
 */
package com.telmevo.app.view;

import android.view.View;

class HomeTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    HomeTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 0 matches MainPagerAdapter position 0, the ChannelFragment page.
        activity.selectTab(0);
    }
}
