/*
 * A lazily created, process-wide logger. The static helpers map to level values 1, 2, 4, 8 and 16
 * and route through the instance method a(int, ...). That method sends each message to e.a and
 * also to the fileTracer, built from the static config, when the level passes the d.a.a check. The
 * first call after an instance is created writes a package banner at level 32. b() shuts the
 * tracer down and drops the instance, so the next call builds a fresh one with the banner pending
 * again.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class f {
	/**
	 * Declared volatile for the double-checked creation in a().
	 */
	public static volatile f instance=null;
	private static boolean bannerPending=false;
	protected a fileTracer;
	protected static final b fileTracerConfig;

	static {
		File file=c();
		// The config is fixed once per class load, using the directory chosen by c().
		fileTracerConfig=new b(file, c.m,
				c.g,
				c.h,
				c.c,
				c.i,
				10,
				c.e,
				c.n);
	}

	private f() {
		fileTracer=new a(fileTracerConfig);
	}

	/**
	 * Double-checked creation; bannerPending is set for each new instance so its first log call writes the
	 * package banner.
	 */
	public static f a() {
		if(instance==null) {
			synchronized(f.class) {
				if(instance==null) {
					instance=new f();
					bannerPending=true;
				}
			}
		}
		return instance;
	}

	public static final void a(String tag, String msg) {
		a().a(1, tag, msg, null);
	}

	public static final void a(String tag, String msg, Throwable tr) {
		a().a(2, tag, msg, tr);
	}

	/**
	 * Calling a() inside the lock creates an instance if none exists, so this always ends with a
	 * shut-down tracer and a null instance.
	 */
	public static void b() {
		synchronized(f.class) {
			a().d();
			if(instance!=null) {
				instance=null;
			}
		}
	}

	public static final void b(String tag, String msg) {
		a().a(2, tag, msg, null);
	}

	/**
	 * Logs at level 16, the same level as e(tag, msg).
	 */
	public static final void b(String tag, String msg, Throwable tr) {
		a().a(16, tag, msg, tr);
	}

	protected static File c() {
		String dirName=c.d;
		d.c policy=d.b.b();
		File dir;
		// Uses external storage only when a policy exists and its c() exceeds c.f; otherwise it
		// uses the files directory from Global.
		if((policy!=null)&&(policy.c()>c.f)) {
			dir=new File(Environment.getExternalStorageDirectory(), dirName);
		} else {
			dir=new File(Global.getFilesDir(), dirName);
		}
		return dir;
	}

	public static final void c(String tag, String msg) {
		a().a(4, tag, msg, null);
	}

	public static final void d(String tag, String msg) {
		a().a(8, tag, msg, null);
	}

	public static final void e(String tag, String msg) {
		a().a(16, tag, msg, null);
	}

	protected void a(int type, String tag, String msg, Throwable tr) {
		if(bannerPending) {
			String packageName=Global.getPackageName();
			// With an empty package name the banner stays pending and is retried on the next call.
			if(!TextUtils.isEmpty(packageName)) {
				String banner=packageName+" SDK_VERSION:2.9.3.lite";
				// With no tracer, the method returns here, so this call's message is not logged
				// either.
				if(fileTracer==null) {return;}
				e.a.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", banner, null);
				fileTracer.b(32, Thread.currentThread(), System.currentTimeMillis(), "openSDK_LOG", banner, null);
				bannerPending=false;
			}
		}
		e.a.b(type, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
		// The e.a copy is unfiltered; the fileTracer copy goes out only when d.a.a accepts the level
		// against c.b.
		if((d.a.a(c.b, type))&&(fileTracer!=null)) {
			fileTracer.b(type, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
		}
	}

	/**
	 * After this, fileTracer is null and later log calls skip it.
	 */
	protected void d() {
		if(fileTracer!=null) {
			fileTracer.a();
			fileTracer.b();
			fileTracer=null;
		}
	}
}
