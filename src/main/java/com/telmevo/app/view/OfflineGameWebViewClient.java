/*
 * Keeps the offline game's web view from following links, sending each requested URL to a separate
 * web view screen.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class OfflineGameWebViewClient extends WebViewClient {

    final OfflineGameActivity activity;

    OfflineGameWebViewClient(OfflineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Url", url);
        activity.startActivity(intent);
        // Returning true tells the web view the load was handled, so this view stays on its
        // current page.
        return true;
    }
}
