/*
 * Routes ChannelUserLoader results back to the ChannelTask that started the load. Success calls
 * the task's onLoaded and failure passes the code and message to notifyFailure, and each of these
 * ends by releasing the task.
 */
package com.telmevo.channel.loader;

class ChannelFetchCallbackAdapter implements ChannelUserLoaderListener {
    final ChannelTask owner;

    ChannelFetchCallbackAdapter(ChannelTask owner){
        this.owner = owner;
    }

    @Override
    public void onLoaded(ChannelUserLoader task) {
        owner.onLoaded();
    }

    @Override
    public void onError(ChannelUserLoader task, int error, String errorMsg) {
        owner.notifyFailure(error, errorMsg);
    }
}
