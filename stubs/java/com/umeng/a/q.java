// Stand-in for the Umeng analytics SDK's internal agent (obfuscated com.umeng.a.q) that the project's
// com.umeng.analytics.MobclickAgent calls. It records page starts/ends and resumes/pauses in memory; nothing is sent.
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class q {
    private static final List<String> events = new ArrayList<String>();
    private static final List<String> openPages = new ArrayList<String>();

    /** onResume */
    public void a(Context context) {
        record("resume:" + context.getClass().getSimpleName());
    }

    /** onPause */
    public void b(Context context) {
        record("pause:" + context.getClass().getSimpleName());
    }

    /** onPageStart */
    public void a(String pageName) {
        synchronized (events) {
            openPages.add(pageName);
        }
        record("pageStart:" + pageName);
    }

    /** onPageEnd */
    public void b(String pageName) {
        synchronized (events) {
            openPages.remove(pageName);
        }
        record("pageEnd:" + pageName);
    }

    private static void record(String event) {
        synchronized (events) {
            events.add(event);
        }
        if (a.h) {
            b.a.gf.a("MobclickAgent", event);
        }
    }
}
