/*
 * Reads one boolean system property by loading android.os.SystemProperties through the caller's
 * class loader and invoking its static getBoolean(String, boolean) by reflection.
 */
package com.telmevo.app.auth;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Reads Android system properties (android.os.SystemProperties is hidden, so it is reached by
 * reflection). Any failure yields the default value.
 */
public class PropertyUtils {

    public static boolean getBoolean(Context context, String key, boolean def) {
        try {
            Class<?> systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getBoolean = systemProperties.getMethod("getBoolean", String.class, boolean.class);
            // The receiver is null because the method is static; an unset key already yields def
            // from the platform call itself.
            return (Boolean) getBoolean.invoke(null, key, def);
        } catch (Exception e) {
            return def;
        }
    }
}
