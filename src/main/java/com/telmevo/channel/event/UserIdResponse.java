package com.telmevo.channel.event;

/**
 * Response carrying a user id along with the base result fields.
 */
public class UserIdResponse extends BaseResponse {

    private long userId;

    public UserIdResponse(int code, String message, int status, long userId) {
        super(code, message, status);
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
