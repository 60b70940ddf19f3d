package com.telmevo.app.view;

import android.view.View;

import com.shehabic.droppy.a_2;
import com.telmevo.app.R;

class PostMenuItemListener implements a_2 {

    final PostActivity activity;

    PostMenuItemListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(View v, int id) {
        // Ids other than the two sort items are ignored.
        if (id == R.id.item_sort_desc) {
            activity.setSortDescending();
        } else if (id == R.id.item_sort_asc) {
            activity.setSortAscending();
        }
    }
}
