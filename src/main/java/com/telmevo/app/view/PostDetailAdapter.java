/*
 * Feeds a RecyclerView that shows one post with its comments. Row 0 is a header, rows 1 to n are
 * comments in the activity's chosen sort order, and an optional last row is a footer. Every count
 * and bind reads the post, comments, users and attachments from shared caches by the activity's
 * post id, so cache changes appear only after a matching notify call. For posts shown in a web
 * view, the comment rows stay hidden until WebViewHeightListener records the page height in
 * webHeight and calls notifyCommentsInserted. Media taps and reply and like actions go to small
 * listener classes that reach back through activity.
 */
package com.telmevo.app.view;

import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.widget.WebBridge;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.channel.flags.LikeFlag;
import com.telmevo.channel.flags.PostFlag;
import com.telmevo.channel.entity.AudioHolder;
import com.telmevo.channel.entity.OfflineGameHolder;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.CommentCache;
import com.telmevo.channel.cache.ImageCache;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.model.Comment;
import com.telmevo.channel.model.Image;
import com.telmevo.channel.model.Post;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.RequestManager;
import com.telmevo.user.session.SessionManager;
import com.telmevo.user.model.User;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so the listener classes can start screens and call the reply flow through
     * it.
     */
    PostActivity activity;
    /**
     * Pixel width of the default display, read once at construction. Image sizing subtracts the
     * row margins from it.
     */
    private int screenWidth;
    /**
     * While true, getItemCount reserves one extra last row, which is bound as an empty view.
     */
    private boolean footerShown = false;
    /**
     * Measured web view height in pixels, 0 until WebViewHeightListener writes it. Once it is
     * non-zero, the comment rows are counted for web posts and later binds reapply this height.
     */
    int webHeight = 0;
    /**
     * Result of the last checkWebPost call. getItemViewType reads it for row 0, so it holds
     * whatever getItemCount or a bind last computed.
     */
    private boolean webPost = false;

    public PostDetailAdapter(PostActivity activity) {
        this.activity = activity;
        initScreenWidth();
    }

    private void initScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
    }

    /**
     * Announces every row after the header as newly inserted; it is called once the web view
     * height is known and getItemCount starts counting comments. With 5 comments and no footer the
     * count is 6, so rows 1 to 5 are reported. With no comments the count is 1 and nothing is
     * sent.
     */
    final void notifyCommentsInserted() {
        int itemCount = getItemCount();
        if (itemCount > 1) {
            notifyItemRangeInserted(1, itemCount - 1);
        }
    }

    public void showFooter() {
        // The flag must be set before notifying so that getItemCount already includes the footer
        // row, which is the last one.
        footerShown = true;
        notifyItemInserted(getItemCount() - 1);
    }

    public void hideFooter() {
        footerShown = false;
        // Clearing the flag first makes getItemCount return the old footer index. With 4 comments
        // the count drops from 6 to 5, so position 5 is removed.
        notifyItemRemoved(getItemCount());
    }

    /**
     * Stores its result in webPost as well as returning it. The result is true for a missing
     * holder or a post whose isTxt is true, and false when isTxt is false or unset. True selects
     * the native header layout and false the web page header.
     */
    private boolean checkWebPost(PostHolder postHolder){
        if (postHolder == null || (postHolder.getPost().getIsTxt() != null && postHolder.getPost().getIsTxt())) {
            webPost = true;
        } else {
            webPost = false;
        }
        return webPost;
    }

    @Override
    public int getItemCount() {
        // Recomputed from the caches on every call, so the result can change between calls without
        // any notification. A text post with 3 comments and the footer shown gives 1 + 3 + 1 = 5.
        // A web post not yet measured gives 1, whatever its comment count.
        PostHolder postHolder = PostManager.getInstance().getPost(this.activity.getPostId());
        if (postHolder == null) {
            return 0;
        }
        int count;
        // Besides choosing the branch, checkWebPost refreshes webPost here, and getItemViewType
        // depends on that.
        if (checkWebPost(postHolder)||this.webHeight != 0){
            int commentCount = CommentCache.getInstance().getCount(postHolder.getPost().getId(), activity.isSortDescending());
            // A zero or negative comment count leaves only the header row.
            count = commentCount > 0 ? 1 + commentCount : 1;
            if (footerShown) {
                count += 1;  // footer
            }
        } else {
            // only the header until the web view has been measured
            count = 1;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the native header, 2 the web header, 3 a comment and 4 the footer. The footer
        // type goes only to the last position while footerShown is set, so every other non-zero
        // position is a comment.
        if (position == 0) {
            return webPost?1:2;
        } else if (!footerShown || (position + 1) != getItemCount()) {
            return 3;
        } else {
            return 4;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each of the four types inflates its own layout and wraps it in the matching holder. An
        // unknown type yields null.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2130968644, parent, false);
            viewHolder = new ChannelInfoHolder(view);
        } else if (viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(2130968645, parent, false);
            viewHolder = new WebViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2130968637, parent, false);
            viewHolder = new EmptyViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2130968639, parent, false);
            viewHolder = new CommentViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final int itemCount = getItemCount();
        // The footer row is an empty view, so there is nothing to bind.
        if (footerShown && (position + 1) == itemCount) {
            return;
        }
        long id = activity.getPostId();
        final PostHolder postHolder = PostManager.getInstance().getPost(id);
        // If the post has left the cache, the row keeps whatever it showed before.
        if (postHolder == null || postHolder.getPost() == null) {
            return;
        }
        Post post = postHolder.getPost();
        if (position == 0) {
            PostHeaderViewHolder postHeader = (PostHeaderViewHolder) holder;

            User user = SessionManager.getInstance().getUser(post
                    .getAuthorId());
            // Opened from a link or a push, the post's author may not be cached yet
            if (user != null) {
                postHeader.avatar.setImageUrl(user.getAvatar(),
                        RequestManager.getImageLoader());
                postHeader.nameText.setText(user.getName());
            }
            // CommonUtil.timeFromId derives the creation time from the post id in milliseconds,
            // and formatDateTime is given seconds.
            long timeMills = CommonUtil.timeFromId(post.getId());
            postHeader.timeText.setText(CommonUtil.formatDateTime(timeMills / 1000));

            // A missing flag counts as no flags, which hides all three labels.
            int flag = post.getFlag() != null ? post.getFlag() : 0;
            bindLabels(postHeader, flag, false);

            // Recomputes webPost for this post, so the cast below matches the header type chosen
            // for row 0.
            if (!checkWebPost(postHolder)) {
                WebViewHolder webViewHolder = (WebViewHolder) holder;
                webViewHolder.webView.getSettings().setJavaScriptEnabled(true);
                ViewTreeObserver vto = webViewHolder.webView.getViewTreeObserver();
                // The first bind waits for a pre-draw pass to learn the page height. Later binds
                // reuse the stored webHeight, so the page keeps its size and no second listener is
                // added.
                if (webHeight == 0) {
                    vto.addOnPreDrawListener(new WebViewHeightListener(this,webViewHolder));
                } else {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webViewHolder.webView.getLayoutParams();
                    params.height = webHeight;
                    webViewHolder.webView.setLayoutParams(params);
                }
                // The page address is built from the post id, with a version segment appended only
                // when the post has a version.
                String url = "https://pages.example/detail/id/" + postHolder.getPost().getId();
                if (postHolder.getPost().getVer() != null) {
                    url += "/ver/" + postHolder.getPost().getVer();
                }
                // The "wdl" bridge is exposed only to URLs that AppUtils.isH5Url accepts.
                if (AppUtils.isH5Url(url)) {
                    webViewHolder.webView.addJavascriptInterface(new WebBridge(this.activity.getRequestKey()), "wdl");
                }
                webViewHolder.webView.loadUrl(url);
            } else {
                ChannelInfoHolder infoHolder = (ChannelInfoHolder) holder;
                // The tag line shows the holder's note in preference to the summary, but only when
                // a summary exists. Without a summary the tag is hidden even if a note is set.
                if (post.getSummary() != null) {
                    infoHolder.tag.setVisibility(View.VISIBLE);
                    if (postHolder.getNote() != null) {
                        infoHolder.tag.setText(postHolder.getNote());
                    } else {
                        infoHolder.tag.setText(post.getSummary());
                    }
                } else {
                    infoHolder.tag.setVisibility(View.GONE);
                }

                // Both media areas are hidden first, so a recycled header shows no stale media
                // when the post's object is absent, not cached or of another type.
                hidePostMedia(infoHolder);
                if (post.getObjId() != null && post.getObjType() != null) {
                    long objId = post.getObjId();
                    int objType = post.getObjType();
                    if (objType == ContentType.IMAGE.getCode()) {
                        Image image = ImageCache.getInstance().getImage(objId);
                        if (image != null) {
                            showPostImage(infoHolder);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoHolder.cover.getLayoutParams();
                            // Width is the screen width less a 24dp margin, scaled down in
                            // proportion for images narrower than 640 px, and the height keeps the
                            // image's aspect ratio. On a 1080 px screen at 3x density the width is
                            // 1080 - 72 = 1008. A 320x240 image then gets width 1008 * 320 / 640 =
                            // 504 and height 504 * 240 / 320 = 378. Images 640 px or wider keep
                            // the full 1008.
                            layoutParams.width = screenWidth - CommonUtil.dpToPx(this.activity, 24);
                            if (image.getWidth() < 640) {
                                layoutParams.width = layoutParams.width * image.getWidth() / 640;
                            }
                            layoutParams.height = layoutParams.width * image.getHeight() / image.getWidth();
                            infoHolder.cover.setLayoutParams(layoutParams);
                            infoHolder.cover.setImageUrl(image.getImg(), RequestManager.getImageLoader());

                            infoHolder.cover.setOnClickListener(new ImagePostClickListener(this,image));
                        }
                    } else if (objType == ContentType.VIDEO.getCode()) {
                        VideoHolder videoHolder = VideoCache.getInstance().getVideo(objId);
                        if (videoHolder != null) {
                            // Audio and offline games reuse the video media panel and differ only
                            // in icon and click target.
                            showPostVideo(infoHolder);
                            infoHolder.mediaThumb.setImageUrl(videoHolder.getVideo()
                                    .getCover(), RequestManager.getImageLoader());
                            infoHolder.mediaIcon.setImageResource(2130837616);
                            infoHolder.mediaTitle.setText(videoHolder.getVideo().getName());

                            // The listener keeps the VideoHolder found now, so the player choice
                            // at click time uses this cached video.
                            infoHolder.mediaPanel.setOnClickListener(new VideoPostClickListener(this,videoHolder,objId));
                        }
                    } else if (objType == ContentType.AUDIO.getCode()) {
                        AudioHolder audioHolder = AudioManager.getInstance().getAudio(objId);
                        if (audioHolder != null) {
                            showPostVideo(infoHolder);
                            infoHolder.mediaThumb.setImageUrl(audioHolder.getAudio().getCover(),
                                    RequestManager.getImageLoader());
                            infoHolder.mediaIcon.setImageResource(2130837606);
                            infoHolder.mediaTitle.setText(audioHolder.getAudio().getName());

                            infoHolder.mediaPanel.setOnClickListener(new AudioPostClickListener(this,objId));
                        }
                    } else if (objType == ContentType.OFFLINE_GAME.getCode()) {
                        OfflineGameHolder offlineGameHolder = OfflineGameManager.getInstance().getCache(objId);
                        if (offlineGameHolder != null) {
                            showPostVideo(infoHolder);
                            infoHolder.mediaThumb.setImageUrl(offlineGameHolder.getOfflineGame().getCover(),
                                    RequestManager.getImageLoader());
                            infoHolder.mediaIcon.setImageResource(2130837598);
                            infoHolder.mediaTitle.setText(offlineGameHolder.getOfflineGame().getName());

                            infoHolder.mediaPanel.setOnClickListener(new OfflineGamePostClickListener(this,objId));
                        }
                    }
                }
            }
        } else {
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            // The same sort flag as in getItemCount is passed, so the index points into the same
            // ordering that produced the row count.
            Comment comment = CommentCache.getInstance().getCommentAt(postHolder
                    .getPost().getId(), position - 1, this.activity.isSortDescending());

            User user = SessionManager.getInstance().getUser(comment
                    .getAuthorId());
            commentHolder.avatar.setImageUrl(user.getAvatar(),
                    RequestManager.getImageLoader());
            commentHolder.nameText.setText(user.getName());
            long timeMills = CommonUtil.timeFromId(comment.getId());
            commentHolder.timeText.setText(CommonUtil.formatDateTime(timeMills / 1000));

            // A comment without text hides the text view, so a media-only comment takes no space
            // for it.
            if (comment.getTxt() != null) {
                commentHolder.contentText.setVisibility(View.VISIBLE);
                commentHolder.contentText.setText(comment
                        .getTxt());
            } else {
                commentHolder.contentText.setVisibility(View.GONE);
            }
            // Resets both media areas before choosing one, for the same recycling reason as the
            // header.
            hideCommentMedia(commentHolder);
            if (comment.getObjType() != null && comment.getObjId() != null) {
                int objType = comment.getObjType();
                final long objId = comment.getObjId();
                if (objType == ContentType.IMAGE.getCode()) {
                    Image image = ImageCache.getInstance().getImage(objId);
                    if (image != null) {
                        showCommentImage(commentHolder);

                        commentHolder.imageView.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) commentHolder.imageView.getLayoutParams();

                        // Same sizing as the header image, but with a 64dp margin. On a 1080 px
                        // screen at 3x density the width is 1080 - 192 = 888. An 800x600 image
                        // keeps 888 and gets height 888 * 600 / 800 = 666.
                        layoutParams.width = screenWidth - CommonUtil.dpToPx(this.activity, 64);
                        if (image.getWidth() < 640) {
                            layoutParams.width = layoutParams.width * image.getWidth() / 640;
                        }
                        layoutParams.height = layoutParams.width * image.getHeight() / image.getWidth();
                        commentHolder.imageView.setLayoutParams(layoutParams);
                        commentHolder.imageView.setImageUrl(image.getImg(),
                                RequestManager.getImageLoader());

                        commentHolder.imageView.setOnClickListener(new ImageCommentClickListener(this,image));
                    }
                } else if (objType == ContentType.VIDEO.getCode()) {
                    VideoHolder videoHolder = VideoCache.getInstance().getVideo(objId);
                    if (videoHolder != null) {
                        // Video, audio and offline-game attachments all use the shared media
                        // container; only the cover, icon, title and click target differ.
                        showCommentVideo(commentHolder);
                        commentHolder.videoCover.setImageUrl(videoHolder
                                .getVideo().getCover(), RequestManager
                                .getImageLoader());
                        commentHolder.playIcon.setImageResource(2130837616);
                        commentHolder.videoTitle.setText(videoHolder.getVideo()
                                .getName());

                        commentHolder.mediaContainer.setOnClickListener(new VideoCommentClickListener(this,videoHolder,objId));
                    }
                } else if (objType == ContentType.AUDIO.getCode()) {
                    AudioHolder audioHolder = AudioManager.getInstance().getAudio(objId);
                    if (audioHolder != null) {
                        showCommentVideo(commentHolder);
                        commentHolder.videoCover.setImageUrl(audioHolder.getAudio()
                                .getCover(), RequestManager.getImageLoader());
                        commentHolder.playIcon.setImageResource(2130837606);
                        commentHolder.videoTitle.setText(audioHolder.getAudio()
                                .getName());

                        commentHolder.mediaContainer.setOnClickListener(new AudioCommentClickListener(this,objId));
                    }
                } else if (objType == ContentType.OFFLINE_GAME.getCode()) {
                    OfflineGameHolder offlineGameHolder = OfflineGameManager.getInstance().getCache(objId);
                    if (offlineGameHolder != null) {
                        showCommentVideo(commentHolder);
                        commentHolder.videoCover.setImageUrl(offlineGameHolder.getOfflineGame()
                                .getCover(), RequestManager.getImageLoader());
                        commentHolder.playIcon.setImageResource(2130837598);
                        commentHolder.videoTitle.setText(offlineGameHolder.getOfflineGame()
                                .getName());

                        commentHolder.mediaContainer.setOnClickListener(new OfflineGameCommentClickListener(this,objId));
                    }
                }
            }

            // A comment with a refId quotes the comment it replies to. The quoted text is always
            // shown: the referenced comment's text, an empty string when it has none, or a
            // fallback string resource when that comment is not cached. The name line appears only
            // when the referenced comment and its author are both cached, and it starts with a
            // string resource.
            if (comment.getRefId() != null) {
                String replyToName = null;
                String replyToText = null;
                Comment replyTo = CommentCache.getInstance().getComment(
                        comment.getRefId());
                if (replyTo != null) {
                    User replyToUser = SessionManager.getInstance().getUser(
                            replyTo.getAuthorId());
                    if (replyToUser != null) {
                        replyToName = this.activity.getResources().getString(2131558477) + replyToUser.getName();
                    }
                    if (replyTo.getTxt() != null) {
                        replyToText = replyTo.getTxt();
                    } else {
                        replyToText = "";
                    }
                }
                if (replyToText == null) {
                    replyToText = this.activity.getResources().getString(2131558476);
                }
                if (replyToName != null) {
                    commentHolder.replyToText.setVisibility(View.VISIBLE);
                    commentHolder.replyToText.setText(replyToName);
                } else {
                    commentHolder.replyToText.setVisibility(View.GONE);
                }
                commentHolder.replyContentText.setVisibility(View.VISIBLE);
                commentHolder.replyContentText.setText(replyToText);
            } else {
                commentHolder.replyToText.setVisibility(View.GONE);
                commentHolder.replyContentText.setVisibility(View.GONE);
            }
            // Tapping the reply area starts a reply to this comment, addressed to its author's
            // name.
            commentHolder.replyContainer.setOnClickListener(new CommentReplyListener(this,comment,user));

            // The LIKE bit of the comment's flag picks between two icon resources; a null flag
            // counts as not liked.
            if (comment.getFlag() != null
                    && LikeFlag.hasFlag(comment.getFlag(), LikeFlag.LIKE.getCode())) {
                commentHolder.likeIcon.setImageResource(2130837603);
            } else {
                commentHolder.likeIcon.setImageResource(2130837604);
            }

            // The like listener is given this row's adapter position rather than the comment
            // itself.
            commentHolder.moreContainer.setOnClickListener(new CommentLikeClickListener(this,position));

            // A missing like count shows as 0.
            int count = comment.getLikeCnt() != null ? comment.getLikeCnt() : 0;
            commentHolder.likeCountText.setText(String.valueOf(count));

            // Set on every bind, so a recycled row never carries the id of a comment it no longer
            // shows.
            commentHolder.itemView.setTag(comment.getId());
            // The context menu is registered only for the current user's own comments in ascending
            // order. Every other row is unregistered, since a recycled view may have been
            // registered for an earlier comment.
            if (comment.getAuthorId() != null && comment.getAuthorId().equals(
                    SessionManager.getInstance().getCurrentUserId()) && !this.activity.isSortDescending()) {
                this.activity.registerForContextMenu(commentHolder.itemView);
            } else {
                this.activity.unregisterForContextMenu(commentHolder.itemView);
            }
        }
    }

    /**
     * Builds the label list by inserting at the front, so the list order is the sticky argument's
     * text, then RECOMMENDED, then STICKY, padded with nulls in front up to three entries. The
     * entries then go to stickyLabel, recommendedLabel and featuredLabel in turn, so labels fill
     * from featuredLabel backwards. With only STICKY set the list is [null, null, sticky text] and
     * only featuredLabel shows. With both flags it is [null, recommended text, sticky text].
     */
    private void bindLabels(PostHeaderViewHolder holder, int flag,
                            boolean sticky) {
        List<String> labels = new ArrayList<>();

        if (PostFlag.hasFlag(flag, PostFlag.STICKY.getCode())) {
            labels.add(0, activity.getString(2131558533));
        }
        if (PostFlag.hasFlag(flag, PostFlag.RECOMMENDED.getCode())) {
            labels.add(0, activity.getString(2131558532));
        }
        if (sticky) {
            labels.add(0, activity.getString(2131558531));
        }

        // Add empty labels to prevent from recycled textview.
        while (labels.size() < 3) {
            labels.add(0, null);
        }
        // At most three labels are added and the padding tops the list up to three, so exactly
        // three removals always find an entry.
        String label = labels.remove(0);
        if (label == null) {
            holder.stickyLabel.setVisibility(View.GONE);
        } else {
            holder.stickyLabel.setVisibility(View.VISIBLE);
            holder.stickyLabel.setText(label);
        }
        label = labels.remove(0);
        if (label == null) {
            holder.recommendedLabel.setVisibility(View.GONE);
        } else {
            holder.recommendedLabel.setVisibility(View.VISIBLE);
            holder.recommendedLabel.setText(label);
        }
        label = labels.remove(0);
        if (label == null) {
            holder.featuredLabel.setVisibility(View.GONE);
        } else {
            holder.featuredLabel.setVisibility(View.VISIBLE);
            holder.featuredLabel.setText(label);
        }
    }

    /**
     * The header shows at most one of the media panel and the cover image.
     */
    private void hidePostMedia(ChannelInfoHolder holder) {
        holder.mediaPanel.setVisibility(View.GONE);
        holder.cover.setVisibility(View.GONE);
    }

    /**
     * Serves video, audio and offline-game attachments alike. The cover image is hidden because
     * the header shows only one media area.
     */
    private void showPostVideo(ChannelInfoHolder holder) {
        holder.mediaPanel.setVisibility(View.VISIBLE);
        holder.cover.setVisibility(View.GONE);
    }

    private void showPostImage(ChannelInfoHolder holder) {
        holder.mediaPanel.setVisibility(View.GONE);
        holder.cover.setVisibility(View.VISIBLE);
    }

    /**
     * Comment counterpart of hidePostMedia: clears both media areas before a bind picks at most
     * one of them.
     */
    private void hideCommentMedia(CommentViewHolder holder) {
        holder.mediaContainer.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.GONE);
    }

    private void showCommentVideo(CommentViewHolder holder) {
        holder.mediaContainer.setVisibility(View.VISIBLE);
        holder.imageView.setVisibility(View.GONE);
    }

    private void showCommentImage(CommentViewHolder holder) {
        holder.mediaContainer.setVisibility(View.GONE);
        holder.imageView.setVisibility(View.VISIBLE);
    }
}
