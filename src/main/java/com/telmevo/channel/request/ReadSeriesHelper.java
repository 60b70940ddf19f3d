/*
 * Queues a POST of {"id":[...]} to the series-read endpoint and returns the random request id
 * shared by both listeners and the queue tag, so the resulting SeriesResponse and cancel calls tie
 * back to this call.
 */
package com.telmevo.channel.request;

import com.android.volley.Request.Method;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadSeriesHelper {

	public static int readSeries(String token, Set<Long> sIds) {
		int reqId = -1;

		try {
			JSONObject json = new JSONObject();
			json.put("id", new JSONArray(sIds));

			reqId = CommonUtil.randomNumber();

			RequestManager.addRequest(new GzipJsonRequest(Method.POST,
					getUrl(), json, new ReadSeriesResponseListener(reqId),
					new ReadSeriesErrorListener(reqId), token), getTag(reqId));

		} catch (Exception e) {
			e.printStackTrace();
			// A return of -1 means building or queueing the request threw.
			reqId = -1;
		}
		return reqId;
	}

	private static String getUrl() {
		return ServerConfig.getInstance().getApiUrl() + "/series/read";
	}

	public static void cancel(int reqId) {
		RequestManager.cancelRequests(getTag(reqId));
	}

	private static String getTag(int reqId) {
		// For request id 42 the tag is "ReadSeriesHelper42"; cancel rebuilds the same string to
		// find it.
		return "ReadSeriesHelper" + Integer.toString(reqId);
	}
}
