/*
 * Passes a ResourceLoadTask's outcome to its PostUserTask. Both paths first clear the owner's
 * resourceTask so the owner's release skips the finished task. Success then continues with
 * fetchUsers on the uncached resource authors, and failure goes to notifyFailure.
 */
package com.telmevo.channel.loader;

class ResourceLoadAdapter implements ResourceLoadCallback {
    final PostUserTask owner;

    ResourceLoadAdapter(PostUserTask owner){
        this.owner = owner;
    }

    @Override
    public void onComplete(ResourceLoadTask task) {
        owner.resourceTask = null;

        owner.fetchUsers(task.collectMissingUserIds());
    }

    @Override
    public void onError(ResourceLoadTask task, int error, String errorMsg) {
        owner.resourceTask = null;
        owner.notifyFailure(error, errorMsg);
    }
}
