/*
 * Opens the full image screen for an image attached to a comment, passing the image URL under
 * "Url". The Image is the object found in the cache when the row was bound.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.channel.model.Image;

class ImageCommentClickListener implements View.OnClickListener {

    final PostDetailAdapter adapter;
    final Image image;

    ImageCommentClickListener(PostDetailAdapter postDetailAdapter, Image image) {
        adapter = postDetailAdapter;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity,
                ImageActivity.class);
        intent.putExtra("Url", image.getImg());
        adapter.activity.startActivity(intent);
    }
}
