/*
 * Shows one post with its comment list and a composer for new comments, and keeps both in step
 * with results that arrive asynchronously. onCreate reads the post and channel ids, registers on
 * the EventBus, wires the views and listener objects, and then asks PostManager for the post
 * details. Likes, sorting, refresh, load-more, deletion and submission each send a request through
 * a singleton cache and show the shared LoadingDialog. The matching onEventMainThread handler
 * later dismisses the dialog and updates the views. The draft (text, picked image, video fields,
 * cover file, linked channel object, reply target) is held in fields. Picking one kind of
 * attachment discards the others.
 */
package com.telmevo.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.telmevo.app.R;
import com.telmevo.app.publish.PostTask;
import com.telmevo.app.result.ObjChangeEvent;
import com.telmevo.app.widget.ChoiceDialogFragment;
import com.telmevo.app.widget.LoadMoreLayout;
import com.telmevo.app.widget.LoadingDialog;
import com.telmevo.app.schedule.LoginStateManager;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.cache.CommentCache;
import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.cache.QueueItem;
import com.telmevo.channel.cache.SeriesCache;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.entity.AudioHolder;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.entity.OfflineGameHolder;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.entity.VideoHolder;
import com.telmevo.channel.event.MediaResultEvent;
import com.telmevo.channel.event.CommentDeletedEvent;
import com.telmevo.channel.event.QueueLoadEvent;
import com.telmevo.channel.event.PostIdResponse;
import com.telmevo.channel.event.ProgressResponse;
import com.telmevo.channel.event.SwitchResponse;
import com.telmevo.channel.flags.ContentType;
import com.telmevo.channel.flags.LikeFlag;
import com.telmevo.channel.model.Comment;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;
import com.telmevo.common.FileStorage;
import com.telmevo.common.RequestManager;
import com.telmevo.common.ToastHelper;
import com.telmevo.user.session.SessionManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Listener objects such as PostRefreshListener, PostFocusChangeListener and PostSubmitCallback are
 * built with this activity. The package-private final methods below are the entry points they can
 * reach from the same package.
 */
public class PostActivity extends AppCompatActivity
{
    /**
     * Post id from the "ObjId" extra or saved state, -1 if neither supplies one. The post-scoped
     * handlers compare it with the event's post id and ignore events for other posts.
     */
    long postId = -1L;
    /**
     * Channel the post belongs to. A value of zero or below turns off every linked-object path:
     * the link button setup, queue loading, cover lookup and the type code given to PostTask.
     */
    private long channelId = -1L;
    /**
     * Position of the post in the caller's list. It is returned as the "ObjIdx" result on leaving,
     * but only when it is zero or more.
     */
    private int objIdx = -1;

    private LoadMoreLayout loadMoreLayout;
    private RecyclerView commentList;
    private RecyclerView.Adapter commentAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private EditText commentInput;
    private ImageView likeButton, attachImageButton, linkChannelButton, removeObjButton, linkObjButton, pickedCoverImage, clearCoverButton;
    private NetworkImageView channelCoverImage;
    private LinearLayout editToolsLayout, coverLayout;

    /**
     * The video fields come from the AddVideoActivity result and are cleared by resetPostDraft.
     */
    private String postTitle, videoId, videoName, videoIntro;
    /**
     * requestKey is random for each activity instance, so ObjChangeEvents meant for other screens
     * are ignored. pendingQueueRequestId and likedCommentIdx hold -1 while no request of theirs is
     * outstanding.
     */
    private int videoDuration, requestKey, pendingQueueRequestId = -1, likedCommentIdx = -1;
    /**
     * Type and id of an object whose fetch is outstanding after an ObjChangeEvent. A
     * MediaResultEvent must match both values, and then the handler sets them back to 0.
     */
    private int pendingObjType;
    private long pendingObjId;
    private InputMethodManager inputMethodManager;
    /**
     * captureFile is the camera output target. pickedImageFile is the copy scaled to 640, and
     * coverFile is either the 200 by 200 thumbnail or the video cover. While coverFile is
     * non-null, the edit tools and cover panel stay visible after the input loses focus.
     */
    private File captureFile, pickedImageFile, coverFile;

    /**
     * Set from the long-pressed row's tag in onCreateContextMenu, read by deleteComment, and put
     * back to -1 right after.
     */
    private long selectedCommentId = -1;
    /**
     * Comment being answered, 0 for a top-level comment. It is passed to PostTask as the reply
     * target.
     */
    private long replyToId = 0;
    /**
     * Passed with every CommentCache call made here, so positions and counts always refer to the
     * same ordering.
     */
    private boolean sortDescending = false;
    /**
     * Set only when a load-more request is queued. ProgressResponse clears it and hides the
     * footer.
     */
    private boolean loadingMore = false;
    /**
     * Set only when a refresh request is queued. ProgressResponse clears it and stops the
     * pull-to-refresh spinner.
     */
    private boolean refreshPending = false;

    /**
     * Channel object whose cover is attached, -1 when none. It is sent as the linked object in
     * PostTask.
     */
    private long linkedObjId = -1;

    /**
     * Created on first need and reused. Each request shows it under its own tag, and the response
     * handlers dismiss it.
     */
    LoadingDialog loadingDialog;

