/*
 * For each link the WebView follows, decides whether the page gets the "wdl" JavaScript bridge,
 * using AppUtils.isH5Url and the activity's current jsBridgeId.
 */
package com.telmevo.app.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.widget.WebBridge;

/**
 * Keeps link navigation inside WebViewActivity's WebView. The "wdl" bridge is removed before a
 * page outside the app's own H5 host loads, and attached again when an H5 page is reached.
 */
class WebPageClient extends WebViewClient {

    final WebViewActivity activity;

    WebPageClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!AppUtils.isH5Url(url)) {
            view.removeJavascriptInterface("wdl");
        } else if (activity.jsBridgeId != 0) {
            view.addJavascriptInterface(new WebBridge(activity.jsBridgeId), "wdl");
        }
        // false lets this WebView load the page itself.
        return false;
    }
}
