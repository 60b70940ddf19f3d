/*
 * Starts playback of a video attached to a comment, choosing the player from what the cached video
 * provides. A video with its own source opens VideoPlayerActivity; otherwise one with a Youku id
 * opens YoukuVideoActivity. With neither, a long toast is shown and no screen starts. The chosen
 * screen gets the object id under "ObjId".
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.channel.model.Video;
import com.telmevo.common.ToastHelper;

class VideoCommentClickListener implements View.OnClickListener {

    final PostDetailAdapter adapter;
    final VideoHolder videoData;
    final long objectId;

    VideoCommentClickListener(PostDetailAdapter postDetailAdapter, VideoHolder videoHolder, long objectId) {
        adapter = postDetailAdapter;
        videoData = videoHolder;
        this.objectId = objectId;
    }

    @Override
    public void onClick(View v) {
        Video video = videoData.getVideo();
        Intent intent;
        // The direct source wins when both it and a Youku id are set.
        if (video.getVideo() != null) {
            intent = new Intent(adapter.activity,
                    VideoPlayerActivity.class);
        } else if (video.getYoukuVideoId() != null) {
            intent = new Intent(adapter.activity,
                    YoukuVideoActivity.class);
        } else {
            ToastHelper.getInstance().showLong(adapter.activity.getString(2131558537));
            return;
        }
        intent.putExtra("ObjId", objectId);
        adapter.activity.startActivity(intent);
    }
}
