/*
 * Holds direct references to every child view of a comment row, looked up once in the constructor.
 * The adapter can then bind text, media, reply and like state without searching the layout on each
 * bind. The adapter resets the visibility of the optional parts on every bind, because a recycled
 * holder keeps whatever its previous comment showed.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    public NetworkImageView avatar;
    public TextView nameText;
    public TextView timeText;
    public TextView contentText;
    public NetworkImageView imageView;
    public LinearLayout mediaContainer;
    public NetworkImageView videoCover;
    public TextView videoTitle;
    public ImageView playIcon;
    public TextView replyToText;
    public TextView replyContentText;
    public RelativeLayout replyContainer;
    public RelativeLayout moreContainer;
    public ImageView likeIcon;
    public TextView likeCountText;
    public CommentViewHolder(View itemView) {
        super(itemView);

        avatar = (NetworkImageView) itemView.findViewById(R.id.avatar);
        nameText = (TextView) itemView.findViewById(R.id.name_text);
        timeText = (TextView) itemView.findViewById(R.id.time_log);
        contentText = (TextView) itemView.findViewById(R.id.content_text);
        imageView = (NetworkImageView) itemView.findViewById(R.id.image_view);
        // The container looked up by the video id is shared by video, audio and offline-game
        // attachments. The adapter changes only its cover, icon, title and click target.
        mediaContainer = (LinearLayout) itemView
                .findViewById(R.id.video_container);
        videoCover = (NetworkImageView) itemView.findViewById(R.id.video_img);
        videoTitle = (TextView) itemView.findViewById(R.id.video_title);
        playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
        // The reply name and the quoted reply text are made visible only for comments that
        // reference another comment.
        replyToText = (TextView) itemView
                .findViewById(R.id.reply_to_name_text);
        replyContentText = (TextView) itemView
                .findViewById(R.id.reply_to_content_text);
        replyContainer = (RelativeLayout) itemView
                .findViewById(R.id.reply_container);
        moreContainer = (RelativeLayout) itemView
                .findViewById(R.id.more_container);
        // The adapter sets likeIcon from the comment's LIKE flag bit and likeCountText from its
        // like count, showing 0 when no count is set.
        likeIcon = (ImageView) itemView.findViewById(R.id.like_icon);
        likeCountText = (TextView) itemView
                .findViewById(R.id.like_cnt_text);
    }
}
