/*
 * Opens the full image screen when the post header's cover image is tapped, passing the image URL
 * under "Url". The Image is the one the header was bound with.
 */
package com.telmevo.app.view;

import android.content.Intent;
import android.view.View;

import com.telmevo.channel.model.Image;

class ImagePostClickListener implements View.OnClickListener {

    final PostDetailAdapter adapter;
    final Image image;

    ImagePostClickListener(PostDetailAdapter postDetailAdapter, Image image) {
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
