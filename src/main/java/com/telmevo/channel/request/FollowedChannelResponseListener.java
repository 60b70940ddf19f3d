/*
 * Parses the followed-channel list reply into an id list in server order and an id-to-Channel map.
 * It posts both, with the code and message, as a ChannelSelectionResponse on the default EventBus.
 * On success each objs element becomes a Channel with its flag and any follower and post counts.
 * On a non-success code only msg is read, and on any parse failure both collections are posted as
 * null.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.ChannelSelectionResponse;
import com.telmevo.channel.model.Channel;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.channel.flags.MemberFlag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

class FollowedChannelResponseListener implements Response.Listener<JSONObject> {

	private int requestId;

	public FollowedChannelResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject json) {
		int errorCode = 0;
		String errorMessage = "";
		List<Long> idList = null;
		Map<Long, Channel> channelMap = null;

		try {
			errorCode = json.getInt("code");
			// The collections are created only for a success code, so an error reply posts them as
			// null, while an empty objs array posts empty ones.
			if(errorCode == ErrorCode.NO_ERROR.getCode()) {
				idList = new ArrayList<Long>();
				channelMap = new HashMap<Long, Channel>();
				JSONArray jsonChannelArray = json.getJSONArray("objs");
				for(int i = 0; i < jsonChannelArray.length(); i++) {
					JSONObject jsonChannel = jsonChannelArray.getJSONObject(i);
					// Every element needs a numeric id; one bad element sends the whole reply to
					// the catch block.
					long id = jsonChannel.getLong("id");
					Channel channel = new Channel(id);
					// flag stays 0 when the element has no flag key, and setFlag is called either
					// way.
					int flag = 0;
					if(jsonChannel.has("flag")) {
						flag = jsonChannel.getInt("flag");
					}
					CommonUtil.bitOr(flag, MemberFlag.FOLLOWER.getCode());
					channel.setFlag(flag);
					// Each count is set only when its key is present, leaving the Channel's own
					// default otherwise.
					if(jsonChannel.has("follow_cnt")) {
						channel.setFollowCnt(jsonChannel.getInt("follow_cnt"));
					}
					if(jsonChannel.has("post_cnt")) {
						channel.setPostCnt(jsonChannel.getInt("post_cnt"));
					}
					// A repeated id appears twice in idList but only once in channelMap, where the
					// later Channel wins.
					idList.add(id);
					channelMap.put(id, channel);
				}
			}else {
				errorMessage = json.getString("msg");
			}
		} catch (Exception e) {
			errorCode = ErrorCode.INTERNAL_ERROR.getCode();
			errorMessage = e.getMessage();
			// Both are reset so a reply that fails partway never posts a half-built list.
			idList = null;
			channelMap = null;
		}

		ChannelSelectionResponse response = new ChannelSelectionResponse(errorCode, errorMessage, requestId, idList, channelMap);
		EventBus.getDefault().post(response);
	}
}
