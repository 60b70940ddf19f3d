/*
 * Closes ImageActivity on each tap of the view it is attached to.
 */
package com.telmevo.app.view;

import android.view.View;

class ImageCloseListener implements View.OnClickListener {
    final ImageActivity activity;

    ImageCloseListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
