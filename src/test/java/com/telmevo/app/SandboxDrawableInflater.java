package com.telmevo.app;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Drawables named by class (the framework's ProgressBar spinner) are loaded through the Resources'
 * class loader; AppCompat's TintResources leaves that at the JVM's system loader, whose Android
 * classes are not the sandbox's. This loads them from the sandbox (set in robolectric.properties).
 */
@Implements(DrawableInflater.class)
public class SandboxDrawableInflater {
    @Implementation
    protected Drawable inflateFromClass(String className) throws ReflectiveOperationException {
        return Class.forName(className, true, Drawable.class.getClassLoader()).asSubclass(Drawable.class)
                .getConstructor().newInstance();
    }
}
