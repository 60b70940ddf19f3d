/*
 * Same as the other tab listeners but for the profile tab; its fixed index must track
 * MainPagerAdapter's page order.
 */
package com.telmevo.app.view;

import android.view.View;

class ProfileTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    ProfileTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 2 matches MainPagerAdapter position 2, the MeFragment page.
        activity.selectTab(2);
    }
}
