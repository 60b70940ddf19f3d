/*
 * A singleton that shows toasts with the context set at startup and suppresses any toast during a
 * quiet period after the last one shown.
 */
package com.telmevo.common;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private static ToastHelper instance = new ToastHelper();
    private Context context;
    /**
     * Starts at construction time, so the first toast is allowed.
     */
    private long nextToastTime = System.currentTimeMillis();

    public static ToastHelper getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void showShort(String message) {
        if (System.currentTimeMillis() >= nextToastTime) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            // For example, a short toast shown at time t blocks both short and long toasts until
            // t+3000 ms, and a long one blocks them until t+5000 ms. Suppressed messages are
            // dropped, not queued.
            nextToastTime = System.currentTimeMillis() + 3 * 1000;
        }
    }

    public void showLong(String message) {
        if (System.currentTimeMillis() >= nextToastTime) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            nextToastTime = System.currentTimeMillis() + 5 * 1000;
        }
    }
}
