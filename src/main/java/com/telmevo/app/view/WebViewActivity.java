/*
 * Shows the web page named by the intent's Url extra and, for the app's own H5 pages, lets the
 * page open app content through a JavaScript bridge. The bridge gets a random id, and an
 * ObjChangeEvent is handled only when it carries that id. Images open in ImageActivity by URL,
 * while audio, video and offline-game ids are fetched from their cache managers. A fetch result of
 * 0 opens the object at once; a positive result shows a loading dialog and marks the object
 * pending until a matching MediaResultEvent arrives.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.result.ObjChangeEvent;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.app.widget.WebBridge;
import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.event.MediaResultEvent;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.ToastHelper;

public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    /**
     * Random id given to the WebBridge; events carrying a different bridge id are ignored.
     */
    int jsBridgeId;

    private LoadingDialog loadingDialog;
    /**
     * The one object awaiting a MediaResultEvent; a new pending fetch overwrites the previous one,
     * and both fields are reset to 0 after a match.
     */
    private int pendingObjectType;
    private long pendingObjectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered at priority 0 and paired with the unregister in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this, 0);

        setContentView(R.layout.activity_webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        webView = (WebView) findViewById(R.id.webview);

        // Link navigation stays inside this WebView instead of going to a browser; the client
        // keeps the "wdl" bridge to the app's own H5 pages.
        webView.setWebViewClient(new WebPageClient(this));
        WebSettings websettings = webView.getSettings();
        // JavaScript runs on every page loaded here, while the bridge is added only for H5 URLs
        // below.
        websettings.setJavaScriptEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("Url");
            // Without a Url extra nothing is loaded and the page stays blank.
            if (url != null) {
                // the "wdl" bridge is only exposed to the app's own H5 pages
                if (AppUtils.isH5Url(url)) {
                    jsBridgeId = CommonUtil.randomNumber();
                    webView.addJavascriptInterface(new WebBridge(jsBridgeId), "wdl");
                }

                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(ObjChangeEvent event) {
        if (event.getBridgeId() == jsBridgeId) {
            int type = event.getObjectType();
            if (type == ContentType.IMAGE.getCode() || type == ContentType.AUDIO.getCode() ||
                    type == ContentType.VIDEO.getCode() || type == ContentType.OFFLINE_GAME.getCode()) {
                String objidstr = event.getTarget();
                // An image target is a URL, while the other types need a numeric id, which is
                // checked before Long.valueOf parses it.
                if (type != ContentType.IMAGE.getCode() && !AppUtils.isNumeric(objidstr)) {
                    ToastHelper.getInstance().showLong(getString(R.string.generror));
                } else if (type == ContentType.IMAGE.getCode()) {
                    Intent intent = new Intent(this, ImageActivity.class);
                    intent.putExtra("Url", objidstr);
                    startActivity(intent);
                } else {
                    long objid = Long.valueOf(objidstr);
                    int fetchResult = -1;
                    if (type == ContentType.AUDIO.getCode()) {
                        fetchResult = AudioManager.getInstance().fetchAudio(AppUtils.getUserKey(), objid);
                    } else if (type == ContentType.VIDEO.getCode()) {
                        fetchResult = VideoCache.getInstance().requestVideo(AppUtils.getUserKey(), objid);
                    } else if (type == ContentType.OFFLINE_GAME.getCode()) {
                        fetchResult = OfflineGameManager.getInstance().requestGame(AppUtils.getUserKey(), objid);
                    }

                    // Zero opens the object now, a negative value reports an error, and a positive
                    // value waits for a MediaResultEvent. The -1 default is always replaced, since
                    // only the audio, video and offline-game types reach this branch.
                    if (fetchResult == 0) {
                        AppUtils.openObject(this, type, objid);
                    } else if (fetchResult < 0) {
                        ToastHelper.getInstance().showLong(getString(R.string.generror));
                    } else {
                        pendingObjectType = type;
                        pendingObjectId = objid;
                        if (loadingDialog == null) {
                            loadingDialog = LoadingDialog.newInstance();
                        }
                        loadingDialog.show(getFragmentManager(), "LoadObj");
                    }
                }
            } else {
                // Types other than image, audio, video and offline game are reported as
                // unsupported.
                ToastHelper.getInstance().showLong(getString(R.string.no_support));
            }
        }
    }

    public void onEventMainThread(MediaResultEvent event) {
        // Both id and type must match the pending fetch, so results for objects requested
        // elsewhere are ignored.
        if (event.getObjectId() == pendingObjectId && event.getObjectType() == pendingObjectType) {
            pendingObjectId = 0;
            pendingObjectType = 0;

            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode()) {
                AppUtils.openObject(this, event.getObjectType(), event.getObjectId());
            } else {
                ToastHelper.getInstance().showLong(getString(R.string.generror));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity instead of stepping back through the WebView's page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
