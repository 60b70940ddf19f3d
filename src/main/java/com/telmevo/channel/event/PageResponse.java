package com.telmevo.channel.event;

public class PageResponse extends BaseResponse {

    private long beginTime;
    private long endTime;
    private int pageNo;
    private int pageSize;
    private int total;

    /**
     * Stores paging values and a time window as given. Nothing checks that begin precedes end or
     * that the page number, size or total are non-negative.
     */
    public PageResponse(int code, String message, int status, long beginTime, long endTime, int pageNo, int pageSize, int total) {
        super(code, message, status);
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.total = total;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }
}
