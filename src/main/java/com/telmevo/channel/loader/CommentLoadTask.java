/*
 * Loads one page of comments for a post and merges it into CommentCache at the position chosen by
 * the ascending and refresh flags. start sends the query through GetCommentHelper, and the
 * matching CommentListResponse arrives on the main thread through EventBus. For comment ids that
 * PostManager has no entry for, a CommentLoader is started with a CommentFetchListener that refers
 * back to this task. The run ends in onLoaded or notifyFailure, each of which reports to the
 * callback and then releases the pending request, the loader and the EventBus registration.
 */
package com.telmevo.channel.loader;

import com.telmevo.channel.cache.CommentCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.CommentListResponse;
import com.telmevo.channel.model.Comment;
import com.telmevo.channel.entity.PostHolder;
import com.telmevo.channel.request.GetCommentHelper;
import com.telmevo.common.ErrorCode;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class CommentLoadTask {
    private long postId;
    private long userId;
    private String token;
    /**
     * Sent with the request and also picks between the reset/prepend and replace/append cache
     * operations in onLoaded.
     */
    private boolean ascending;
    /**
     * Selects the replacing operation (reset or replace) over the incremental one (prepend or
     * append).
     */
    private boolean refresh;

    private Map<Long, Comment> comments;
    private List<Long> commentIds;

    private CommentLoadTaskCallback callback;

    /**
     * Package-visible; set only while the secondary loader runs, and cancelled by release if still
     * set.
     */
    CommentLoader fetchTask;

    private int requestId = 0;

    public CommentLoadTask(long postId, long userId, String token,
            boolean ascending, boolean refresh, CommentLoadTaskCallback callback){

        this.postId = postId;
        this.userId = userId;
        this.token = token;
        this.ascending = ascending;
        this.refresh = refresh;
        this.callback = callback;
        // Registered with priority 100 at construction; release is the only place in this class
        // that unregisters it.
        EventBus.getDefault().register(this, 100);
    }

    final void notifyFailure(int error, String message){
        if(callback != null){
            callback.onFailure(this, error, message);
        }

        release();
    }

    private void release(){
        if(requestId > 0){
            GetCommentHelper.cancel(requestId);
            requestId = 0;
        }

        // Cancels a loader that is still running when the task ends before the loader reports
        // back.
        if(fetchTask != null){
            fetchTask.cancel();
            fetchTask = null;
        }

        callback = null;

        EventBus.getDefault().unregister(this);
    }

    final void onLoaded(){
        // count stays 0 when no ids arrived, so an empty page is reported through onSuccess, not
        // as a failure.
        int count = 0;

        if(commentIds != null && commentIds.size() > 0){
            count = commentIds.size();

            // ascending with refresh calls resetReplies, ascending alone prependReplies,
            // descending with refresh replaceReplies, descending alone appendReplies; e.g.
            // ascending=false and refresh=false calls appendReplies.
            if(ascending){
                if(refresh){
                    CommentCache.getInstance().resetReplies(postId, commentIds,
                            comments);
                }
                else{
                    CommentCache.getInstance().prependReplies(postId, commentIds,
                            comments);
                }
            }
            else{
                if(refresh){
                    CommentCache.getInstance().replaceReplies(postId,
                            commentIds, comments);
                }
                else{
                    CommentCache.getInstance().appendReplies(postId,
                            commentIds, comments);
                }
            }
        }

        if(callback != null){
            // count is the number of ids in the page; e.g. 20 ids gives onSuccess(this, 20).
            callback.onSuccess(this, count);
        }

        release();
    }

    public int start(){
        int newId = GetCommentHelper.getComments(token, postId, userId, ascending);
        // A negative id means the query was not queued; the task releases and returns -1 without
        // calling the callback.
        if(newId < 0){
            release();
            return -1;
        }

        requestId = newId;
        return requestId;
    }

    public long getPostId() {
        return postId;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void onEventMainThread(CommentListResponse event){
        // Only the response whose status equals this task's request id is handled; others belong
        // to other requests.
        if(event.getStatus() != requestId){
            return;
        }

        // Cleared before handling, so release does not try to cancel a request that has already
        // answered.
        requestId = 0;

        if(event.getCode() == ErrorCode.NO_ERROR.getCode()){
            commentIds = event.getIds();
            comments = event.getComments();

            // Gathers comment map keys for which PostManager returns no holder; those keys are
            // handed to the CommentLoader.
            Set<Long> uids = new HashSet<Long>();
            if(comments != null && comments.size() > 0){
                for(long cid : comments.keySet()){
                    PostHolder post = PostManager.getInstance().getPost(cid);
                    if(post == null){
                        uids.add(cid);
                    }
                }
            }

            if(uids.size() > 0){
                CommentLoader task = new CommentLoader(token, uids,
                        new CommentFetchListener(this));
                // A negative startQuery result is reported as INTERNAL_ERROR; otherwise the loader
                // is kept so release can cancel it.
                if(task.startQuery() < 0){
                    notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
                }
                else{
                    fetchTask = task;
                }
            }
            else{
                // Nothing is missing, so the page is merged into the cache right away.
                onLoaded();
            }
        }
        else{
            notifyFailure(event.getCode(), event.getMessage());
        }
    }
}
