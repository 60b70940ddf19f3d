/*
 * Keeps a process-wide logged-in flag that only setLoggedIn changes, and after register subscribes
 * at priority 50 to sign-out and user-changed events. On success, both handlers reload the channel
 * list, the courses and the banners using the user key read at that moment, so cached content
 * follows the current account.
 */
package com.telmevo.app.schedule;

import com.telmevo.app.auth.AppUtils;
import com.telmevo.channel.cache.BannerCache;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.cache.CourseCache;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.SignoutEvent;
import com.telmevo.user.event.UserChangedEvent;

import de.greenrobot.event.EventBus;

public class LoginStateManager {

    static private LoginStateManager instance = new LoginStateManager();

    private boolean loggedIn = false;

    static public LoginStateManager getInstance() {
        return instance;
    }

    public void setLoggedIn(boolean value) {
        loggedIn = value;
    }

    public void register() {
        EventBus.getDefault().register(this, 50);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Event codes other than ErrorCode.NO_ERROR are ignored, and neither handler touches the
     * loggedIn flag.
     */
    public void onEventMainThread(SignoutEvent event) {
        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            ChannelCache.getInstance().startChannelListRequest(AppUtils.getUserKey());
            CourseCache.getInstance().loadCourses(AppUtils.getUserKey());
            BannerCache.getInstance().requestBanners(AppUtils.getUserKey(), 0L);
        }
    }

    public void onEventMainThread(UserChangedEvent event) {
        if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
            ChannelCache.getInstance().startChannelListRequest(AppUtils.getUserKey());
            CourseCache.getInstance().loadCourses(AppUtils.getUserKey());
            BannerCache.getInstance().requestBanners(AppUtils.getUserKey(), 0L);
        }
    }
}
