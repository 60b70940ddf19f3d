/*
 * Finishes a comment submission for the post screen. On success it closes the loading dialog,
 * resets the post state, shows a success toast and may request more comments for the post. On
 * failure it closes the dialog and shows a failure toast, leaving the entered post state as it is.
 */
package com.telmevo.app.view;

import com.telmevo.app.R;
import com.telmevo.app.auth.AppUtils;
import com.telmevo.app.publish.PostListener;
import com.telmevo.app.publish.PostTask;
import com.telmevo.channel.cache.CommentCache;
import com.telmevo.common.ToastHelper;

class PostSubmitCallback implements PostListener {

    final PostActivity activity;

    PostSubmitCallback(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PostTask task) {
        // The dialog may not have been created, so it is dismissed only when present.
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();
        activity.resetPostState();

        ToastHelper.getInstance().showLong(activity.getString(R.string.action_success));

        // The count comes from the comment cache for this post, with the same false flag used in
        // the request below.
        int count = CommentCache.getInstance().getCount(activity.postId, false);
        // For example, a count of 0 or 23 triggers a request, while a count of 40 does not.
        if (count == 0 || count % 20 != 0) {
            // request comments unless the cache ends on a full page of 20
            CommentCache.getInstance().requestMore(AppUtils.getUserKey(), activity.postId, false);
        }
    }

    @Override
    public void onError(PostTask task, int code, String message) {
        if (activity.loadingDialog != null)
            activity.loadingDialog.dismiss();

        ToastHelper.getInstance().showLong(activity.getString(R.string.action_failed));
    }
}
