package com.telmevo.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;

/**
 * Header holder for a channel post. Each view is looked up once here, and each field is named
 * after its layout id.
 */
public class ChannelInfoHolder extends PostHeaderViewHolder {

    public TextView tag;
    public NetworkImageView cover;
    public LinearLayout mediaPanel;
    public NetworkImageView mediaThumb;
    public TextView mediaTitle;
    public ImageView mediaIcon;

    public ChannelInfoHolder(View itemView) {
        super(itemView);
        tag = (TextView) itemView.findViewById(R.id.Tag);
        cover = (NetworkImageView) itemView.findViewById(R.id.Cover);
        mediaPanel = (LinearLayout) itemView.findViewById(R.id.MediaPanel);
        mediaThumb = (NetworkImageView) itemView.findViewById(R.id.MediaThumb);
        mediaTitle = (TextView) itemView.findViewById(R.id.MediaTitle);
        mediaIcon = (ImageView) itemView.findViewById(R.id.MediaIcon);
    }

}
