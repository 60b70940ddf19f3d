/*
 * Response carrying an int index; the index can be replaced after construction through setIndex.
 */
package com.telmevo.channel.event;

public class IndexResponse extends BaseResponse {

    private int index;

    public IndexResponse(int code, String message, int status, int index) {
        super(code, message, status);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
