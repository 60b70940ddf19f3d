/*
 * Looks up the row's four views once, when the holder is built, so binding reads fields instead of
 * calling findViewById on every bind; the thumbnail is a Volley NetworkImageView.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;

/**
 * Row holder for the recommended_channel layout. If one of these four ids is missing from that
 * layout, its field is null.
 */
public class RecommendedChannelViewHolder extends RecyclerView.ViewHolder {

    public NetworkImageView thumbnail;
    public TextView title;
    public TextView subtitle;
    public TextView badge;

    public RecommendedChannelViewHolder(View itemView) {
        super(itemView);
        // A view of another type under one of these ids would make its cast throw.
        thumbnail = (NetworkImageView) itemView.findViewById(R.id.Thumbnail);
        title = (TextView) itemView.findViewById(R.id.Title);
        subtitle = (TextView) itemView.findViewById(R.id.Subtitle);
        badge = (TextView) itemView.findViewById(R.id.Badge);
    }

}
