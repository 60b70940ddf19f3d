/*
 * Opens the audio screen for the audio attached to a comment when its media panel is tapped. It
 * passes the object id under "ObjId", and the adapter is held only to reach its activity.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

class AudioCommentClickListener implements View.OnClickListener {

    final PostDetailAdapter adapter;
    final long objectId;

    AudioCommentClickListener(PostDetailAdapter postDetailAdapter, long objectId) {
        adapter = postDetailAdapter;
        this.objectId = objectId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                AudioActivity.class);
        // The id is the one captured when the row was bound.
        intent.putExtra("ObjId", objectId);
        adapter.activity.startActivity(intent);
    }
}
