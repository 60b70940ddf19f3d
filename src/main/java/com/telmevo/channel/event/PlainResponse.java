/*
 * Response with only the code, message and status of BaseResponse.
 */
package com.telmevo.channel.event;

public class PlainResponse extends BaseResponse {

    public PlainResponse(int code, String message, int status){
        super(code, message, status);
    }
}
