/*
 * Opens ChannelActivity for one row of the recommended-channel list.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.channel.entity.ChannelHolder;

/**
 * Opens ChannelActivity for the tapped row. The channel is captured at bind time, so the id sent
 * is the one shown when the row was bound.
 */
class RecommendedChannelClickListener implements View.OnClickListener {

    final RecommendedChannelAdapter adapter;
    final ChannelHolder channel;

    RecommendedChannelClickListener(RecommendedChannelAdapter adapter, ChannelHolder channel) {
        this.adapter = adapter;
        this.channel = channel;
    }

    @Override
    public void onClick(View v) {
        // The adapter's activity is the context, so ChannelActivity opens on top of the
        // recommended list.
        Intent intent = new Intent(adapter.activity, ChannelActivity.class);
        // The id travels under ObjId, the same key the post and media openers use.
        intent.putExtra("ObjId", channel.getChannel().getId());
        adapter.activity.startActivity(intent);
    }
}
