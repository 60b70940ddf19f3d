package com.telmevo.app.view;

import android.view.View;

class MainTabClickListener1 implements View.OnClickListener {

    final MainActivity activity;

    MainTabClickListener1(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 1 matches MainPagerAdapter position 1, the CourseFragment page.
        activity.selectTab(1);
    }
}
