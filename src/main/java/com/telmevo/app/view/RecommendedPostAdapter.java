/*
 * Binds featured posts from the PostManager singleton into RecyclerView rows. Each row shows the
 * title, an optional summary tag, and at most one attachment chosen by the post's object type. An
 * image fills the cover, while a video, audio or offline game fills a shared media panel with a
 * thumbnail, type icon and name. Attachment data is read from each type's cache by object id, and
 * each visible element gets its own click listener.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmevo.app.R;
import com.telmevo.common.RequestManager;
import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.ImageCache;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.entity.AudioHolder;
import com.telmevo.channel.entity.OfflineGameHolder;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.channel.model.Image;
import com.telmevo.channel.model.Post;

public class RecommendedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    RecommendedPostActivity activity;

    public RecommendedPostAdapter(RecommendedPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommended_post, viewGroup, false);
        return new RecommendedPostViewHolder(view);
    }

    /**
     * These three helpers set the cover and the media panel together, so at most one attachment
     * area is visible.
     */
    private void showCover(RecommendedPostViewHolder holder) {
        holder.mediaPanel.setVisibility(View.GONE);
        holder.cover.setVisibility(View.VISIBLE);
    }
    private void hideMedia(RecommendedPostViewHolder holder) {
        holder.mediaPanel.setVisibility(View.GONE);
        holder.cover.setVisibility(View.GONE);
    }
    private void showMediaPanel(RecommendedPostViewHolder holder) {
        holder.mediaPanel.setVisibility(View.VISIBLE);
        holder.cover.setVisibility(View.GONE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The position indexes PostManager directly. A null holder leaves the recycled row
        // unchanged.
        PostHolder postHolder = PostManager.getInstance().getPostAt(i);
        if (postHolder != null) {
            RecommendedPostViewHolder holder = (RecommendedPostViewHolder) viewHolder;
            Post post = postHolder.getPost();
            holder.title.setText(post.getTitle());
            // With no summary the tag is removed, so a recycled row never shows the summary of a
            // previous post.
            if (post.getSummary() != null) {
                holder.tag.setVisibility(View.VISIBLE);
                holder.tag.setText(post.getSummary());
            } else {
                holder.tag.setVisibility(View.GONE);
            }

            // Both areas are hidden first because rows are recycled. A branch shows an area only
            // once its cached item is found, so a cache miss or an unmatched type shows neither.
            hideMedia(holder);
            Long objId = post.getObjId();
            Integer objType = post.getObjType();
            // objType is boxed and is unboxed when compared with the int codes, so this null check
            // must come first.
            if (objId != null && objType != null) {
                if (objType == ContentType.IMAGE.getCode()) {
                    Image image = ImageCache.getInstance().getImage(objId);
                    if (image != null) {
                        showCover(holder);
                        holder.cover.setImageUrl(image.getImg(), RequestManager.getImageLoader());
                        // The image listener gets only the adapter, not the image or its id.
                        holder.cover.setOnClickListener(new RecommendedPostImageClickListener(this));
                    }
                } else if (objType == ContentType.VIDEO.getCode()) {
                    VideoHolder video = VideoCache.getInstance().getVideo(objId);
                    if (video != null) {
                        showMediaPanel(holder);
                        holder.mediaThumb.setImageUrl(video.getVideo().getCover(), RequestManager.getImageLoader());
                        holder.mediaIcon.setImageResource(R.drawable.ic_video);
                        holder.mediaTitle.setText(video.getVideo().getName());
                        // The video listener gets the cached holder as well as the id, while the
                        // audio and game listeners get only the id.
                        holder.mediaPanel.setOnClickListener(new RecommendedPostVideoClickListener(this, video, objId));
                    }
                } else if (objType == ContentType.AUDIO.getCode()) {
                    AudioHolder audio = AudioManager.getInstance().getAudio(objId);
                    if (audio != null) {
                        showMediaPanel(holder);
                        holder.mediaThumb.setImageUrl(audio.getAudio().getCover(), RequestManager.getImageLoader());
                        holder.mediaIcon.setImageResource(R.drawable.ic_audio);
                        holder.mediaTitle.setText(audio.getAudio().getName());
                        holder.mediaPanel.setOnClickListener(new RecommendedPostAudioClickListener(this, objId));
                    }
                } else if (objType == ContentType.OFFLINE_GAME.getCode()) {
                    OfflineGameHolder game = OfflineGameManager.getInstance().getCache(objId);
                    if (game != null) {
                        showMediaPanel(holder);
                        holder.mediaThumb.setImageUrl(game.getOfflineGame().getCover(), RequestManager.getImageLoader());
                        holder.mediaIcon.setImageResource(R.drawable.ic_offline_game);
                        holder.mediaTitle.setText(game.getOfflineGame().getName());
                        holder.mediaPanel.setOnClickListener(new RecommendedPostOfflineGameClickListener(this, objId));
                    }
                }
            }

            // Set on every bound row, attachment or not. Taps on the cover or media panel reach
            // their own listeners, because a clickable child view takes the touch first.
            holder.itemView.setOnClickListener(new RecommendedPostClickListener(this, post));
        }
    }

    @Override
    public int getItemCount() {
        // Must describe the same list that getPostAt reads, or positions past its end bind
        // nothing.
        return PostManager.getInstance().getFeaturedCount();
    }
}
