/*
 * Interface that a CourseLoader reports through; both methods hand back the loader that finished.
 */
package com.telmevo.channel.loader;

/**
 * Receives the single outcome of a CourseLoader: completion, or an error code with a message.
 */
public interface CourseLoaderCallback {
    public void onComplete(CourseLoader task);
    public void onError(CourseLoader task, int error, String errorMsg);
}
