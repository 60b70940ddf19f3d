/*
 * Builds an id-to-Channel map from a successful channel-read reply and posts it with the server
 * code and message as a ChannelMapResponse on the default EventBus. On a non-success code only the
 * server's msg is passed and the map stays null. A missing required field or a malformed element
 * turns the whole reply into INTERNAL_ERROR with no map, so one bad channel discards all the
 * others.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.ChannelMapResponse;
import com.telmevo.channel.model.Channel;
import com.telmevo.common.ErrorCode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class ChannelListResponseListener
        implements Response.Listener<JSONObject> {

    private int requestId;

    public ChannelListResponseListener(int requestId) {
        this.requestId = requestId;
    }

    @Override
    public void onResponse(JSONObject json) {
        int retCode;
        String retMsg = "";
        Map<Long, Channel> channels = null;
        try {
            retCode = json.getInt("code");
            if (retCode == ErrorCode.NO_ERROR.getCode()) {
                channels = new HashMap<>();

                // Unlike the banner listener, "objs" is required here: if it is absent, the call
                // throws and the reply becomes INTERNAL_ERROR.
                JSONArray channelArray = json.getJSONArray("objs");
                for (int i = 0; i < channelArray.length(); ++i) {
                    JSONObject channelJson = channelArray.getJSONObject(i);
                    long channelId = channelJson.getLong("id");
                    Channel channel = new Channel(channelId);
                    channel.setName(channelJson.getString("name"));
                    // Only intro and author_id are optional; name, cover, level and obj_type must
                    // be present or the getter throws.
                    if (channelJson.has("intro")) {
                        channel.setIntro(channelJson.getString("intro"));
                    }
                    channel.setCover(channelJson.getString("cover"));
                    channel.setAgeLimit(channelJson.getInt("level"));
                    channel.setType(channelJson.getInt("obj_type"));
                    if (channelJson.has("author_id")) {
                        channel.setAuthorId(channelJson.getLong("author_id"));
                    }

                    // A repeated id overwrites the earlier channel, so the map can hold fewer
                    // entries than the array.
                    channels.put(channelId, channel);
                }
            } else {
                retMsg = json.getString("msg");
            }
        } catch (Exception e) {
            retCode = ErrorCode.INTERNAL_ERROR.getCode();
            retMsg = e.getMessage();
            channels = null;
        }
        ChannelMapResponse response = new ChannelMapResponse(
                retCode, retMsg, requestId, channels);
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

}