    /**
     * Resolves the queue item at index to an object id. For a multi-episode item with a chosen
     * episode, it uses the id the series cache returns for episodeIndex. It then reads the cover
     * URL from the cache for the channel's content type. A non-empty URL replaces any picked image
     * or video draft with the channel cover.
     */
    private void loadCoverImage(int index, int episodeIndex)
    {
        // With no channel or a negative index, linkedObjId keeps its earlier value, and the lookup
        // below uses that value.
        if (channelId > 0 && index >= 0)
        {
            QueueItem item = EpisodeQueue.getInstance().getItem(channelId, index);

            // A missing queue item likewise leaves linkedObjId unchanged.
            if (item != null)
                if (item.multiEpisode && episodeIndex != -1)
                {
                    linkedObjId = SeriesCache.getInstance().getEpisodeId(item.objectId, episodeIndex);
                }
                else linkedObjId = item.objectId;
        }

        String coverUrl = null;

        if (linkedObjId > 0)
        {
            ChannelHolder holder = ChannelCache.getInstance().getChannel(channelId);

            if (holder != null)
            {
                int typeCode = holder.getChannel().getType();

                // Each content type has its own cache. Any other type leaves coverUrl null, and
                // the screen is not changed.
                if (typeCode == ContentType.AUDIO.getCode())
                {
                    AudioHolder ah = AudioManager.getInstance().getAudio(linkedObjId);

                    if (ah != null)
                    {
                        coverUrl = ah.getAudio().getCover();
                    }
                }
                else if (typeCode == ContentType.VIDEO.getCode())
                {
                    VideoHolder vh = VideoCache.getInstance().getVideo(linkedObjId);

                    if (vh != null)
                    {
                        coverUrl = vh.getVideo().getCover();
                    }
                }
                else if (typeCode == ContentType.OFFLINE_GAME.getCode())
                {
                    OfflineGameHolder oh = OfflineGameManager.getInstance().getCache(linkedObjId);

                    if (oh != null)
                    {
                        coverUrl = oh.getOfflineGame().getCover();
                    }
                }
            }
        }

        if (coverUrl != null && !"".equals(coverUrl))
        {
            // These calls drop the picked image and video fields. They do not touch linkedObjId,
            // which was set above and must survive.
            clearTempFiles();
            resetPostDraft();
            coverLayout.setVisibility(View.VISIBLE);
            pickedCoverImage.setVisibility(View.GONE);
            channelCoverImage.setVisibility(View.VISIBLE);
            // The placeholder is shown until Volley's ImageLoader delivers the cover.
            channelCoverImage.setDefaultImageResId(R.drawable.placeholder);
            channelCoverImage.setImageUrl(coverUrl, RequestManager.getImageLoader());
            channelCoverImage.invalidate();
        }
    }

    /**
     * Writes two copies of the chosen image into temp storage: one scaled to 640 for upload and
     * one sized 200 by 200 as the cover. Only when neither call returns a negative value does the
     * draft switch to this image. The switch clears the video fields and the linked object,
     * because an image replaces them.
     */
    private void handlePickedImage(Uri uri)
    {
        String imagePath = FileStorage.getFilePath("temp", AppUtils.generateRandomJpgName());
        int ret = CommonUtil.saveScaledImage(PostActivity.this, uri, imagePath, 640);
        String coverPath = FileStorage.getFilePath("temp", AppUtils.generateRandomJpgName());
        int coverret = CommonUtil.saveSizedImage(PostActivity.this, uri, coverPath, 200, 200);
        // Both copies are written before this point, so the camera source file can be removed
        // whatever the outcome.
        if (captureFile != null) {
            captureFile.delete();
            captureFile = null;
        }

        // If either copy fails, a copy whose call returned 0 is removed, so no half pair stays in
        // temp storage.
        if (ret < 0 || coverret < 0) {
            if (ret == 0)
                CommonUtil.deleteFile(imagePath);
            if (coverret == 0)
                CommonUtil.deleteFile(coverPath);

            ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
        }
        else {
            // resetPostDraft already deletes and nulls the old coverFile, so the coverFile check
            // below finds null after it.
            resetPostDraft();
            clearLinkedObjId();
            // The old scaled image is deleted but not nulled, since the field is reassigned on the
            // next line.
            if (pickedImageFile != null) {
                pickedImageFile.delete();
            }
            pickedImageFile = new File(imagePath);
            if (coverFile != null) {
                coverFile.delete();
                coverFile = null;
            }
            coverFile = new File(coverPath);
            coverLayout.setVisibility(View.VISIBLE);
            channelCoverImage.setVisibility(View.GONE);
            pickedCoverImage.setVisibility(View.VISIBLE);
            pickedCoverImage.setImageURI(Uri.parse(coverFile.getAbsolutePath()));
            pickedCoverImage.invalidate();
        }
    }

