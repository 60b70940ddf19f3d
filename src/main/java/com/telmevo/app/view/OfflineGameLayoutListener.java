package com.telmevo.app.view;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

class OfflineGameLayoutListener implements ViewTreeObserver.OnPreDrawListener {

    final OfflineGameActivity activity;

    OfflineGameLayoutListener(OfflineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Height stays 0 until the first measure pass.
        int height = activity.webView.getMeasuredHeight();
        if (height > 0) {
            // Once measured, the height is pinned as a fixed value and the listener is removed.
            activity.webView.getViewTreeObserver().removeOnPreDrawListener(this);
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) activity.webView.getLayoutParams();
            params.height = height;
            activity.webView.setLayoutParams(params);
        }
        // Cancels this frame's draw once the height is pinned; a frame with height 0 draws as it is.
        return height <= 0;
    }
}
