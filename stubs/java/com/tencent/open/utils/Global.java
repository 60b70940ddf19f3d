// Stand-in for the Tencent Open SDK's com.tencent.open.utils.Global (no registry serves it):
// the app context, set by Tencent.createInstance.
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

public class Global {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static File getFilesDir() {
        return context == null ? null : context.getFilesDir();
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }
}
