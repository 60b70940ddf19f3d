/*
 * Starts an asynchronous GET for a user's profile, given an access token and open id, queues it
 * through RequestManager and returns a random request id immediately. The profile or error arrives
 * later as a WeChatUserInfoResult on the EventBus carrying that id.
 */
package com.telmevo.app.request;

import com.android.volley.Request.Method;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

/**
 * 微信获取用户信息接口请求管理器
 * 
 */
public class WeChatUserInfoRequest {

	public static int requestUserInfo(String accessToken, String openId) {
		int requestId;
		try {
			requestId = CommonUtil.randomNumber();
			GzipJsonRequest request = new GzipJsonRequest(Method.GET, buildUrl(accessToken, openId), null,
					new UserInfoSuccessListener(requestId), new UserInfoErrorListener(requestId), null);
			RequestManager.addRequest(request, buildTag(requestId));
		} catch (Exception e) {
			e.printStackTrace();
			requestId = -1;
		}
		return requestId;
	}

	private static String buildTag(int requestId) {
		return "WeChatAccessTokenHelper" + Integer.toString(requestId);
	}

	private static String buildUrl(String accessToken, String openId) {
		// The host comes from the telmevo.wechat.url system property when it is set.
		return System.getProperty("telmevo.wechat.url", "https://api.weixin.qq.com") + "/sns/userinfo" +
				"?access_token=" + accessToken +
				"&openid=" + openId;
	}

}