    /**
     * On focus, a signed-in user sees the edit tools, and the cover panel reappears if a cover is
     * attached. A signed-out user gets the keyboard dropped and the sign-in dialog instead. On
     * losing focus, the tools are hidden only when no cover is attached, so a pending attachment
     * stays on screen.
     */
    final void onEditFocusChanged(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            if (SessionManager.getInstance().isSignedIn())
            {
                editToolsLayout.setVisibility(View.VISIBLE);

                if (coverFile != null)
                {
                    coverLayout.setVisibility(View.VISIBLE);
                }
            }
            else {
                hideKeyboardAndPanels();
                AppUtils.showSigninDialog(PostActivity.this, getResources().getString(R.string.cmt_add)).show(getSupportFragmentManager(), "ChooseSigninMethod");
            }
        }
        else {
            if (coverFile == null)
            {
                editToolsLayout.setVisibility(View.GONE);
                coverLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * which 0 starts the camera under request code 1. Any other value opens the gallery under code
     * 2. onActivityResult tells the two results apart by these codes.
     */
    final void launchImagePicker(int which)
    {
        if (which == 0)
        {
            // The camera writes into this file via EXTRA_OUTPUT. The result handler then reads the
            // file rather than the returned intent.
            captureFile = new File(FileStorage.getFilePath("temp", AppUtils.generateRandomJpgName()));
            Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhoto.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
            startActivityForResult(takePhoto, 1);
        }
        else {
            Intent pickImage = new Intent(Intent.ACTION_PICK);
            pickImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickImage, 2);
        }
    }

    /**
     * A loadQueue result of 0 means the queue is ready and the picker opens at once. A positive
     * value is a request index that a later QueueLoadEvent must match. A negative value is a
     * failure. Does nothing without a channel.
     */
    final void openChannelObjPicker()
    {
        if (channelId > 0)
        {
            int ret = EpisodeQueue.getInstance().loadQueue(AppUtils.getUserKey(), channelId);

            if (ret == 0)
            {
                Intent intent = new Intent(PostActivity.this, ChannelObjActivity.class);
                intent.putExtra("ChlId", channelId);
                intent.putExtra("ChooseChlObj", true);
                // Request code 4. Its result carries the "ObjIdx" and "SeriesIdx" extras handled
                // in onActivityResult.
                startActivityForResult(intent, 4);
            }
            else if (ret > 0)
            {
                // Only a QueueLoadEvent whose status equals this request index opens the picker
                // later.
                pendingQueueRequestId = ret;
                if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance();
                loadingDialog.show(getFragmentManager(), "LoadChannelObj");
            }
            else {
                ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
            }
        }
    }

    /**
     * Sends a like or unlike depending on the post's cached like state. A positive result means a
     * request is in flight and the LoadingDialog is shown. Zero or a negative value shows the
     * error toast. The heart icon itself is only changed in the SwitchResponse and PostIdResponse
     * handlers.
     */
    final void likeOrUnlikePost()
    {
        if (!SessionManager.getInstance().isSignedIn())
        {
            AppUtils.showSigninDialog(PostActivity.this, getResources().getString(R.string.cmt_like)).show(getSupportFragmentManager(), "ChooseSigninMethod");
        }
        else if (PostManager.getInstance().isLiked(postId))
        {
            int ret = PostManager.getInstance().unlikePost(AppUtils.getUserKey(), postId);

            if (ret > 0)
            {
                if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance();
                loadingDialog.show(getFragmentManager(), "UnlikePost");
            }
            else {
                ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
            }
        }
        else {
            int ret = PostManager.getInstance().likePost(AppUtils.getUserKey(), postId);

            if (ret > 0)
            {
                if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance();
                loadingDialog.show(getFragmentManager(), "LikePost");
            }
            else {
                ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
            }
        }
    }

    /**
     * Builds a PostTask from the current draft: text, picked image, video fields, cover, linked
     * object and reply target. postTask.start returns -2 for content that is too long and -1 for other
     * failures. Any other value counts as submitted.
     */
    final void submitComment()
    {
        if (!SessionManager.getInstance().isSignedIn())
        {
            AppUtils.showSigninDialog(PostActivity.this, getResources().getString(R.string.cmt_add)).show(getSupportFragmentManager(), "ChooseSigninMethod");
        }
        else {
            String content = commentInput.getText().toString().trim();
            long userId = SessionManager.getInstance().getCurrentUserId();
            String imagePath = null, postCover = null;

            if (pickedImageFile != null) imagePath = pickedImageFile.getAbsolutePath();
            if (coverFile != null) postCover = coverFile.getAbsolutePath();

            // Stays -1 unless an object is linked and the channel's type is known. It tells
            // PostTask what kind of object linkedObjId refers to.
            int typeCode = -1;

            if (linkedObjId > 0)
                if (channelId > 0)
                {
                    ChannelHolder channelHolder = ChannelCache.getInstance().getChannel(channelId);

                    if (channelHolder != null)
                    {
                        // getType returns a boxed value. The null check avoids a
                        // NullPointerException when it is unboxed into the int.
                        if (channelHolder.getChannel().getType() != null)
                            typeCode = channelHolder.getChannel().getType();
                    }
                }

            PostTask postTask = new PostTask(
                    content,
                    imagePath,
                    AppUtils.getUserKey(),
                    videoName,
                    videoIntro,
                    postCover,
                    videoDuration,
                    videoId,
                    typeCode,
                    linkedObjId,
                    postId,
                    replyToId,
                    userId,
                    new PostSubmitCallback(PostActivity.this)
            );

            int ret = postTask.start();

            if (ret == -2)
            {
                ToastHelper.getInstance().showLong(getString(R.string.toast_cmt_too_long));
            }
            else if (ret == -1)
            {
                ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
            }
            else {
                if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance();
                loadingDialog.show(getFragmentManager(), "AddComment");
            }
        }
    }

    /**
     * Offers the entries of list_image_source. PostSelectionListener receives the chosen index.
     */
    final void showImageSourceDialog()
    {
        ChoiceDialogFragment choiceDialog = new ChoiceDialogFragment();
        choiceDialog.setChoices(R.array.list_image_source, new PostSelectionListener(this), true);
        choiceDialog.show(getSupportFragmentManager(), "ChooseImageSource");
    }

    /**
     * Request code 3. onActivityResult reads the name, intro, cover, duration and id extras from
     * the result.
     */
    final void startAddVideo()
    {
        Intent intent = new Intent(PostActivity.this, AddVideoActivity.class);
        startActivityForResult(intent, 3);
    }

    private void deleteCaptureFile()
    {
        if (captureFile != null)
        {
            captureFile.delete();
            captureFile = null;
        }
    }

    private void deletePickedFiles()
    {
        if (pickedImageFile != null)
        {
            pickedImageFile.delete();
            pickedImageFile = null;
        }

        if (coverFile != null)
        {
            coverFile.delete();
            coverFile = null;
        }
    }

    private void clearTempFiles()
    {
        deleteCaptureFile();
        deletePickedFiles();
    }

    /**
     * Clears the video fields and deletes the cover file. It leaves pickedImageFile, captureFile
     * and linkedObjId alone, so callers pair it with clearTempFiles or clearLinkedObjId as needed.
     */
    private void resetPostDraft()
    {
        videoName = null;
        videoIntro = null;
        if (coverFile != null) {
            coverFile.delete();
            coverFile = null;
        }
        videoDuration = 0;
        videoId = null;
    }

    private void clearLinkedObjId()
    {
        linkedObjId = -1;
    }

    /**
     * Drops every attachment and hides all cover views. The typed text and the reply target are
     * kept.
     */
    final void resetAttachments()
    {
        clearTempFiles();
        resetPostDraft();
        clearLinkedObjId();
        pickedCoverImage.setVisibility(View.GONE);
        channelCoverImage.setVisibility(View.GONE);
        coverLayout.setVisibility(View.GONE);
    }

    /**
     * Clears focus, hides the keyboard, and collapses the edit panels unless a cover is attached.
     */
    final void hideKeyboardAndPanels()
    {
        if (commentInput.isFocused()) commentInput.clearFocus();
        if (inputMethodManager.isActive()) inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);

        if (coverFile == null)
        {
            editToolsLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
        }

        // An empty draft without attachment is no longer a reply
        if (coverFile == null && "".equals(commentInput.getText().toString()))
        {
            // For example, after replyToComment the hint names the author. Tapping away with an
            // empty input and no cover returns the hint to the plain text and ends the reply.
            if (replyToId > 0) replyToId = 0;
            commentInput.setHint(R.string.txt_add_comment);
        }
    }

