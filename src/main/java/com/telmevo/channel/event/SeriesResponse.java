/*
 * Response carrying series by id and, in a second map, a list of chapter ids for each series id.
 * Both fields start null and are package-visible, and the constructor overwrites them with its
 * arguments as given.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Series;

import java.util.List;
import java.util.Map;

public class SeriesResponse extends BaseResponse {

    Map<Long, Series> series = null;
    Map<Long, List<Long>> seriesChapters = null;

    public SeriesResponse(int code, String message, int status, Map<Long, Series> series, Map<Long, List<Long>> seriesChapters) {
        super(code, message, status);
        this.series = series;
        this.seriesChapters = seriesChapters;
    }

    public Map<Long, Series> getSeries() {
        return series;
    }

    public Map<Long, List<Long>> getSeriesChapters() {
        return seriesChapters;
    }
}
