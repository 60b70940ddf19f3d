/*
 * Caches the child views of a channel list row so binding avoids repeated findViewById calls.
 * Every field is looked up once in the constructor from the row view passed in. Any id missing
 * from the inflated layout leaves its field null, so code that binds a row must check fields it is
 * unsure of. The fields are public and mutable, and nothing else is held.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;

public class ChannelItemViewHolder extends RecyclerView.ViewHolder {
    public NetworkImageView coverImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView timeText;
    public ImageView badgeIcon;
    public TextView countText;
    public ImageView playIcon;
    public TextView authorText;
    public TextView dateText;
    public TextView tagText;
    public TextView nameText;
    public TextView summaryText;
    public LinearLayout footerLayout;
    public NetworkImageView avatarImage;
    public TextView statusText;
    public NetworkImageView thumbImage;
    public ImageView moreIcon;

    public ChannelItemViewHolder(View itemView) {
        super(itemView);
        coverImage = (NetworkImageView)itemView.findViewById(R.id.cover);
        titleText = (TextView)itemView.findViewById(R.id.title);
        subtitleText = (TextView)itemView.findViewById(R.id.subtitle);
        timeText = (TextView)itemView.findViewById(R.id.time);
        badgeIcon = (ImageView)itemView.findViewById(R.id.badge);
        countText = (TextView)itemView.findViewById(R.id.count);
        playIcon = (ImageView)itemView.findViewById(R.id.play_icon);
        authorText = (TextView)itemView.findViewById(R.id.author);
        dateText = (TextView)itemView.findViewById(R.id.date);
        tagText = (TextView)itemView.findViewById(R.id.tag);
        // nameText is bound to R.id.title_view, which is a different view from titleText's
        // R.id.title.
        nameText = (TextView)itemView.findViewById(R.id.title_view);
        summaryText = (TextView)itemView.findViewById(R.id.summary);
        footerLayout = (LinearLayout)itemView.findViewById(R.id.footer);
        avatarImage = (NetworkImageView)itemView.findViewById(R.id.avatar);
        statusText = (TextView)itemView.findViewById(R.id.status);
        thumbImage = (NetworkImageView)itemView.findViewById(R.id.thumb);
        moreIcon = (ImageView)itemView.findViewById(R.id.more_icon);
    }

}
