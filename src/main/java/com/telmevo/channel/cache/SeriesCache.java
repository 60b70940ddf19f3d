/*
 * Caches series and their ordered episode id lists by series id, filled through update and read by
 * EpisodeQueue to count and index episodes. Lookups of an uncached series fall back to 0 or null
 * rather than throwing.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.entity.SeriesHolder;
import com.telmevo.channel.model.Series;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeriesCache {
    private Map<Long, SeriesHolder> entries;
    private static SeriesCache instance = new SeriesCache();

    public SeriesCache() {
        entries = new HashMap<>();
    }

    public static SeriesCache getInstance() {
        return instance;
    }

    /**
     * Returns 0 for an uncached series or a null id list.
     */
    public int getEpisodeCount(long seriesId) {
        int count = 0;
        SeriesHolder holder = entries.get(seriesId);
        if (holder == null) return count;
        List<Long> ids = holder.getIds();
        if (ids != null) count = ids.size();
        return count;
    }

    /**
     * Returns 0 when the series is uncached, has no id list, or the index lies outside 0..size-1.
     */
    public long getEpisodeId(long seriesId, int episodeIndex) {
        long targetId = 0;
        SeriesHolder holder = entries.get(seriesId);
        if (holder == null) return targetId;
        List<Long> ids = holder.getIds();
        if (ids != null && episodeIndex >= 0 && episodeIndex < ids.size()) {
            targetId = ids.get(episodeIndex);
        }
        return targetId;
    }

    public void update(Map<Long, Series> seriesMap, Map<Long, List<Long>> episodeIdLists) {
        if (seriesMap != null && seriesMap.size() > 0) {
            for (Long sId : seriesMap.keySet()) {
                Series s = seriesMap.get(sId);
                // episodeIdLists must be non-null whenever seriesMap has entries; a series without
                // a list gets null ids and so counts as zero episodes.
                List<Long> ids = episodeIdLists.get(sId);
                SeriesHolder holder = entries.get(sId);
                if (holder == null) {
                    holder = new SeriesHolder(s, ids);
                    entries.put(sId, holder);
                } else {
                    // Existing holders are updated in place, so both fields are replaced, ids
                    // included even when they are null.
                    holder.setSeries(s);
                    holder.setIds(ids);
                }
            }
        }
    }

    public Series getSeries(long seriesId) {
        SeriesHolder holder = entries.get(seriesId);
        if (holder == null) return null;
        return holder.getSeries();
    }
}
