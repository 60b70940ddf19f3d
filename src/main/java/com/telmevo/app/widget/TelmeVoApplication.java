/*
 * Application class that loads a native library when the class is loaded. Only in the main app
 * process, it then sets up logging, the channel and user modules, login and calendar registration,
 * analytics, push, sharing and settings. Push is then switched on or off from the stored PushOn
 * flag. Server URLs default to fixed values but can be overridden through JVM system properties.
 */
package com.telmevo.app.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.igexin.sdk.PushManager;
import com.telmevo.app.auth.SettingsStore;
import com.telmevo.app.schedule.CourseCalendar;
import com.telmevo.app.schedule.LoginStateManager;
import com.telmevo.app.schedule.ShareManager;
import com.telmevo.channel.ChannelSdk;
import com.telmevo.common.AppBootstrap;
import com.telmevo.common.LogTarget;
import com.telmevo.user.UserManager;
import com.umeng.analytics.MobclickAgent;
import com.youku.player.YoukuPlayerApplication;

public class TelmeVoApplication extends YoukuPlayerApplication {
    static {
        // This fails with UnsatisfiedLinkError at class load if the library is absent for the
        // device's ABI.
        System.loadLibrary("oral123_jni");
    }

    /**
     * Returns true when a running process has this process's pid and is named exactly as the
     * package. A process with a suffixed name, such as a separate service process, returns false.
     */
    private boolean isMainProcess() {
        String packageName = getPackageName();
        int myPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == myPid && packageName.equals(appProcess.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initSdks() {
        Context context = getApplicationContext();

        // 初始化日志
        AppBootstrap.getInstance().init(context, "learnapp", LogTarget.LOG_CAT);

        // 初始化频道模块
        ChannelSdk.getInstance().init(context,
                System.getProperty("telmevo.api.url", "http://api.learnapp.example"),
                System.getProperty("telmevo.mobile.url", "http://m.learnapp.example"));

        // 初始化用户模块
        UserManager.getInstance().initialize(context,
                "wdl_user.db",
                System.getProperty("telmevo.user.url", "https://api.userhub.example"),
                System.getProperty("telmevo.short.url", "http://short.userhub.example"));

        LoginStateManager.getInstance().register();

        CourseCalendar.getInstance().register();

        MobclickAgent.setDebugMode(false);

        // 启动个推服务
        PushManager.getInstance().initialize(context);

        ShareManager.getInstance().init(context);

        // 初始化配置存储
        SettingsStore.getInstance().init(context);

        // 处理推送开关状态
        if (SettingsStore.getInstance().getBoolean("PushOn", false)) {
            // This branch runs only when PushOn is stored as true. Its default is false, so a
            // fresh install turns push off.
            PushManager.getInstance().turnOnPush(context);
        } else {
            PushManager.getInstance().turnOffPush(context);
        }
    }

    /**
     * These player-application hooks supply no download path, no cached or caching activity class,
     * and no notification layout.
     */
    @Override
    public String configDownloadPath() {
        return null;
    }

    @Override
    public Class<? extends Activity> getCachedActivityClass() {
        return null;
    }

    @Override
    public Class<? extends Activity> getCachingActivityClass() {
        return null;
    }

    @Override
    public int getNotifyLayoutId() {
        return 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip SDK setup.
        if (isMainProcess()) {
            initSdks();
        }
    }
}
