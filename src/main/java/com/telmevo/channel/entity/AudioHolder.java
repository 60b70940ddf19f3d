/*
 * Mutable wrapper around a single Audio value, read and replaced through its getter and setter.
 */
package com.telmevo.channel.entity;

import com.telmevo.channel.model.Audio;

public class AudioHolder {
    private Audio audio;

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }
}
