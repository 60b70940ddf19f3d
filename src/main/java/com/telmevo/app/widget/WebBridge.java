package com.telmevo.app.widget;

import android.webkit.JavascriptInterface;

import com.telmevo.app.result.ObjChangeEvent;

public class WebBridge {
    private int bridgeId;

    public WebBridge(int id) {
        bridgeId = id;
    }

    /**
     * Exposed to page JavaScript by the annotation. The event carries this bridge's own id, the
     * object type (a ContentType code) and the target passed in from the page: the object id as
     * text, or the URL for an image.
     */
    @JavascriptInterface
    public void openObj(int type, String target) {
        ObjChangeEvent event = new ObjChangeEvent(this.bridgeId, target, type);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
