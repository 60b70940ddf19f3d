// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (no registry serves it).
// It forwards to the SDK facade kept in the project (com.umeng.a.b_2), which records in memory (com.umeng.a.q).
package com.umeng.analytics;

import android.content.Context;

import com.umeng.a.b_2;
import com.umeng.a.q;

import java.util.List;

public class MobclickAgent {

    public static void onPageStart(String pageName) {
        b_2.a(pageName);
    }

    public static void onPageEnd(String pageName) {
        b_2.b(pageName);
    }

    public static void onResume(Context context) {
        b_2.b(context);
    }

    public static void onPause(Context context) {
        b_2.a(context);
    }

    /** Stand-in only: what was recorded so far, e.g. "pageStart:MeFragment", "resume:MainActivity". */
    public static List<String> getRecordedEvents() {
        return q.a();
    }

    /** Stand-in only: the pages started and not yet ended, oldest first. */
    public static List<String> getOpenPages() {
        return q.b();
    }

    /** Stand-in only: forgets everything recorded. */
    public static void clearRecordedEvents() {
        q.c();
    }
}
