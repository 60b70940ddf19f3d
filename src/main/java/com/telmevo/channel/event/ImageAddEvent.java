/*
 * Event carrying the id of a newly added image with BaseResponse's code, message and status, read
 * through getImageId.
 */
package com.telmevo.channel.event;

/**
 * Result of adding an image, carrying the new image id along with the base result fields.
 */
public class ImageAddEvent extends BaseResponse {

    private long imageId;

    public ImageAddEvent(int code, String message, int status, long imageId){
        super(code, message, status);
        this.imageId = imageId;
    }

    public long getImageId() {
        return imageId;
    }
}
