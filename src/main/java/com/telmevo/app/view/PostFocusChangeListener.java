/*
 * Passes every focus change of the watched view, with the view and its new state, on to the post
 * activity.
 */
package com.telmevo.app.view;

import android.view.View;

class PostFocusChangeListener implements View.OnFocusChangeListener {

    final PostActivity activity;

    PostFocusChangeListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.onEditFocusChanged(v, hasFocus);
    }
}
