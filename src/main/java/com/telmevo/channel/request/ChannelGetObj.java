/*
 * Asks the channel get_obj endpoint for the objects of one id as a gzip JSON POST. It returns the
 * random request id that its listeners echo in ItemListResponse, or -1 if building or queueing
 * threw, and cancel drops a queued request by its id-derived tag.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import org.json.JSONObject;

public class ChannelGetObj {

	public static int request(String token, long id) {
		int requestId;
		try {
			JSONObject param = new JSONObject();
			param.put("id", id);
			requestId = CommonUtil.randomNumber();
			RequestManager.addRequest(new GzipJsonRequest(Method.POST, getUrl(), param,
					new ChannelGetObjResponseListener(requestId), new ChannelGetObjErrorListener(requestId), 
					token), getTag(requestId));
		} catch (Exception e) {
			e.printStackTrace();
			requestId = -1;
		}
		return requestId;
	}
	
	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/channel/get_obj";
	}

	public static void cancel(int taskId) {
		RequestManager.cancelRequests(getTag(taskId));
	}

	private static String getTag(int requestId) {
		// E.g. id 7 gives ChannelGetObjHelper7, which cancel(7) rebuilds.
		return "ChannelGetObjHelper" + Integer.toString(requestId);
	}

}
