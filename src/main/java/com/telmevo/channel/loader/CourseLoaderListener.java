/*
 * Adapts PostUserTaskCallback to CourseLoader, passing PostUserTask outcomes straight on.
 */
package com.telmevo.channel.loader;

/**
 * Forwards a PostUserTask outcome to its CourseLoader: completion goes to deliver, and errors go
 * to notifyFailure.
 */
class CourseLoaderListener implements PostUserTaskCallback {
    final CourseLoader owner;

    CourseLoaderListener(CourseLoader owner){
        this.owner = owner;
    }

    @Override
    public void onComplete(PostUserTask task) {
        // deliver takes no arguments, so the owner works from its own state.
        owner.deliver();
    }

    @Override
    public void onError(PostUserTask task, int error, String errorMsg) {
        owner.notifyFailure(error, errorMsg);
    }
}
