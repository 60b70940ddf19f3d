/*
 * Response with only the code, message and status of BaseResponse.
 */
package com.telmevo.channel.event;

public class BlankResponse extends BaseResponse {

    public BlankResponse(int code, String message, int status) {
        super(code, message, status);
    }
}
