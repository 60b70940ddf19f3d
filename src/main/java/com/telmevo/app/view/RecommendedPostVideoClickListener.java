/*
 * Opens a player for the video attached to a recommended post row, using the adapter's activity
 * both to build the Intent and to start it. The holder's Video is read at click time, so the
 * choice follows whatever the holder holds when the row is clicked, and the same objId goes to
 * either player.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.app.R;
import com.telmevo.common.ToastHelper;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.channel.model.Video;

/**
 * Chooses a player. A direct video field takes precedence over a YoukuVideoId; if there is
 * neither, a content error toast is shown and nothing opens.
 */
class RecommendedPostVideoClickListener implements View.OnClickListener {

    final RecommendedPostAdapter adapter;
    final VideoHolder video;
    final long objId;

    RecommendedPostVideoClickListener(RecommendedPostAdapter adapter, VideoHolder video, long objId) {
        this.adapter = adapter;
        this.video = video;
        this.objId = objId;
    }

    @Override
    public void onClick(View v) {
        // The holder must hold a Video here, because the branches below call methods on it without
        // a null check.
        Video videoObj = video.getVideo();
        Intent intent;
        if (videoObj.getVideo() != null) {
            intent = new Intent(adapter.activity, VideoPlayerActivity.class);
        } else if (videoObj.getYoukuVideoId() != null) {
            intent = new Intent(adapter.activity, YoukuVideoActivity.class);
        } else {
            ToastHelper.getInstance().showLong(adapter.activity.getString(R.string.content_error));
            // The early return keeps startActivity from running with no Intent when the post has
            // no playable source.
            return;
        }
        // Both players get the attached object's id under ObjId, not the post id.
        intent.putExtra("ObjId", objId);
        adapter.activity.startActivity(intent);
    }
}
