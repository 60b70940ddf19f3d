/*
 * Keeps the child views of one inflated row, so the adapter can bind each post without looking
 * them up again. Each field is found by id once in the constructor and cast to the widget type the
 * layout must declare. A view of another type throws ClassCastException when the holder is built,
 * and a missing id leaves that field null.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;

/**
 * Row holder for the recommended_post layout. Besides title and tag, it has an image cover and a
 * media panel (thumb, icon, title) shared by video, audio and offline-game posts.
 */
public class RecommendedPostViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView tag;
    /**
     * NetworkImageView fields load their image from a URL through Volley once the adapter gives
     * them one.
     */
    public NetworkImageView cover;
    public LinearLayout mediaPanel;
    public NetworkImageView mediaThumb;
    public TextView mediaTitle;
    public ImageView mediaIcon;

    public RecommendedPostViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.Title);
        tag = (TextView) itemView.findViewById(R.id.Tag);
        cover = (NetworkImageView) itemView.findViewById(R.id.Cover);
        mediaPanel = (LinearLayout) itemView.findViewById(R.id.MediaPanel);
        mediaThumb = (NetworkImageView) itemView.findViewById(R.id.MediaThumb);
        mediaTitle = (TextView) itemView.findViewById(R.id.MediaTitle);
        mediaIcon = (ImageView) itemView.findViewById(R.id.MediaIcon);
    }

}
