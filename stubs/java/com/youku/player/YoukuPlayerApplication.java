// Stand-in for the Youku player SDK's com.youku.player.YoukuPlayerApplication (no registry serves it).
package com.youku.player;

import android.app.Activity;
import android.app.Application;

public abstract class YoukuPlayerApplication extends Application {
    /** folder for downloaded videos; null for the SDK's default */
    public abstract String configDownloadPath();

    /** activity shown for finished downloads */
    public abstract Class<? extends Activity> getCachedActivityClass();

    /** activity shown for running downloads */
    public abstract Class<? extends Activity> getCachingActivityClass();

    /** layout of the download notification */
    public abstract int getNotifyLayoutId();
}
