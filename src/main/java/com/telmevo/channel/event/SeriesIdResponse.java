package com.telmevo.channel.event;

/**
 * Response carrying a series id along with the base result fields.
 */
public class SeriesIdResponse extends BaseResponse {

    private long seriesId;

    public SeriesIdResponse(int code, String message, int status, long seriesId) {
        super(code, message, status);
        this.seriesId = seriesId;
    }

    public long getSeriesId() {
        return seriesId;
    }
}
