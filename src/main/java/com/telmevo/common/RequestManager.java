/*
 * A static holder for one Volley request queue and one image loader. init must run before
 * addRequest, cancelRequests or getImageLoader, but only getImageLoader checks this.
 */
package com.telmevo.common;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            throw new IllegalStateException("ImageLoader not initialized");
        }
        return imageLoader;
    }

    public static void init(Context context) {
        // try multipart(upload) support
        HttpStack httpStack = new MultipartHttpStack();
        
        // The multipart stack lets upload requests share the queue with ordinary ones.
        requestQueue = Volley.newRequestQueue(context, httpStack);

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The image cache gets an eighth of the app's memory class in bytes, matching
        // BitmapLruCache's byte-based sizing. For example, a memory class of 64 gives 67,108,864 /
        // 8 = 8,388,608 bytes.
        int memoryClassBytes = manager.getMemoryClass() * 1024 * 1024;
        int cacheSize = memoryClassBytes / 8;

        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(
                cacheSize));
    }

    public static void addRequest(Request<?> request, Object tag) {
        // A null tag keeps any tag already set on the request; cancelRequests cancels by that tag.
        if (tag != null) {
            request.setTag(tag);
        }

        requestQueue.add(request);
    }

    public static void cancelRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
