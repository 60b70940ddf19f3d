/*
 * Forwards a click on the view it is attached to into the add-post activity's channel chooser.
 */
package com.telmevo.app.view;

import android.view.View;

class AddPostChannelClickListener implements View.OnClickListener {

    final AddPostActivity activity;

    AddPostChannelClickListener(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseChannelObject();
    }
}
