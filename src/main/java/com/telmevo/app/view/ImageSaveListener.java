/*
 * Each tap requests the image at activity.imageUrl through the shared Volley ImageLoader, and
 * SaveImageListener receives the result.
 */
package com.telmevo.app.view;

import android.view.View;

import com.telmevo.common.RequestManager;

class ImageSaveListener implements View.OnClickListener {
    final ImageActivity activity;

    ImageSaveListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RequestManager.getImageLoader().get(activity.imageUrl, new SaveImageListener(activity));
    }
}
