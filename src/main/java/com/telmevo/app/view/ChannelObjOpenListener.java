/*
 * Captures the adapter and channel holder when built, and on a tap hands the channel's id to the
 * adapter's fragment; a recycled row needs a new listener to target another channel.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.channel.entity.ChannelHolder;

/**
 * Handles a tap on a channel's type label by loading that channel's objects by id.
 */
class ChannelObjOpenListener implements View.OnClickListener {
    final ChannelListAdapter adapter;
    final ChannelHolder item;

    ChannelObjOpenListener(ChannelListAdapter adapter, ChannelHolder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.loadChannelObj(item.getChannel().getId());
    }
}
