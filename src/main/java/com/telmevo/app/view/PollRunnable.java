/*
 * Polls session restore every 100 ms on the fragment's handler while restoreSession returns a
 * positive value; otherwise it stops polling and loads the channel list.
 */
package com.telmevo.app.view;

import com.telmevo.user.session.SessionManager;

class PollRunnable implements Runnable {
    final ChannelFragment fragment;

    PollRunnable(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SessionManager sesMng = SessionManager.getInstance();
        if (sesMng.restoreSession() > 0) {
            fragment.pollHandler.postDelayed(fragment.pollRunnable, 100); // reset poll
        } else { // end poll
            fragment.pollHandler.removeCallbacks(fragment.pollRunnable);
            // Clearing the fragment's handler and runnable stops onCreateView from polling again
            // on later view creations.
            fragment.pollHandler = null;
            fragment.pollRunnable = null;
            fragment.refreshChannels();
        }
    }
}
