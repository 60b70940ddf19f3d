/*
 * Click handler that opens OfflineGameActivity from the adapter's activity, passing the stored id
 * as the "ObjId" long extra.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

class OfflineGameClickListener implements View.OnClickListener {
    final ChannelFeedAdapter adapter;
    final long objId;

    OfflineGameClickListener(ChannelFeedAdapter adapter, long id) {
        this.adapter = adapter;
        this.objId = id;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, OfflineGameActivity.class);
        intent.putExtra("ObjId", objId);
        adapter.activity.startActivity(intent);
    }
}
