/*
 * Static entry points that forward lifecycle and page calls to one shared q instance, created when
 * the class loads. onResume and the page calls first filter out null or empty arguments, logging
 * them instead of forwarding.
 */
package com.umeng.analytics;

import android.content.Context;
import android.text.TextUtils;

import b.a.gf;

import com.umeng.a.a;
import com.umeng.a.q;

public class MobclickAgent {
    private static final q agent = new q();

    public static void setDebugMode(boolean logEnabled) {
    	a.h = logEnabled;
    }

	/**
	 * A null context is logged and dropped, never passed on.
	 */
	public static void onResume(Context context) {
		if (context == null) {
			gf.b("MobclickAgent",
					"unexpected null context in onResume");
        }else
            agent.a(context);
    }

    /**
     * Unlike onResume, this passes a null context straight through.
     */
    public static void onPause(Context context) {
        agent.b(context);
    }

	/**
	 * Null or empty page names are logged and dropped.
	 */
	public static void onPageStart(String pageName) {
		if (!TextUtils.isEmpty(pageName))
			agent.a(pageName);
		else {
			gf.b("MobclickAgent",
					"pageName is null or empty");
		}
	}

	public static void onPageEnd(String pageName) {
		if (!TextUtils.isEmpty(pageName))
			agent.b(pageName);
		else {
			gf.b("MobclickAgent",
					"pageName is null or empty");
		}
	}
}
