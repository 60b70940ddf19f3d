// Stand-in for the Umeng SDK's internal logger (obfuscated b.a.gf); writes to logcat.
package b.a;

import android.util.Log;

public class gf {
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
