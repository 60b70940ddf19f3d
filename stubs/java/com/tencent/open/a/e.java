// Stand-in for the Tencent Open SDK's LogcatTracer (obfuscated com.tencent.open.a.e).
package com.tencent.open.a;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class e {
    public static final e a = new e();

    /** trace to logcat; levels 1 verbose, 2 debug, 4 info, 8 warn, 16 error, 32 assert (banner) */
    public void b(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        switch (level) {
            case 1: Log.v(tag, msg, tr); break;
            case 2: Log.d(tag, msg, tr); break;
            case 4: Log.i(tag, msg, tr); break;
            case 8: Log.w(tag, msg, tr); break;
            case 16: Log.e(tag, msg, tr); break;
            default: Log.i(tag, msg, tr); break;
        }
    }

    /** one log line as written to file */
    static String a(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        String line = new SimpleDateFormat("yy.MM.dd HH:mm:ss.SSS", Locale.US).format(new Date(time))
                + " " + level + " [" + (thread == null ? "" : thread.getName()) + "][" + tag + "] " + msg;
        return tr == null ? line : line + "\n" + Log.getStackTraceString(tr);
    }
}
