/*
 * Opens a recommended post's offline game; OfflineGameActivity gets only ObjId here, so its ChlId
 * and ObjIdx extras default to -1 and the queue lookup is skipped.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens OfflineGameActivity with the attached game's object id under ObjId, the same key the other
 * media openers use.
 */
class RecommendedPostOfflineGameClickListener implements View.OnClickListener {

    final RecommendedPostAdapter adapter;
    final long objId;

    RecommendedPostOfflineGameClickListener(RecommendedPostAdapter adapter, long objId) {
        this.adapter = adapter;
        this.objId = objId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, OfflineGameActivity.class);
        // If no game is cached under this id, OfflineGameActivity shows an error toast and closes.
        intent.putExtra("ObjId", objId);
        adapter.activity.startActivity(intent);
    }
}