    /**
     * A positive fetchGroup result means the request is in flight, and PostIdResponse later fills
     * in the title, like state and list. A zero or negative result leaves the screen right away:
     * it finishes when logged in and opens the main activity otherwise.
     */
    private void loadPostStatistics()
    {
        int ret = PostManager.getInstance().fetchGroup(AppUtils.getUserKey(), postId);

        if (ret > 0)
        {
            if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance();
            loadingDialog.show(getFragmentManager(), "LoadPostStatisticAndDetail");
        }
        else {
            ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
            if (LoginStateManager.getInstance().isLoggedIn())
            {
                finish();
            }
            else AppUtils.startMainActivity(PostActivity.this);
        }
    }

    /**
     * Sends the deletion for selectedCommentId, so that field must be set by the context menu
     * before this call. The DeleteComment dialog stays until an event for this post dismisses it.
     * On a CommentDeletedEvent, the row is found by its tag and removed.
     */
    private void deleteComment()
    {
        int ret = CommentCache.getInstance().requestCommentList(AppUtils.getUserKey(), getPostId(), selectedCommentId);

        if (ret < 0)
        {
            ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
        }
        else {
            if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance();
            loadingDialog.show(getFragmentManager(), "DeleteComment");
        }
    }

    /**
     * A result of 0 means the cache already holds the list in this order, so the adapter is
     * refreshed now. A positive result means a request is queued, and ProgressResponse refreshes
     * the list later.
     */
    final void setSortAscending()
    {
        sortDescending = false;
        int ret = CommentCache.getInstance().requestComments(AppUtils.getUserKey(), postId, sortDescending);

        if (ret == 0)
        {
            commentAdapter.notifyDataSetChanged();
        }
        else if (ret < 0) {
            ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
        }
    }

    /**
     * Same as setSortAscending with the descending order. The flag is set before the call so that
     * later position lookups use the new order.
     */
    final void setSortDescending()
    {
        sortDescending = true;
        int ret = CommentCache.getInstance().requestComments(AppUtils.getUserKey(), postId, sortDescending);

        if (ret == 0)
        {
            commentAdapter.notifyDataSetChanged();
        }
        else if (ret < 0) {
            ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
        }
    }

    /**
     * Anchored to the action_more view. Clicks are handled by PostMenuItemListener.
     */
    private void showMoreMenu()
    {
        new com.shehabic.droppy.DroppyMenuPopup.Builder(PostActivity.this, findViewById(R.id.action_more))
                .fromMenu(R.menu.menu_droppy)
                .triggerOnAnchorClick(false)
                .setOnClick(new PostMenuItemListener(PostActivity.this))
                .build().show();
    }

