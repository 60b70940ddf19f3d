/*
 * Pairs a Series with a list of Long ids, both set at construction and replaceable later. The list
 * is kept as the reference passed in, so later changes the caller makes to that list show through
 * getIds.
 */
package com.telmevo.channel.entity;

import com.telmevo.channel.model.Series;

import java.util.List;

public class SeriesHolder {
    private Series series;
    private List<Long> ids;

    public SeriesHolder(Series series, List<Long> ids){
        this.series = series;
        this.ids = ids;
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        this.series = series;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public List<Long> getIds() {
        return ids;
    }
}
