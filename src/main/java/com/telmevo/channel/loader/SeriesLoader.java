/*
 * Builds a channel's episode queue by fetching the channel's item list, then any series missing
 * from SeriesCache, then every unseen single item or series episode absent for sourceType. It
 * finally stores the queue and series into the caches before telling the listener. Each request is
 * matched by its own id field: queryRequestId for the list and batchRequestId for the series read.
 * requestId is only a handle returned to the caller. seenIds and pendingFetches are shared by both
 * response handlers, so an id found in either place is fetched once, in one ResourceLoadTask.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.EpisodeQueue;
import com.telmevo.channel.cache.QueueItem;
import com.telmevo.channel.cache.SeriesCache;
import com.telmevo.channel.event.ItemListResponse;
import com.telmevo.channel.event.SeriesResponse;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.channel.model.Series;
import com.telmevo.channel.request.ChannelGetObj;
import com.telmevo.channel.request.ReadSeriesHelper;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 加载系列课程信息。首先拉取导览信息，然后加载资源。
 */
public class SeriesLoader {
	private int requestId = 0;
	private int queryRequestId = 0;
	private int batchRequestId = 0;

	private String token;
	private long channelId;
	private int sourceType;
	private SeriesLoaderListener listener;

	private List<QueueItem> seriesEntries;
	private Map<Long, Series> seriesById;
	private Map<Long, List<Long>> childIdsByParent;

	/**
	 * Shared by both handlers: single item 4 plus missing series 9 with chapters [4, 5] yield
	 * fetch keys for 4 and 5 only.
	 */
	private Set<Long> seenIds = new HashSet<Long>();
	private List<ResourceKey> pendingFetches = new ArrayList<ResourceKey>();

	public SeriesLoader(String token, long channelId, int sourceType, SeriesLoaderListener listener) {
		this.token = token;
		this.channelId = channelId;
		this.sourceType = sourceType;
		this.listener = listener;
		EventBus.getDefault().register(this, 100);
	}

	final void notifyFailure(int errorCode, String errorMessage) {
		if (listener != null) {
			listener.onError(this, errorCode, errorMessage);
		}
		release();
	}

	private void release() {
		// Cancels the list and series reads still pending; clearing the listener drops later
		// callbacks.
		if (queryRequestId > 0) {
			ChannelGetObj.cancel(queryRequestId);
			queryRequestId = 0;
		}
		if (batchRequestId > 0) {
			ReadSeriesHelper.cancel(batchRequestId);
			batchRequestId = 0;
		}
		listener = null;
		requestId = 0;
		EventBus.getDefault().unregister(this);
	}

	/**
	 * When no series read was needed, seriesById and childIdsByParent are still null when passed
	 * to the cache.
	 */
	final void finish() {
		EpisodeQueue.getInstance().setQueue(channelId, seriesEntries);
		SeriesCache.getInstance().update(seriesById, childIdsByParent);
		if (listener != null) {
			listener.onLoaded(this);
		}
		release();
	}

	/**
	 * Every pending key uses sourceType; with no keys, the load finishes at once.
	 */
	private void fetchPending() {
		if (pendingFetches.size() > 0) {
			ResourceLoadTask task = new ResourceLoadTask(token, pendingFetches, new SeriesLoaderCallback(this), true);
			int taskRet = task.start();
			if (taskRet < 0) {
				notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
			}
		} else {
			finish();
		}
	}

	public long getChannelId() {
		return channelId;
	}

	public int startQuery() {
		int queryRet = ChannelGetObj.request(token, channelId);
		if (queryRet < 0) {
			release();
			return -1;
		} else {
			this.queryRequestId = queryRet;
			// Random handle for the caller, readable through getRequestId until release resets it
			// to 0; events are matched on queryRequestId instead.
			this.requestId = CommonUtil.randomNumber();
			return this.requestId;
		}
	}

	public int getRequestId() {
		return this.requestId;
	}

	public void onEventMainThread(SeriesResponse response) {
		// Only the series read's response matches, and clearing its id first keeps a repeat from
		// being handled again.
		if (response.getStatus() == this.batchRequestId) {
			this.batchRequestId = 0;
			if (response.getCode() == ErrorCode.NO_ERROR.getCode()) {
				this.seriesById = response.getSeries();
				this.childIdsByParent = response.getSeriesChapters();
				if (childIdsByParent != null && childIdsByParent.size() > 0) {
					Iterator<Long> keyIt = childIdsByParent.keySet().iterator();
					while (keyIt.hasNext()) {
						Long seriesId = keyIt.next();
						List<Long> epIds = childIdsByParent.get(seriesId);
						if (epIds != null && epIds.size() > 0) {
							Iterator<Long> epIt = epIds.iterator();
							while (epIt.hasNext()) {
								Long epId = epIt.next();
								// Episodes already present for sourceType or already queued are
								// skipped.
								if (!ModelUtils.existsForType(sourceType, epId) && !seenIds.contains(epId)) {
									seenIds.add(epId);
									ResourceKey epKey = new ResourceKey(sourceType, epId);
									pendingFetches.add(epKey);
								}
							}
						}
					}
				}
				fetchPending();
			} else {
				notifyFailure(response.getCode(), response.getMessage());
			}
		}
	}

	public void onEventMainThread(ItemListResponse response) {
		if (response.getStatus() == this.queryRequestId) {
			this.queryRequestId = 0;
			if (response.getCode() == ErrorCode.NO_ERROR.getCode()) {
				this.seriesEntries = response.getItems();
				Set<Long> missingSeriesIds = new HashSet<Long>();
				if (seriesEntries != null && seriesEntries.size() > 0) {
					Iterator<QueueItem> it = this.seriesEntries.iterator();
					while (it.hasNext()) {
						QueueItem curSeries = it.next();
						// Multi-episode items need their series record first; their episodes are
						// found only after the series read returns.
						if (curSeries.multiEpisode) {
							if (SeriesCache.getInstance().getSeries(curSeries.objectId) == null) {
								missingSeriesIds.add(curSeries.objectId);
							}
						} else {
							if (!ModelUtils.existsForType(sourceType, curSeries.objectId)
									&& !seenIds.contains(curSeries.objectId)) {
								seenIds.add(curSeries.objectId);
								ResourceKey key = new ResourceKey(sourceType, curSeries.objectId);
								pendingFetches.add(key);
							}
						}
					}
				}
				// The series read, if any, must finish before fetching, so its episodes join the
				// same batch.
				if (missingSeriesIds.size() > 0) {
					int batchRet = ReadSeriesHelper.readSeries(this.token, missingSeriesIds);
					if (batchRet < 0) {
						notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
					} else {
						this.batchRequestId = batchRet;
					}
				} else {
					fetchPending();
				}
			} else {
				notifyFailure(response.getCode(), response.getMessage());
			}
		}
	}
}
