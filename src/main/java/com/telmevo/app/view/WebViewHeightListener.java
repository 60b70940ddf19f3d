package com.telmevo.app.view;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Pre-draw hook that reads the header web view's height once it is measured, then reveals the
 * comments.
 */
class WebViewHeightListener implements ViewTreeObserver.OnPreDrawListener {
    final PostDetailAdapter adapter;
    final WebViewHolder holder;

    WebViewHeightListener(PostDetailAdapter postDetailAdapter, WebViewHolder webViewHolder) {
        adapter = postDetailAdapter;
        holder = webViewHolder;
    }

    @Override
    public boolean onPreDraw() {
        int height = holder.webView.getMeasuredHeight();
        // A height of 0 means not measured yet; the listener stays attached until a later frame.
        if (height != 0) {
            // remember the measured height and reveal the comments below it
            adapter.webHeight = height;
            holder.webView.getViewTreeObserver().removeOnPreDrawListener(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.webView.getLayoutParams();
            params.height = adapter.webHeight;
            holder.webView.setLayoutParams(params);
            adapter.notifyCommentsInserted();
        }
        // Once measured, the current draw pass is cancelled, since the layout change above triggers
        // a new one; a frame with height 0 draws as it is.
        return height == 0;
    }
}
