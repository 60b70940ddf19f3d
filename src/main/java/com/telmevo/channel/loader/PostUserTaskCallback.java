/*
 * Receives the outcome of a PostUserTask: completion after posts and users are cached, or an error
 * code with its message.
 */
package com.telmevo.channel.loader;

public interface PostUserTaskCallback {
    public void onComplete(PostUserTask task);
    public void onError(PostUserTask task, int error, String errorMsg);
}
