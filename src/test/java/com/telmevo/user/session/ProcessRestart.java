/*
 * Lets tests stage a restart: forgetSession() resets four SessionManager fields by reflection, so
 * the next restoreSession must rebuild from stored data.
 */
package com.telmevo.user.session;

import java.lang.reflect.Field;
import java.util.HashMap;

/** What a new process starts with: SessionManager's memory is empty, its preferences and database stay. */
public class ProcessRestart {
    public static void forgetSession() throws ReflectiveOperationException {
        // Field names are plain strings, so renaming one in SessionManager makes getDeclaredField
        // throw NoSuchFieldException.
        Object[][] fresh = {{"currentUserId", 0L}, {"auth", null}, {"userCache", new HashMap<>()}, {"pendingRequest", null}};
        for (Object[] f : fresh) {
            Field field = SessionManager.class.getDeclaredField((String) f[0]);
            field.setAccessible(true);
            field.set(SessionManager.getInstance(), f[1]);
        }
    }
}
