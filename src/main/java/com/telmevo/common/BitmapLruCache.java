/*
 * A bitmap memory cache for Volley's ImageLoader, keyed by URL and bounded by total bitmap bytes
 * rather than by entry count.
 */
package com.telmevo.common;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
	public BitmapLruCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}

	/**
	 * Counts the pixel data in bytes. For example, a 100x100 ARGB_8888 bitmap has 400 row bytes,
	 * so it counts as 40,000, which is the same unit as the constructor's maxSize.
	 */
	protected int getBitmapSize(String key, Bitmap value) {
		return value.getRowBytes() * value.getHeight();
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		return getBitmapSize(key, value);
	}
}
