/*
 * Opens the offline game screen for a game attached to a comment. The object id captured at bind
 * time is passed under "ObjId", and the adapter is used only to reach its activity.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

class OfflineGameCommentClickListener implements View.OnClickListener {

    final PostDetailAdapter adapter;
    final long objectId;

    OfflineGameCommentClickListener(PostDetailAdapter postDetailAdapter, long objectId) {
        adapter = postDetailAdapter;
        this.objectId = objectId;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                OfflineGameActivity.class);
        intent.putExtra("ObjId", objectId);
        adapter.activity.startActivity(intent);
    }
}
