// Stand-in for the Umeng analytics SDK's config holder (obfuscated com.umeng.a.a, AnalyticsConfig-like).
package com.umeng.a;

public class a {
    /** Log switch, set by MobclickAgent's debug mode (MobclickAgent.setDebugMode(boolean)). */
    public static boolean h = false;
}
