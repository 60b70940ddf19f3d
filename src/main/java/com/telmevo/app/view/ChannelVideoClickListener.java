/*
 * Built per feed row with the video holder, the object id to open and the row index, and chooses
 * the player on each tap from what the video currently holds.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.channel.entity.VideoHolder;

/**
 * Opens a video post. A direct URL goes to VideoPlayerActivity; otherwise a Youku id goes to
 * YoukuVideoActivity.
 */
class ChannelVideoClickListener implements View.OnClickListener {
	final ChannelFeedAdapter adapter;
	final VideoHolder video;
	/**
	 * Both players get this id; the Youku id is only tested, never put in the intent.
	 */
	final long objId;
	final int index;

	ChannelVideoClickListener(ChannelFeedAdapter adapter, VideoHolder video,
			long objId, int index) {
		this.adapter = adapter;
		this.video = video;
		this.objId = objId;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// The URL takes precedence. With neither a URL nor a Youku id, the click does nothing.
		if (video.getVideo().getVideo() != null) {
			Intent vp = new Intent(adapter.activity, VideoPlayerActivity.class);
			vp.putExtra("ObjId", objId);
			// Started from the adapter's activity, so the player opens on top of that screen.
			adapter.activity.startActivity(vp);
		} else if (video.getVideo().getYoukuVideoId() != null) {
			Intent vp = new Intent(adapter.activity, YoukuVideoActivity.class);
			vp.putExtra("ObjId", objId);
			// Only the Youku player receives the row index. It is the adapter position, which
			// includes the banner row.
			vp.putExtra("ObjIdx", index);
			adapter.activity.startActivity(vp);
		}
	}
}
