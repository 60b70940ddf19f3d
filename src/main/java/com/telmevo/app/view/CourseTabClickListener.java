/*
 * Switches MainActivity to its course tab; the index is hard-coded, so reordering
 * MainPagerAdapter's pages means updating it here.
 */
package com.telmevo.app.view;

import android.view.View;

class CourseTabClickListener implements View.OnClickListener {

    final MainActivity activity;

    CourseTabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Index 1 matches MainPagerAdapter position 1, the CourseFragment page.
        activity.selectTab(1);
    }
}
