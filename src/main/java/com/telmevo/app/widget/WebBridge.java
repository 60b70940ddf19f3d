package com.telmevo.app.widget;

import android.webkit.JavascriptInterface;

import com.telmevo.app.result.ObjChangeEvent;

public class WebBridge {
    private int objId;

    public WebBridge(int id) {
        objId = id;
    }

    /**
     * Exposed to page JavaScript by the annotation. The event carries this bridge's own id and the
     * id passed in from the page.
     */
    @JavascriptInterface
    public void openObj(int objId, String type) {
        ObjChangeEvent event = new ObjChangeEvent(this.objId, type, objId);
        a.a.b.c.a().c(event);
    }
}
