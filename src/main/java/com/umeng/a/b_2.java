package com.umeng.a;

import android.content.Context;
import android.text.TextUtils;

import b.a.gf;

public class b_2 {
    private static final q a = new q();

    public static void a(boolean logEnabled) {
    	a_2.h = logEnabled;
    }

	/**
	 * A null context is logged and dropped, never passed on.
	 */
	public static void b(Context context) {
		if (context == null) {
			gf.b("MobclickAgent",
					"unexpected null context in onResume");
        }else
            a.a(context);
    }

    public static void a(Context context) {
        a.b(context);
    }

	/**
	 * Null or empty page names are logged and dropped.
	 */
	public static void a(String pageName) {
		if (!TextUtils.isEmpty(pageName))
			a.a(pageName);
		else {
			gf.b("MobclickAgent",
					"pageName is null or empty");
		}
	}

	public static void b(String pageName) {
		if (!TextUtils.isEmpty(pageName))
			a.b(pageName);
		else {
			gf.b("MobclickAgent",
					"pageName is null or empty");
		}
	}
}
