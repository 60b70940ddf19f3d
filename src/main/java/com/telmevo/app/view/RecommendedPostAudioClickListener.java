/*
 * Opens AudioActivity for a recommended post's audio; the object id is fixed when the adapter
 * builds the listener for that row.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens AudioActivity and passes only the attached audio's object id, under ObjId.
 */
class RecommendedPostAudioClickListener implements View.OnClickListener {

    final RecommendedPostAdapter adapter;
    final long objId;

    RecommendedPostAudioClickListener(RecommendedPostAdapter adapter, long objId) {
        this.adapter = adapter;
        this.objId = objId;
    }

    @Override
    public void onClick(View v) {
        // Started from the adapter's activity, so the player opens on top of the recommended-post
        // list.
        Intent intent = new Intent(adapter.activity, AudioActivity.class);
        intent.putExtra("ObjId", objId);
        adapter.activity.startActivity(intent);
    }
}
