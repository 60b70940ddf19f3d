/*
 * Routes picks from the drop-down menu to the channel activity. The info, objects and
 * liked-objects items each start their own load, and any other id is ignored.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.app.R;

class ChannelMenuListener implements com.shehabic.droppy.DroppyClickCallbackInterface {
	final ChannelActivity activity;

	ChannelMenuListener(ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(View v, int id) {
		if (id == R.id.action_info) {
			activity.loadChannelObj();
		} else if (id == R.id.action_objs) {
			activity.loadObjList();
		} else if (id == R.id.action_liked_objs) {
			activity.loadLikedObjList();
		}
	}
}
