/*
 * Looks up the cover, title and icon views of a series row once. ChannelObjAdapter creates these
 * holders, and ChannelObjActivity.bindObjView fills them.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;

public class SeriesViewHolder extends RecyclerView.ViewHolder {
    public NetworkImageView coverImage;
    public TextView titleText;
    public ImageView icon;

    public SeriesViewHolder(View itemView) {
        super(itemView);
        // Each cast assumes that the view with that id in component_series_item has that type.
        coverImage = (NetworkImageView) itemView.findViewById(R.id.img_cover);
        titleText = (TextView) itemView.findViewById(R.id.tv_title);
        icon = (ImageView) itemView.findViewById(R.id.img_icon);
    }
}
