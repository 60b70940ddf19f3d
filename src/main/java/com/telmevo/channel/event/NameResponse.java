/*
 * Response carrying one name string, stored as given, beside the inherited code, message and
 * status.
 */
package com.telmevo.channel.event;

public class NameResponse extends BaseResponse {

    private String name;

    public NameResponse(int code, String message, int status, String name){
        super(code, message, status);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
