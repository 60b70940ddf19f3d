/*
 * Parses a successful media reply into up to four id-keyed maps (image, audio, video, offline
 * game) and posts them together as one MediaResponse on the default EventBus. Each array is
 * optional: a key absent from the reply leaves its map null, while a present but empty array
 * yields an empty map, so subscribers can tell the two apart.
 */
package com.telmevo.channel.request;

import com.android.volley.Response;
import com.telmevo.channel.event.MediaResponse;
import com.telmevo.channel.model.Audio;
import com.telmevo.channel.model.Image;
import com.telmevo.channel.model.OfflineGame;
import com.telmevo.channel.model.Video;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class MediaResponseListener implements Response.Listener<JSONObject> {
	private int requestId;

	public MediaResponseListener(int requestId) {
		this.requestId = requestId;
	}

	@Override
	public void onResponse(JSONObject response) {

		int code = 0;
		String msg = "";

		Map<Long, Image> imgMap = null;
		Map<Long, Audio> audMap = null;
		Map<Long, Video> vidMap = null;
		Map<Long, OfflineGame> gameMap = null;

		try {
			code = response.getInt("code");
			if (code == ErrorCode.NO_ERROR.getCode()) {

				// The has check is needed because getJSONArray throws on a missing key, which
				// would discard the whole reply.
				if (response.has("image")) {
					imgMap = new HashMap<Long, Image>();
					JSONArray imageArray = response.getJSONArray("image");
					for (int i = 0; i < imageArray.length(); i++) {
						JSONObject image = imageArray.getJSONObject(i);
						Image img = new Image();
						ModelUtils.fillImage(img, image);
						// Keyed by the id read back from the filled model, so two elements with
						// the same id keep only the later one.
						imgMap.put(img.getId(), img);
					}
				}

				if (response.has("audio")) {
					audMap = new HashMap<Long, Audio>();
					JSONArray audioArray = response.getJSONArray("audio");
					for (int i = 0; i < audioArray.length(); i++) {
						JSONObject audio = audioArray.getJSONObject(i);
						Audio aud = new Audio();
						ModelUtils.fillAudio(aud, audio);
						audMap.put(aud.getId(), aud);
					}
				}

				if (response.has("video")) {
					vidMap = new HashMap<Long, Video>();
					JSONArray videoArray = response.getJSONArray("video");
					for (int i = 0; i < videoArray.length(); i++) {
						JSONObject video = videoArray.getJSONObject(i);
						Video vid = new Video();
						ModelUtils.fillVideo(vid, video);
						vidMap.put(vid.getId(), vid);
					}
				}

				if (response.has("offline_game")) {
					gameMap = new HashMap<Long, OfflineGame>();
					JSONArray gameArray = response.getJSONArray("offline_game");
					for (int i = 0; i < gameArray.length(); i++) {
						JSONObject offlineGame = gameArray.getJSONObject(i);
						OfflineGame game = new OfflineGame();
						ModelUtils.fillOfflineGame(game, offlineGame);
						gameMap.put(game.getId(), game);
					}
				}
				
			} else {
				msg = response.getString("msg");
			}
		} catch (Exception e) {
			code = ErrorCode.INTERNAL_ERROR.getCode();
			msg = e.getMessage();
			imgMap = null;
			audMap = null;
			vidMap = null;
			gameMap = null;
		}

		MediaResponse result = new MediaResponse(code, msg, requestId, imgMap, audMap, vidMap,
				gameMap);
		EventBus.getDefault().post(result);
	}
}
