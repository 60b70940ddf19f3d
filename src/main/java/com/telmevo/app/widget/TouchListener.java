/*
 * Sees each touch event that reaches the LoadMoreLayout intercept check.
 */
package com.telmevo.app.widget;

import android.view.MotionEvent;

public interface TouchListener {
    void onInterceptTouch(MotionEvent event);
}
