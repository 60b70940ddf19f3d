package com.telmevo.app.view;

import android.view.View;

class MainTabClickListener2 implements View.OnClickListener {

    final MainActivity activity;

    MainTabClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 2 matches MainPagerAdapter position 2, the MeFragment page.
        activity.selectTab(2);
    }
}
