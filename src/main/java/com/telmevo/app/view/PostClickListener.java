/*
 * Click handler that opens PostActivity for a result with request code 2. It passes the post's id
 * as "ObjId", its list position as "ObjIdx" and the host activity's getObjId() as "ChlId".
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.channel.entity.PostHolder;

class PostClickListener implements View.OnClickListener {
    final ChannelFeedAdapter adapter;
    final PostHolder channelObj;
    /**
     * Position of the post in the adapter's list, sent so the result can refer back to that row.
     */
    final int index;

    PostClickListener(ChannelFeedAdapter adapter, PostHolder channelObj, int index) {
        this.adapter = adapter;
        this.channelObj = channelObj;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PostActivity.class);
        intent.putExtra("ObjId", channelObj.getPost().getId());
        intent.putExtra("ObjIdx", index);
        intent.putExtra("ChlId", adapter.activity.getObjId());
        adapter.activity.startActivityForResult(intent, 2);
    }
}
