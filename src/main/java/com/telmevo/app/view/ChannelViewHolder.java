/*
 * Looks up the five child views of a channel row once per inflated row, so that ChannelListAdapter
 * can bind it without searching the layout again. The fields are public, and the adapter writes to
 * them on every bind.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;

public class ChannelViewHolder extends RecyclerView.ViewHolder {
    public NetworkImageView coverImage;
    public ImageView badge;
    public TextView titleText;
    public TextView statusText;
    public TextView typeText;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes that the view with that id in component_channel_item has that type; a
        // different type throws ClassCastException here.
        coverImage = (NetworkImageView) itemView.findViewById(R.id.img_cover);
        // ChannelListAdapter hides this badge on every bind.
        badge = (ImageView) itemView.findViewById(R.id.img_new_badge);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        statusText = (TextView) itemView.findViewById(R.id.tv_status);
        // This is the view with id tv_button; a tap on it opens the channel's objects.
        typeText = (TextView) itemView.findViewById(R.id.tv_button);
    }
}
