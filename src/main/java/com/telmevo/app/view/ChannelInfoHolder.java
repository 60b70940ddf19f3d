package com.telmevo.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;

/**
 * Header holder for a channel post. Each view is looked up once here, and the field names differ
 * from their layout ids, for example badgeLayout is MediaPanel.
 */
public class ChannelInfoHolder extends PostHeaderViewHolder {

    public TextView label;
    public NetworkImageView cover;
    public LinearLayout badgeLayout;
    public NetworkImageView avatar2;
    public TextView subtitle;
    public ImageView icon;

    public ChannelInfoHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.Tag);
        cover = (NetworkImageView) itemView.findViewById(R.id.Cover);
        badgeLayout = (LinearLayout) itemView.findViewById(R.id.MediaPanel);
        avatar2 = (NetworkImageView) itemView.findViewById(R.id.MediaThumb);
        subtitle = (TextView) itemView.findViewById(R.id.MediaTitle);
        icon = (ImageView) itemView.findViewById(R.id.MediaIcon);
    }

}
