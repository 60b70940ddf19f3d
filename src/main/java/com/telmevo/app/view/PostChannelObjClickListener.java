/*
 * Forwards a click on the view it is attached to into the post activity's channel object picker.
 */
package com.telmevo.app.view;

import android.view.View;

class PostChannelObjClickListener implements View.OnClickListener {

    final PostActivity activity;

    PostChannelObjClickListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openChannelObjPicker();
    }
}
