/*
 * Parses a successful recommended-channel reply into an id list that keeps the reply's order and a
 * map from id to Channel for lookup, and posts both in a ChannelListResponse; on a server error or
 * any parse failure both are null.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.ChannelListResponse;
import com.telmevo.channel.model.Channel;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class RecommendedChannelResponseListener implements Response.Listener<JSONObject> {
	private int requestId;

	public RecommendedChannelResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {

		int code = 0;
		String msg = "";

		List<Long> idList = null;
		Map<Long, Channel> chMap = null;
		try {
			code = response.getInt("code");
			if (code == ErrorCode.NO_ERROR.getCode()) {

				idList = new ArrayList<Long>();
				chMap = new HashMap<Long, Channel>();

				// "objs" must be present even when empty; without it the reply becomes
				// INTERNAL_ERROR.
				JSONArray channelArray = response.getJSONArray("objs");
				for (int i = 0; i < channelArray.length(); i++) {
					JSONObject chObj = channelArray.getJSONObject(i);
					long chid = chObj.getLong("id");
					Channel channel = new Channel(chid);
					// flag, follow_cnt and post_cnt are optional; a missing one leaves whatever
					// the Channel constructor set.
					if (chObj.has("flag")) {
						channel.setFlag(chObj.getInt("flag"));
					}
					if (chObj.has("follow_cnt")) {
						channel.setFollowCnt(chObj.getInt("follow_cnt"));
					}
					if (chObj.has("post_cnt")) {
						channel.setPostCnt(chObj.getInt("post_cnt"));
					}
					
					// A repeated id appears twice in the list but once in the map, holding the
					// later element's values.
					idList.add(chid);
					chMap.put(chid, channel);
				}

			} else {
				msg = response.getString("msg");
			}
		} catch (Exception e) {
			code = ErrorCode.INTERNAL_ERROR.getCode();
			msg = e.getMessage();
			chMap = null;
			idList = null;
		}

		ChannelListResponse result = new ChannelListResponse(code, msg,
				requestId, idList, chMap);
		EventBus.getDefault().post(result);
	}
}
