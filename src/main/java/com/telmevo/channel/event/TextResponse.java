/*
 * Response carrying one string; the constructor's data argument is stored and returned by getText.
 */
package com.telmevo.channel.event;

public class TextResponse extends BaseResponse {

    private String text;

    public TextResponse(int code, String message, int status, String data){
        super(code, message, status);
        this.text = data;
    }

    public String getText() {
        return text;
    }
}
