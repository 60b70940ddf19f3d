/*
 * On every intercepted touch, asks the post activity to hide the keyboard and any open panels.
 */
package com.telmevo.app.view;

import android.view.MotionEvent;

import com.telmevo.app.widget.TouchListener;

class PostTouchListener implements TouchListener {

    final PostActivity activity;

    PostTouchListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterceptTouch(MotionEvent event) {
        activity.hideKeyboardAndPanels();
    }
}
