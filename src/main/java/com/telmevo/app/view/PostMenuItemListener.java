/*
 * Maps the post screen's drop-down menu choices to a descending or ascending sort in the post
 * activity.
 */
package com.telmevo.app.view;

import android.view.View;

import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.telmevo.app.R;

class PostMenuItemListener implements DroppyClickCallbackInterface {

    final PostActivity activity;

    PostMenuItemListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(View v, int id) {
        if (id == R.id.item_sort_desc) {
            activity.setSortDescending();
        } else if (id == R.id.item_sort_asc) {
            activity.setSortAscending();
        }
    }
}
