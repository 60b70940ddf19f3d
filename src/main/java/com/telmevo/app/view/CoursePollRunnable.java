/*
 * Polls SessionManager.restoreSession on the fragment's handler. Once the result is no longer
 * positive, it stops polling and starts the course fetch through handleLoadFailure.
 */
package com.telmevo.app.view;

import com.telmevo.user.session.SessionManager;

class CoursePollRunnable implements Runnable {
    final CourseFragment fragment;

    CoursePollRunnable(CourseFragment fragment) {
        this.fragment = fragment;
    }

    // Re-checks every 100 ms until the session is no longer pending.
    @Override
    public void run() {
        int res = SessionManager.getInstance().restoreSession();
        if (res > 0) {
            fragment.handler.postDelayed(fragment.pollTask, 100);
        } else {
            // Removes any queued copy of the task before the fields are nulled.
            fragment.handler.removeCallbacks(fragment.pollTask);
            // The null fields make the fragment skip its own removeCallbacks in onDestroy.
            fragment.handler = null;
            fragment.pollTask = null;
            fragment.handleLoadFailure();
        }
    }
}
