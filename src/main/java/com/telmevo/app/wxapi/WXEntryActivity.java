/*
 * Receives callbacks from the WeChat SDK and then closes right away. onCreate and onNewIntent both
 * hand the current intent to the shared API object from ShareManager, which calls back onReq or
 * onResp. Every request just finishes the activity. An auth response is first wrapped in a
 * WeChatAuthResult and posted on the default EventBus, then the activity finishes.
 */
package com.telmevo.app.wxapi;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.telmevo.app.R;
import com.telmevo.app.result.WeChatAuthResult;
import com.telmevo.app.schedule.ShareManager;

/**
 * 整个Activity显示很快就消失了，主要用来接收微信授权返回的数据
 */
public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(getString(R.string.wechat_login_return));

		ShareManager.getInstance().getWxApi().handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Stores the new intent so later getIntent calls return it rather than the intent that
		// first created the activity.
		setIntent(intent);
		ShareManager.getInstance().getWxApi().handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		switch (baseReq.getType()) {
			default:
				finish();
				break;
		}
	}

	@Override
	public void onResp(BaseResp baseResp) {
		if (baseResp instanceof SendAuth.Resp) {
			// 处理微信授权返回的消息
			onAuthResponse((SendAuth.Resp) baseResp);
		}

		finish();
	}

	private void onAuthResponse(SendAuth.Resp baseResp) {
		WeChatAuthResult result = new WeChatAuthResult(baseResp);
		EventBus.getDefault().post(result);
	}

}
