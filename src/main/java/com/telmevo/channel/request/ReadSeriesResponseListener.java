/*
 * Builds two maps from a successful series-read reply, one from series id to Series and one from
 * series id to its chapter ids, and posts both in a SeriesResponse; on a server error or any parse
 * failure both are null.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.SeriesResponse;
import com.telmevo.channel.model.Series;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ReadSeriesResponseListener implements Response.Listener<JSONObject> {
	private int requestId;

	public ReadSeriesResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {

		int code = 0;
		String msg = "";

		Map<Long, Series> seriesMap = null;
		Map<Long, List<Long>> cpMap = null;
		try {
			code = response.getInt("code");
			if (code == ErrorCode.NO_ERROR.getCode()) {

				seriesMap = new HashMap<Long, Series>();
				cpMap = new HashMap<Long, List<Long>>();
				
				JSONArray seriesArray = response.getJSONArray("objs");
				for (int i = 0; i < seriesArray.length(); i++) {
					List<Long> chapters = new ArrayList<Long>();
					JSONObject sObj = seriesArray.getJSONObject(i);
					long sid = sObj.getLong("id");
					Series series = new Series(sid);
					// name, cover and obj_type are required; if any element lacks one, the whole
					// reply is discarded with INTERNAL_ERROR.
					series.setName(sObj.getString("name"));
					series.setCover(sObj.getString("cover"));
					series.setObjType(sObj.getInt("obj_type"));
					
					if (sObj.has("intro")) {
						series.setIntro(sObj.getString("intro"));
					}
					if (sObj.has("ver")) {
						series.setVersion(sObj.getInt("ver"));
					}
					if (sObj.has("author_id")) {
						series.setAuthorId(sObj.getLong("author_id"));
					}
				
					if (sObj.has("objs")) {
						JSONArray chapterArray = sObj.getJSONArray("objs");
						for (int j = 0; j < chapterArray.length(); j++) {
							Long cid = Long.valueOf(chapterArray.getLong(j));
							// Only ids above zero are kept, in reply order; for example [5, 0, -1,
							// 7] gives [5, 7].
							if (cid != null && cid > 0) {
								chapters.add(cid);
							}
						}
					}
					seriesMap.put(sid, series);
					// Every series gets a chapter entry, an empty list when its "objs" is missing,
					// so on success both maps hold the same keys.
					cpMap.put(sid, chapters);
				}

			} else {
				msg = response.getString("msg");
			}
		} catch (Exception e) {
			seriesMap = null;
			cpMap = null;
			code = ErrorCode.INTERNAL_ERROR.getCode();
			msg = e.getMessage();
		}

		SeriesResponse result = new SeriesResponse(code, msg,
				requestId, seriesMap, cpMap);
		EventBus.getDefault().post(result);
	}
}
