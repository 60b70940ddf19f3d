// Stand-in for the WeChat SDK's IWXAPI implementation (com.tencent.mm.sdk.openapi.WXApiImplV10).
// No WeChat app: it acts as a WeChat app that is installed and whose user approves every sign-in.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

final class WXApiImplV10 implements IWXAPI {
    private final Context context;
    private String appId;

    WXApiImplV10(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    /**
     * For a SendAuth.Req: starts <packageName>.wxapi.WXEntryActivity with a SendAuth.Resp
     * (errCode ERR_OK, code "wxcode-" + random hex, the request's state) in the Intent's extras.
     */
    @Override
    public boolean sendReq(BaseReq req) {
        // Only a sign-in request is answered; any other request type gives false, whereas the SDK
        // passes those on to WeChat.
        if (!(req instanceof SendAuth.Req)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxcode-" + UUID.randomUUID().toString().replace("-", "");
        resp.state = ((SendAuth.Req) req).state;
        resp.transaction = req.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("_wxapi_appid", appId);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }

    /** Rebuilds the response carried by an Intent from sendReq and gives it to handler.onResp. */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        // Only command type 1, a sign-in response, is dispatched to the handler; the SDK also
        // handles the other command types.
        if (intent == null || intent.getExtras() == null
                || intent.getIntExtra("_wxapi_command_type", 0) != 1) {
            return false;
        }
        handler.onResp(new SendAuth.Resp(intent.getExtras()));
        return true;
    }
}
