/*
 * Posts a new comment through AddCommentHelper. Once the server answers with the new comment's id,
 * it builds a local Comment from the values given at construction and puts it into CommentCache.
 * start queues the request, and the CommentAddEvent whose status matches arrives on the main
 * thread. commit or notifyFailure then calls the listener once and releases the request and the
 * EventBus registration.
 */
package com.telmevo.channel.loader;

import com.telmevo.channel.cache.CommentCache;
import com.telmevo.channel.event.CommentAddEvent;
import com.telmevo.channel.model.Comment;
import com.telmevo.channel.request.AddCommentHelper;
import com.telmevo.common.ErrorCode;

import de.greenrobot.event.EventBus;

public class CommentTask {
    private int requestId = 0;

    private String token;
    private long postId;
    private String text;
    private long mediaId;
    private int mediaType;
    private long replyToId;
    private CommentTaskCallback listener;

    private long authorId;
    /**
     * Id assigned by the server, taken from the response; it stays 0 until then.
     */
    private long commentId;

    public CommentTask(String token, long postId, String text,
            long mediaId, int mediaType, long replyToId, long authorId, CommentTaskCallback listener){
        this.token = token;
        this.postId = postId;
        this.text = text;
        this.mediaId = mediaId;
        this.mediaType = mediaType;
        this.replyToId = replyToId;
        this.authorId = authorId;

        this.listener = listener;

        // Registered with priority 100 at construction; release unregisters it.
        EventBus.getDefault().register(this, 100);
    }

    private void notifyFailure(int errorCode, String errorMessage){
        if(listener != null){
            listener.onError(this, errorCode, errorMessage);
        }
        release();
    }

    private void release(){
        if(requestId > 0){
            AddCommentHelper.cancel(requestId);
            requestId = 0;
        }

        listener = null;

        EventBus.getDefault().unregister(this);
    }

    private void commit(){
        // A non-positive id (e.g. 0) skips the cache write, but the listener still gets
        // onComplete.
        if(commentId > 0){
            Comment comment = new Comment(commentId);

            comment.setAuthorId(authorId);
            if(text != null){
                comment.setTxt(text);
            }

            // Media is attached only when both id and type are positive; e.g. mediaId 12 with
            // mediaType 0 leaves the comment without media.
            if(mediaId > 0 && mediaType > 0){
                comment.setObjId(mediaId);
                comment.setObjType(mediaType);
            }

            // A replyToId of 0 or less leaves the comment without a reference id.
            if(replyToId > 0){
                comment.setRefId(replyToId);
            }

            CommentCache.getInstance().putComment(postId, comment);
        }

        if(listener != null){
            listener.onComplete(this);
        }

        release();
    }

    public int start(){
        int newId = AddCommentHelper.addComment(token, postId, text,
                mediaId, mediaType, replyToId);
        // A negative id means the request was not queued; the task releases and returns -1 without
        // calling the listener.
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

    public void onEventMainThread(CommentAddEvent event){
        if(event.getStatus() != requestId){
            return;
        }

        // Cleared before handling, so release does not try to cancel a request that has already
        // answered.
        requestId = 0;

        if(event.getCode() != ErrorCode.NO_ERROR.getCode()){
            notifyFailure(event.getCode(), event.getMessage());
            return;
        }

        commentId = event.getCommentId();

        commit();
    }
}
