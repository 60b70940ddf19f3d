/*
 * Click handler that retries the channel list fetch by calling the fragment's refreshChannels.
 */
package com.telmevo.app.view;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ChannelFragment fragment;
    
    RefreshClickListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.refreshChannels();
    }
}
