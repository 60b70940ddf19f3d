/*
 * Header holder for a post shown in a WebView, which is looked up once at construction.
 */
package com.telmevo.app.view;

import android.view.View;
import android.webkit.WebView;

import com.telmevo.app.R;

public class WebViewHolder extends PostHeaderViewHolder {

    public WebView webView;

    public WebViewHolder(View itemView) {
        super(itemView);
        webView = (WebView) itemView.findViewById(R.id.WebView);
    }
}
