/*
 * Opens ImageActivity when an image post's preview is tapped. It passes the image's getImg value
 * under the extra "Url", while the feed row itself displays getCover.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.channel.model.Image;

class ChannelImageClickListener implements View.OnClickListener {
	final ChannelFeedAdapter adapter;
	final Image image;

	ChannelImageClickListener(ChannelFeedAdapter adapter, Image image) {
		this.adapter = adapter;
		this.image = image;
	}

	@Override
	public void onClick(View v) {
		Intent imageIntent = new Intent(adapter.activity, ImageActivity.class);
		imageIntent.putExtra("Url", image.getImg());
		adapter.activity.startActivity(imageIntent);
	}
}
