/*
 * Opens ChannelActivity for the channel that its row was bound to. The channel's id is passed
 * under the extra key ObjId.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.channel.entity.ChannelHolder;

class ChannelOpenListener implements View.OnClickListener {
    final ChannelListAdapter adapter;
    final ChannelHolder item;

    ChannelOpenListener(ChannelListAdapter adapter, ChannelHolder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), ChannelActivity.class);
        // The receiving activity has to read this same ObjId key.
        intent.putExtra("ObjId", item.getChannel().getId());
        adapter.fragment.startActivity(intent);
    }
}
