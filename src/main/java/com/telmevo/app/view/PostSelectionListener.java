/*
 * Passes the chosen position from a choice list to the activity, which opens the image picker for
 * it.
 */
package com.telmevo.app.view;

import com.telmevo.app.widget.ChoiceListener;

class PostSelectionListener implements ChoiceListener {

    final PostActivity activity;

    PostSelectionListener(PostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChoiceSelected(int position) {
        activity.launchImagePicker(position);
    }
}