    /**
     * The result is only set for a valid index, so callers without "ObjIdx" get the default
     * result.
     */
    private void setResultWithObjIdx()
    {
        if (objIdx >= 0)
        {
            Intent intent = new Intent();
            intent.putExtra("ObjIdx", objIdx);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Signed-out users get the sign-in dialog. Signed-in users open course setup for this post.
     */
    private void startCourseSetup()
    {
        if (!SessionManager.getInstance().isSignedIn())
        {
            AppUtils.showSigninDialog(PostActivity.this, getResources().getString(R.string.cmt_setup_course)).show(getSupportFragmentManager(), "ChooseSigninMethod");
        }
        else {
            Intent intent = new Intent(PostActivity.this, CourseSetupActivity.class);
            intent.putExtra("PostId", postId);
            startActivity(intent);
        }
    }

    /**
     * A positive result queues a refresh, and ProgressResponse stops the spinner. Otherwise the
     * spinner is stopped here at once and the error toast is shown.
     */
    final void refreshComments()
    {
        int ret = CommentCache.getInstance().withdrawRequest(AppUtils.getUserKey(), postId, sortDescending);

        if (ret > 0)
        {
            refreshPending = true;
        }
        else {
            loadMoreLayout.setRefreshing(false);
            ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
        }
    }

    /**
     * Returns 0 when a load-more request is queued and the footer is shown. Returns -1 after an
     * error toast, with the load-more state already reset.
     */
    final int loadMoreComments()
    {
        int ret = CommentCache.getInstance().requestMore(AppUtils.getUserKey(), postId, sortDescending);

        if (ret > 0)
        {
            ((PostDetailAdapter)commentAdapter).showFooter();
            loadingMore = true;
            ret = 0;
        }
        else {
            ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
            loadMoreLayout.setIsLoadingMore(false);
            ret = -1;
        }

        return ret;
    }

    /**
     * Clears the whole draft, including the text and the reply target. Because the text is then
     * empty and coverFile is null, hideKeyboardAndPanels also resets the hint.
     */
    final void resetPostState()
    {
        clearTempFiles();
        resetPostDraft();
        clearLinkedObjId();
        replyToId = 0;
        commentInput.setText("");
        hideKeyboardAndPanels();
    }

    public long getPostId() {
        return postId;
    }

    /**
     * position is counted in the current sort order. It is kept in likedCommentIdx so that
     * SwitchResponse can find the same comment again and update its row.
     */
    public void likeComment(int position)
    {
        if (!SessionManager.getInstance().isSignedIn())
        {
            AppUtils.showSigninDialog(PostActivity.this, getResources().getString(R.string.cmt_like)).show(getSupportFragmentManager(), "ChooseSigninMethod");
        }
        else {
            CommentCache cache = CommentCache.getInstance();
            Comment comment = cache.getCommentAt(postId, position, sortDescending);

            if (comment != null)
            {
                if (cache.isLiked(comment.getId()))
                {
                    int ret = cache.unlikeComment(AppUtils.getUserKey(), comment.getId());

                    if (ret > 0)
                    {
                        if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance();
                        loadingDialog.show(getFragmentManager(), "UnlikeComment");
                        likedCommentIdx = position;
                    }
                    else {
                        ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
                    }
                }
                else {
                    int ret = cache.likeComment(AppUtils.getUserKey(), comment.getId());

                    if (ret > 0)
                    {
                        if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance();
                        loadingDialog.show(getFragmentManager(), "LikeComment");
                        likedCommentIdx = position;
                    }
                    else {
                        ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
                    }
                }
            }
        }
    }

    /**
     * Records the target, names the author in the hint, and opens the keyboard. submitComment then
     * sends replyToId with the next comment.
     */
    public void replyToComment(long id, String author)
    {
        if (!SessionManager.getInstance().isSignedIn())
        {
            AppUtils.showSigninDialog(PostActivity.this, getResources().getString(R.string.cmt_add)).show(getSupportFragmentManager(), "ChooseSigninMethod");
        }
        else {
            replyToId = id;
            commentInput.setHint(getString(R.string.txt_add_comment) + " " + author);
            commentInput.requestFocus();
            inputMethodManager.showSoftInput(commentInput, 0);
        }
    }

    public boolean isSortDescending()
    {
        return sortDescending;
    }

    /**
     * A random value drawn once in onCreate. An ObjChangeEvent carrying any other bridge id is
     * ignored by this activity.
     */
    public int getRequestKey()
    {
        return requestKey;
    }

    /**
     * Request codes: 1 is the camera, 2 the gallery, 3 the add-video screen, and 4 the channel
     * object picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case 1:
                if (resultCode == RESULT_OK)
                {
                    // The camera result does not carry the image, so captureFile is checked and
                    // used instead of data.
                    if (captureFile != null && captureFile.exists()) {
                        Uri uri = Uri.fromFile(captureFile);
                        handlePickedImage(uri);
                    }
                }
            break;
            case 2:
                if (resultCode == RESULT_OK)
                {
                    if (data != null && data.getData() != null) {
                        handlePickedImage(data.getData());
                    }
                }
                break;
            case 3:
                if (resultCode == RESULT_OK)
                {
                    if (data != null)
                    {
                        // A video draft replaces any picked image and linked object. coverFile
                        // then points at the path that AddVideoActivity returned.
                        clearTempFiles();
                        clearLinkedObjId();
                        videoName = data.getStringExtra("Name");
                        videoIntro = data.getStringExtra("Intro");
                        String coverPath = data.getStringExtra("Cover");
                        videoDuration = data.getIntExtra("Duration", 0);
                        videoId = data.getStringExtra("Vid");
                        coverFile = new File(coverPath);
                        coverLayout.setVisibility(View.VISIBLE);
                        channelCoverImage.setVisibility(View.GONE);
                        pickedCoverImage.setVisibility(View.VISIBLE);
                        pickedCoverImage.setImageURI(Uri.parse(coverFile.getAbsolutePath()));
                        pickedCoverImage.invalidate();
                    }
                }
                break;
            case 4:
                // resultCode is not checked here. A result without "ObjIdx" gives -1, and no cover
                // is loaded.
                if (data != null)
                {
                    int objIdx = data.getIntExtra("ObjIdx", -1);
                    int episodeIdx = data.getIntExtra("SeriesIdx", -1);

                    if (objIdx >= 0) {
                        loadCoverImage(objIdx, episodeIdx);
                    }
                }
                break;
            default:
        }
    }

    /**
     * Clears the draft first. A logged-out user is sent to the main activity instead of going
     * back.
     */
    @Override
    public void onBackPressed()
    {
        resetPostState();

        if (LoginStateManager.getInstance().isLoggedIn())
        {
            setResultWithObjIdx();
            super.onBackPressed();
        }
        else AppUtils.startMainActivity(PostActivity.this);
    }

    /**
     * Only the delete action is handled here. selectedCommentId is cleared after the request is
     * sent.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId())
        {
            case R.id.action_delete:
                deleteComment();
                selectedCommentId = -1;
                break;
            default:
                handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Saved state takes priority over the launch intent. Bundle.getLong and getInt return 0 for a
     * missing key, not -1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
        {
            channelId = savedInstanceState.getLong("ChlId");
            postId = savedInstanceState.getLong("ObjId");
            objIdx = savedInstanceState.getInt("ObjIdx");
        }
        else {
            Intent intent = getIntent();
            if (intent != null)
            {
                channelId = intent.getLongExtra("ChlId", -1L);
                postId = intent.getLongExtra("ObjId", -1L);
                objIdx = intent.getIntExtra("ObjIdx", -1);
            }
        }

        if (postId > 0)
        {
            PostHolder holder = PostManager.getInstance().getPost(postId);

            if (holder != null)
            {
                postTitle = holder.getPost().getTitle();
            }
        }

        // Registered with priority 0. onDestroy unregisters it, so events stop reaching a
        // destroyed screen.
        de.greenrobot.event.EventBus.getDefault().register(PostActivity.this, 0);
        setContentView(R.layout.activity_post);

        loadMoreLayout = (LoadMoreLayout)findViewById(R.id.lay_load_more);
        commentList = (RecyclerView) findViewById(R.id.cmt_list);
        commentList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(PostActivity.this);
        commentList.setLayoutManager(layoutManager);
        commentAdapter = new PostDetailAdapter(PostActivity.this);
        commentList.setAdapter(commentAdapter);
        loadMoreLayout.setOnRefreshListener(new PostRefreshListener(PostActivity.this));
        // Pull-to-refresh, load-more and touch handling each go to a listener object bound to this
        // activity.
        loadMoreLayout.setOnLoadMoreListener(new PostLoadMoreListener(PostActivity.this), 1);
        loadMoreLayout.setOnTouchEventListener(new PostTouchListener(PostActivity.this));

        likeButton = (ImageView)findViewById(R.id.action_like);
        likeButton.setOnClickListener(new PostLikeClickListener(PostActivity.this));
        commentInput = (EditText)findViewById(R.id.cmt_input);
        attachImageButton = (ImageView)findViewById(R.id.action_attach_image);
        attachImageButton.setOnClickListener(new PostImageClickListener(PostActivity.this));
        editToolsLayout = (LinearLayout)findViewById(R.id.lay_edit_tools);
        linkChannelButton = (ImageView)findViewById(R.id.action_link_channel);
        linkChannelButton.setOnClickListener(new PostVideoClickListener(PostActivity.this));
        removeObjButton = (ImageView)findViewById(R.id.action_remove_obj);
        removeObjButton.setOnClickListener(new PostSubmitClickListener(PostActivity.this));
        linkObjButton = (ImageView)findViewById(R.id.action_link_obj);
        linkObjButton.setOnClickListener(new PostChannelObjClickListener(PostActivity.this));

        // Only channels with linkable objects can attach one to a comment
        if (channelId > 0)
        {
            ChannelHolder holder = ChannelCache.getInstance().getChannel(channelId);
            int typeCode = -1;

            if (holder != null && holder.getChannel().getType() != null) typeCode = holder.getChannel().getType();

            if (typeCode == ContentType.AUDIO.getCode() ||
                    typeCode == ContentType.VIDEO.getCode() ||
                    typeCode == ContentType.OFFLINE_GAME.getCode()) linkObjButton.setVisibility(View.VISIBLE);
            else linkObjButton.setVisibility(View.GONE);
        }

        coverLayout = (LinearLayout)findViewById(R.id.lay_cover);
        channelCoverImage = (NetworkImageView)findViewById(R.id.iv_channel_cover);
        channelCoverImage.setVisibility(View.GONE);
        pickedCoverImage = (ImageView)findViewById(R.id.iv_picked_cover);
        pickedCoverImage.setVisibility(View.GONE);
        clearCoverButton = (ImageView)findViewById(R.id.action_clear_cover);
        clearCoverButton.setOnClickListener(new PostResetClickListener(PostActivity.this));
        commentInput.setOnFocusChangeListener(new PostFocusChangeListener(PostActivity.this));
        editToolsLayout.setVisibility(View.GONE);
        coverLayout.setVisibility(View.GONE);
        // Drawn before any request is made, so later ObjChangeEvents can be matched against it.
        requestKey = CommonUtil.randomNumber();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (postTitle != null)
        {
            getSupportActionBar().setTitle(postTitle);
        }

        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Runs last because both its failure path and its response handler use the views set up
        // above.
        loadPostStatistics();
    }

    /**
     * The row's tag must be a boxed long comment id. CommentDeletedEvent and SwitchResponse look
     * rows up by the same tag.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_list_item, menu);

        selectedCommentId = (long)v.getTag();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_post_detail, menu);
        return true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(PostActivity.this);
    }

    /**
     * Only image, audio, video and offline game types are accepted. Image events do nothing
     * further here. For the other types the value must be a numeric object id. A fetch result of 0
     * means the object is available and opens now. A positive result stores the type and id until
     * an MediaResultEvent arrives.
     */
    public void onEventMainThread(ObjChangeEvent event)
    {
        if (event.getBridgeId() == requestKey)
        {
            int type = event.getObjectType();

            if (type != ContentType.IMAGE.getCode() &&
                    type != ContentType.AUDIO.getCode() &&
                    type != ContentType.VIDEO.getCode() &&
                    type != ContentType.OFFLINE_GAME.getCode()
                    )
            {
                ToastHelper.getInstance().showLong(getString(R.string.toast_unsupported_content_type));
            }
            else {
                String value = event.getTarget();

                // Every type except image needs a numeric target. The Long.valueOf call below
                // depends on this check.
                if (type != ContentType.IMAGE.getCode() && !AppUtils.isNumeric(value))
                {
                    ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
                }
                else {
                    if (type != ContentType.IMAGE.getCode())
                    {
                        long objId = Long.valueOf(value);
                        int ret = -1;

                        if (type == ContentType.AUDIO.getCode())
                        {
                            ret = AudioManager.getInstance().fetchAudio(AppUtils.getUserKey(), objId);
                        }
                        else if (type == ContentType.VIDEO.getCode())
                        {
                            ret = VideoCache.getInstance().requestVideo(AppUtils.getUserKey(), objId);
                        }
                        else if (type == ContentType.OFFLINE_GAME.getCode())
                        {
                            ret = OfflineGameManager.getInstance().requestGame(AppUtils.getUserKey(), objId);
                        }

                        // A result of 0 means the cache already has the object, so it opens at
                        // once. A positive result stores the type and id and waits for a
                        // MediaResultEvent.
                        if (ret == 0)
                        {
                            AppUtils.openObject(PostActivity.this, type, objId);
                        }
                        else if (ret < 0) {
                            ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
                        }
                        else {
                            pendingObjType = type;
                            pendingObjId = objId;
                            if (loadingDialog == null) loadingDialog = LoadingDialog.newInstance();
                            loadingDialog.show(getFragmentManager(), "LoadObj");
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches on both the pending type and the pending id, so a result for another fetch does
     * nothing.
     */
    public void onEventMainThread(MediaResultEvent event)
    {
        if (event.getObjectId() == pendingObjId && event.getObjectType() == pendingObjType)
        {
            // Reset to 0 so that a repeat event for the same object does not open it a second
            // time.
            pendingObjType = 0;
            pendingObjId = 0;

            if (loadingDialog != null) loadingDialog.dismiss();

            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode())
            {
                AppUtils.openObject(PostActivity.this, event.getObjectType(), event.getObjectId());
            }
            else {
                ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
            }
        }
    }

    /**
     * Matched by comparing getPostId with postId. It also ends a pending pull-to-refresh or
     * load-more, and it closes the loading dialog.
     */
    public void onEventMainThread(ProgressResponse event)
    {
        if (event.getPostId() == postId)
        {
            if (refreshPending)
            {
                refreshPending = false;
                loadMoreLayout.setRefreshing(false);
            }

            // The flag is read before it is cleared, so the range update below only follows a
            // load-more.
            boolean shouldUpdateRange = loadingMore;

            if (loadingMore)
            {
                loadingMore = false;
                ((PostDetailAdapter)commentAdapter).hideFooter();
                loadMoreLayout.setIsLoadingMore(false);
            }

            if (loadingDialog != null) loadingDialog.dismiss();

            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode())
            {
                int cnt = event.getCount();
                int total = CommentCache.getInstance().getCount(postId, sortDescending);

                // For example, a total of 30 with 10 new comments gives posStart 21, and 10 items
                // are notified and scrolled to. Any other success redraws the whole list.
                if (shouldUpdateRange && total > cnt)
                {
                    int posStart = total - cnt + 1;
                    commentAdapter.notifyItemRangeInserted(posStart, cnt);
                    commentList.scrollToPosition(posStart);
                }
                else {
                    commentAdapter.notifyDataSetChanged();
                }
            }
            else {
                ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
            }
        }
    }

    public void onEventMainThread(PostIdResponse event)
    {
        if (event.getPostId() == postId)
        {
            if (loadingDialog != null) loadingDialog.dismiss();

            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode())
            {
                // If the title was not cached in onCreate, it is filled in here once the post has
                // loaded.
                if (postTitle == null)
                {
                    PostHolder holder = PostManager.getInstance().getPost(postId);

                    if (holder != null)
                    {
                        postTitle = holder.getPost().getTitle();
                        getSupportActionBar().setTitle(postTitle);
                    }
                }

                if (PostManager.getInstance().isLiked(postId))
                {
                    likeButton.setImageResource(R.drawable.heart);
                }
                else likeButton.setImageResource(R.drawable.heart_outlined);

                commentAdapter.notifyDataSetChanged();
            }
            else {
                ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));

                // Failing to load the post leaves the screen, just as a failed request in
                // loadPostStatistics does.
                if (LoginStateManager.getInstance().isLoggedIn())
                {
                    finish();
                }
                else AppUtils.startMainActivity(PostActivity.this);
            }
        }
    }

    public void onEventMainThread(CommentDeletedEvent event)
    {
        if (event.getPostId() == getPostId())
        {
            if (loadingDialog != null) loadingDialog.dismiss();

            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode())
            {
                // Only a row that is currently bound can be found by its tag. When no row is
                // found, the position is negative and no removal is notified.
                View v = commentList.findViewWithTag(event.getCommentId());
                int pos = commentList.getChildAdapterPosition(v);

                if (pos >= 0) commentAdapter.notifyItemRemoved(pos);
            }
            else {
                ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
            }
        }
    }

    /**
     * Not filtered by post. Any SwitchResponse dismisses the dialog and is then routed by
     * getVisible.
     */
    public void onEventMainThread(SwitchResponse event)
    {
        if (loadingDialog != null) loadingDialog.dismiss();

        boolean failed = true;

        if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode())
        {
            if (event.getVisible())
            {
                // This is the comment-like path. The comment at likedCommentIdx must have the id
                // that the event reports as getUpdateTime.
                Comment comment = CommentCache.getInstance().getCommentAt(postId, likedCommentIdx, sortDescending);
                failed = false;

                if (comment != null && comment.getId() == event.getUpdateTime())
                {
                    View v = commentList.findViewWithTag(comment.getId());

                    if (v != null)
                    {
                        ImageView likeIcon = (ImageView)v.findViewById(R.id.like_icon);
                        TextView likeCountText = (TextView)v.findViewById(R.id.like_cnt_text);
                        if (likeIcon != null)
                        {
                            if (comment.getFlag() != null && LikeFlag.hasFlag(comment.getFlag(), LikeFlag.LIKE.getCode()))
                            {
                                likeIcon.setImageResource(R.drawable.heart);
                            }
                            else likeIcon.setImageResource(R.drawable.comment_heart_outlined);
                        }
                        if (likeCountText != null)
                        {
                            likeCountText.setText(String.valueOf(comment.getLikeCnt() != null ? comment.getLikeCnt() : 0));
                        }
                    }

                    // Cleared only after a match. A mismatch keeps the index and shows the error
                    // toast.
                    likedCommentIdx = -1;
                }
                else failed = true;
            }
            else if (event.getUpdateTime() == postId)
            {
                failed = false;

                if (event.getPinned())
                {
                    likeButton.setImageResource(R.drawable.heart);
                }
                else likeButton.setImageResource(R.drawable.heart_outlined);
            }
        }

        if (failed) ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
    }

    public void onEventMainThread(QueueLoadEvent event)
    {
        // pendingQueueRequestId is -1 while nothing is pending. It is set back to -1 after a
        // match, so a later event cannot open the picker twice.
        if (event.getStatus() == pendingQueueRequestId)
        {
            if (loadingDialog != null) loadingDialog.dismiss();
            pendingQueueRequestId = -1;

            if (event.getErrorCode() == ErrorCode.NO_ERROR.getCode())
            {
                Intent intent = new Intent(PostActivity.this, ChannelObjActivity.class);
                intent.putExtra("ChlId", channelId);
                intent.putExtra("ChooseChlObj", true);
                startActivityForResult(intent, 4);
            }
            else {
                ToastHelper.getInstance().showLong(getString(R.string.toast_unexpected_error));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        // Runs for every menu item, so the keyboard and edit panels close before any action.
        hideKeyboardAndPanels();

        switch (item.getItemId())
        {
            case android.R.id.home:
                // The up button behaves like onBackPressed, except that it calls finish directly.
                resetPostState();

                if (LoginStateManager.getInstance().isLoggedIn())
                {
                    setResultWithObjIdx();
                    finish();
                }
                else AppUtils.startMainActivity(PostActivity.this);

                break;
            case R.id.action_more:
                showMoreMenu();
                break;
            case R.id.action_setup_course:
                startCourseSetup();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Page tracking in MobclickAgent is paired with onResume: each onPageStart there is closed
        // by the onPageEnd here.
        MobclickAgent.onPageEnd("PostActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("PostActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These keys match the ones onCreate reads back from savedInstanceState.
        outState.putLong("ObjId", postId);
        outState.putInt("ObjIdx", objIdx);
        outState.putLong("ChlId", channelId);
    }
}
