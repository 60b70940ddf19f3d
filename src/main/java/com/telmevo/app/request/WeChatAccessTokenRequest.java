/*
 * Starts an asynchronous GET that exchanges an authorization code for an access token and queues
 * it through RequestManager under a per-request tag. It returns a random request id at once. The
 * outcome arrives later as an AccessTokenResult on the EventBus, posted by listeners built with
 * that same id.
 */
package com.telmevo.app.request;

import com.android.volley.Request.Method;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

/**
 * 微信获取授权凭证接口请求管理器
 * 
 */
public class WeChatAccessTokenRequest {

	public static int requestAccessToken(String appId, String appSecret, String code, String grantType) {
		int requestId;
		try {
			requestId = CommonUtil.randomNumber();
			GzipJsonRequest request = new GzipJsonRequest(Method.GET,
					buildUrl(appId, appSecret, code, grantType), null,
					new AccessTokenSuccessListener(requestId),
					new AccessTokenErrorListener(requestId), null);
			RequestManager.addRequest(request, buildTag(requestId));
		} catch (Exception e) {
			e.printStackTrace();
			// -1 tells the caller that building or queuing the request threw.
			requestId = -1;
		}
		return requestId;
	}

	private static String buildTag(int requestId) {
		return "WeChatAccessTokenHelper" + Integer.toString(requestId);
	}

	private static String buildUrl(String appId, String appSecret, String code, String grantType) {
		// The base URL can be overridden by the telmevo.wechat.url system property.
		return System.getProperty("telmevo.wechat.url", "https://api.weixin.qq.com") + "/sns/oauth2/access_token" +
				"?appid=" + appId +
				"&secret=" + appSecret +
				"&code=" + code +
				"&grant_type=" + grantType;
	}

}
