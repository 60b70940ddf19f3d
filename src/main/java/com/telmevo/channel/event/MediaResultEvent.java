/*
 * Event that names one media object by its type code and id, together with BaseResponse's result
 * fields.
 */
package com.telmevo.channel.event;

/**
 * Reports that loading the media object (objectType, objectId) finished. It is posted for audio,
 * video and offline games.
 */
public class MediaResultEvent extends BaseResponse {

    /**
     * objectType and objectId are set only by the constructor and read through their getters.
     */
    private int objectType;
    private long objectId;

    public MediaResultEvent(int code, String message, int status, int objectType, long objectId) {
        super(code, message, status);
        this.objectType = objectType;
        this.objectId = objectId;
    }

    public int getObjectType() {
        return objectType;
    }

    public long getObjectId() {
        return objectId;
    }
}
