/*
 * Initializes the shared helpers once at startup: the cache directory, the log session, the toast
 * context and the request queue, in that order.
 */
package com.telmevo.common;

import android.content.Context;

public class AppBootstrap {
    private static AppBootstrap instance = new AppBootstrap();

    public static AppBootstrap getInstance() {
        return instance;
    }

    /**
     * @param cacheDir
     *            sub directory for application cache
     */
    public void init(Context context, String cacheDir, LogTarget logTarget) {
        // The cache directory must be set first, because LogSession.init builds its log file path
        // under it.
        FileStorage.initCacheDir(context, cacheDir);
        LogSession.getInstance().init(context, logTarget);
        ToastHelper.getInstance().setContext(context);
        RequestManager.init(context);
    }
}
