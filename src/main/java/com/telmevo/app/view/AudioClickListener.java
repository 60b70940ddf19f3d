/*
 * Click handler for feed items that opens AudioActivity from the adapter's activity, passing the
 * stored id as the "ObjId" long extra.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

class AudioClickListener implements View.OnClickListener {
    /**
     * Supplies the activity used both as the Intent context and to start AudioActivity.
     */
    final ChannelFeedAdapter adapter;
    final long objId;

    AudioClickListener(ChannelFeedAdapter adapter, long id) {
        this.adapter = adapter;
        this.objId = id;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, AudioActivity.class);
        intent.putExtra("ObjId", objId);
        adapter.activity.startActivity(intent);
    }
}
