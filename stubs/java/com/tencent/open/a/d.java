// Stand-in for the Tencent Open SDK's log helpers (obfuscated com.tencent.open.a.d): level-mask test
// and external storage info.
package com.tencent.open.a;

import android.os.Environment;
import android.os.StatFs;

public class d {
    public static class a {
        /** whether the mask lets the level through */
        public static boolean a(int mask, int level) {
            return (mask & level) == level;
        }
    }

    public static class b {
        /** external storage info, or null when it is not mounted writable */
        public static c b() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return new c(stat.getAvailableBytes());
        }
    }

    public static class c {
        private final long available;

        c(long available) {
            this.available = available;
        }

        /** available bytes */
        public long c() {
            return available;
        }
    }
}
