/*
 * Supplies a view pager with exactly three pages, building a new fragment for each position
 * through that fragment's factory method and passing the position along.
 */
package com.telmevo.app.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        // Positions outside 0 to 2 match no branch, so the method returns null for them.
        if (position == 0) {
            fragment = ChannelFragment.newInstance(position);
        } else if (position == 1) {
            fragment = CourseFragment.newInstance(position);
        } else if (position == 2) {
            fragment = MeFragment.newInstance(position);
        }

        return fragment;
    }

    public static boolean isValidPosition(int position) {
        // Accepts the same range that getItem handles, matching the count of 3.
        return position >= 0 && position <= 2;
    }
}
