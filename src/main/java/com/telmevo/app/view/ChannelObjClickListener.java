/*
 * Handles a tap on an object row of ChannelObjActivity. It picks the target activity from the
 * activity's channel type and packs the channel id and indices into an Intent. In choose mode it
 * returns that Intent as the activity's result; otherwise it starts it.
 */
package com.telmevo.app.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telmevo.channel.flags.ContentType;

class ChannelObjClickListener implements View.OnClickListener {
    final int index;
    final ChannelObjActivity activity;

    ChannelObjClickListener(ChannelObjActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;

        // Audio opens AudioActivity, video opens VideoPlayerActivity and offline game opens
        // OfflineGameActivity.
        if (activity.chlType == ContentType.AUDIO.getCode()) {
            intent = new Intent(activity, AudioActivity.class);
        } else if (activity.chlType == ContentType.VIDEO.getCode()) {
            intent = new Intent(activity, VideoPlayerActivity.class);
        } else if (activity.chlType == ContentType.OFFLINE_GAME.getCode()) {
            intent = new Intent(activity, OfflineGameActivity.class);
        }

        // For any other channel type the tap does nothing.
        if (intent == null)
            return;

        intent.putExtra("ChlId", activity.chlId);

        // With objIdx 3 and a tap on index 1, the Intent carries ObjIdx 3 and SeriesIdx 1. With
        // objIdx -1, the same tap sends only ObjIdx 1.
        if (activity.objIdx >= 0) {
            intent.putExtra("ObjIdx", activity.objIdx);
            intent.putExtra("SeriesIdx", index);
        } else {
            intent.putExtra("ObjIdx", index);
        }

        // In choose mode nothing is launched: the Intent goes back to the caller with RESULT_OK,
        // and this activity closes.
        if (activity.chooseMode) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            activity.startActivity(intent);
        }
    }
}
