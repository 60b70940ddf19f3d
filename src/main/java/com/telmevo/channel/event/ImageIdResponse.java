package com.telmevo.channel.event;

/**
 * Response carrying an image id along with the base result fields.
 */
public class ImageIdResponse extends BaseResponse {

    private long imageId;

    public ImageIdResponse(int code, String message, int status, long imageId) {
        super(code, message, status);
        this.imageId = imageId;
    }

    public long getImageId() {
        return imageId;
    }


}
