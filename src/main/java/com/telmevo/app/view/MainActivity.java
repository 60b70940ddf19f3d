/*
 * Hosts a three-tab screen: a ViewPager filled by MainPagerAdapter and a bar of home, course and
 * profile tabs whose icons and label colours follow the current page. Tab clicks go through
 * selectTab and swipes through onPageSelected. Both pass through updateTabSelection and then
 * record the index in currentTab, the single record of which tab is highlighted. On creation it
 * selects the first tab, marks the user as logged in through LoginStateManager and starts the
 * update check.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.telmevo.app.R;
import com.telmevo.app.schedule.LoginStateManager;

public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private RelativeLayout homeTabLayout;
    private ImageView homeTabIcon;
    private ImageView homeTabBadge;
    private TextView homeTabLabel;

    private RelativeLayout courseTabLayout;
    private ImageView courseTabIcon;
    private ImageView courseTabBadge;
    private TextView courseTabLabel;

    private RelativeLayout profileTabLayout;
    private ImageView profileTabIcon;
    private ImageView profileTabBadge;
    private TextView profileTabLabel;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * -1 means no tab is highlighted yet, so the first selectTab(0) has nothing to unhighlight.
     */
    private int currentTab = -1;

    /**
     * Highlights the tab at "index" and sets the action bar title for it.
     * @param index the index of the tab
     */
    private void highlightTab(int index) {
        // Any index other than 0, 1 or 2 highlights no tab and sets an empty title.
        String title = "";
        if (index == 0) {
            homeTabIcon.setImageResource(R.drawable.ic_tab_home_selected);
            homeTabLabel.setTextColor(getResources().getColor(R.color.pink));
            title = getResources().getString(R.string.title_home);
        } else if (index == 1) {
            courseTabIcon.setImageResource(R.drawable.ic_tab_course_selected);
            courseTabLabel.setTextColor(getResources().getColor(R.color.pink));
            title = getResources().getString(R.string.title_course);
        } else if (index == 2) {
            profileTabIcon.setImageResource(R.drawable.ic_tab_profile_selected);
            profileTabLabel.setTextColor(getResources().getColor(R.color.pink));
            title = getResources().getString(R.string.title_profile);
        }
        getSupportActionBar().setTitle(title);
    }

    private void unhighlightTab(int index) {
        if (index == 0) {
            homeTabIcon.setImageResource(R.drawable.ic_tab_home_unselected);
            homeTabLabel.setTextColor(getResources().getColor(R.color.titleColor));
        } else if (index == 1) {
            courseTabIcon.setImageResource(R.drawable.ic_tab_course_unselected);
            courseTabLabel.setTextColor(getResources().getColor(R.color.titleColor));
        } else if (index == 2) {
            profileTabIcon.setImageResource(R.drawable.ic_tab_profile_unselected);
            profileTabLabel.setTextColor(getResources().getColor(R.color.titleColor));
        }
    }

    /**
     * Moves the highlight from currentTab to index but leaves currentTab unchanged. Callers must
     * store the new index afterwards, or the next switch would unhighlight the wrong tab.
     */
    private void updateTabSelection(int index) {
        if (currentTab != index
                && MainPagerAdapter.isValidPosition(index)) {
            if (MainPagerAdapter.isValidPosition(currentTab)) {
                unhighlightTab(currentTab);
            }
            highlightTab(index);
        }
    }

    /**
     * Moves the pager without animation so the page and the tab bar change together. An invalid
     * index or the current one does nothing.
     */
    final void selectTab(int index) {
        if (currentTab != index
                && MainPagerAdapter.isValidPosition(index)) {
            //sync tab icon and viewPager page
            updateTabSelection(index);
            viewPager.setCurrentItem(index, false);
            currentTab = index;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes arrive here, and a position already recorded in currentTab is skipped.
        if (position != currentTab) {
            updateTabSelection(position);
            currentTab = position;
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity stays in
        // the background.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        homeTabLayout = (RelativeLayout)findViewById(R.id.tab_home);
        homeTabIcon = (ImageView)findViewById(R.id.tab_home_icon);
        homeTabBadge = (ImageView)findViewById(R.id.tab_home_badge);
        homeTabLabel = (TextView)findViewById(R.id.tab_home_label);

        homeTabLayout.setOnClickListener(new HomeTabClickListener(this));

        courseTabLayout = (RelativeLayout)findViewById(R.id.tab_course);
        courseTabIcon = (ImageView)findViewById(R.id.tab_course_icon);
        courseTabBadge = (ImageView)findViewById(R.id.tab_course_badge);
        courseTabLabel = (TextView)findViewById(R.id.tab_course_label);

        courseTabLayout.setOnClickListener(new CourseTabClickListener(this));

        profileTabLayout = (RelativeLayout)findViewById(R.id.tab_profile);
        profileTabIcon = (ImageView)findViewById(R.id.tab_profile_icon);
        profileTabBadge = (ImageView)findViewById(R.id.tab_profile_badge);
        profileTabLabel = (TextView)findViewById(R.id.tab_profile_label);

        profileTabLayout.setOnClickListener(new ProfileTabClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.main_pager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // Keeps up to four pages on each side of the current one alive, so switching pages does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(4);

        // Runs after the adapter and listener are set, so the pager and the tab bar start in step
        // on the first page.
        selectTab(0);

        //initialize the login status manager
        LoginStateManager.getInstance().setLoggedIn(true);

        //Setup update
        UmengUpdateAgent.update(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
