/*
 * Opens the audio screen for the audio attached to the post header. It builds the same intent as
 * the comment variant, with the object id under "ObjId".
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

class AudioPostClickListener implements View.OnClickListener {

    final PostDetailAdapter adapter;
    final long objectId;

    AudioPostClickListener(PostDetailAdapter postDetailAdapter, long objId) {
        adapter = postDetailAdapter;
        // The adapter is kept only so onClick can reach its activity.
        objectId = objId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                AudioActivity.class);
        intent.putExtra("ObjId", objectId);
        adapter.activity.startActivity(intent);
    }
}
