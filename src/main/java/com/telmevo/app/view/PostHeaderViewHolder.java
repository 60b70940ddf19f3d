/*
 * Caches the post header's avatar, name, time and three label views so the adapter can bind them
 * without searching the layout each time. The adapter fills the labels and shows or hides each one
 * on every bind.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;

public class PostHeaderViewHolder extends RecyclerView.ViewHolder {

    public NetworkImageView avatar;
    public TextView nameText;
    public TextView timeText;
    /**
     * The adapter fills these in the order stickyLabel, recommendedLabel, featuredLabel from a
     * list padded at the front, so a single label always lands in featuredLabel.
     */
    public TextView featuredLabel;
    public TextView recommendedLabel;
    public TextView stickyLabel;

    public PostHeaderViewHolder(View itemView) {
        super(itemView);

        avatar = (NetworkImageView) itemView.findViewById(R.id.avatar);
        nameText = (TextView) itemView.findViewById(R.id.name_text);
        timeText = (TextView) itemView.findViewById(R.id.time_log);
        featuredLabel = (TextView) itemView
                .findViewById(R.id.featured_label);
        recommendedLabel = (TextView) itemView
                .findViewById(R.id.recommended_label);
        stickyLabel = (TextView) itemView.findViewById(R.id.sticky_label);
    }
}
