package com.telmevo.channel.event;

/**
 * Response carrying a message id along with the base result fields.
 */
public class MessageIdResponse extends BaseResponse {

    private long messageId;

    public MessageIdResponse(int code, String message, int status, long messageId) {
        super(code, message, status);
        this.messageId = messageId;
    }

    public long getMessageId() {
        return messageId;
    }
}
