/*
 * Mutable wrapper around a single Video value, read and replaced through its getter and setter.
 */
package com.telmevo.channel.entity;

import com.telmevo.channel.model.Video;

public class VideoHolder {
    private Video video;

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }
}
