/*
 * Fetches channels by id, then the uncached authors of those channels, puts both into the shared
 * caches and reports to a listener. startQuery sends the channel read; its response handler either
 * delivers at once or sends a user read, and the user response handler then delivers. Pending
 * request ids are kept so responses on the EventBus can be matched and release can cancel them.
 * Every end path runs release, which unregisters the loader, so each instance serves one query.
 */
package com.telmevo.channel.loader;

import de.greenrobot.event.EventBus;
import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.event.ChannelMapResponse;
import com.telmevo.channel.model.Channel;
import com.telmevo.channel.request.ReadChannelHelper;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.UsersLoadedEvent;
import com.telmevo.user.model.User;
import com.telmevo.user.remote.ReadUsersHelper;
import com.telmevo.user.session.SessionManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 加载导览信息。首先拉取导览信息，然后加载用户信息。
 * 
 */
public class ChannelUserLoader {
	private int requestId = 0;
	private int userRequestId = 0;

	private String token;
	private Set<Long> channelIds;
	private ChannelUserLoaderListener listener;

	// 导览信息
	private Map<Long, Channel> channelsById;
	private Map<Long, User> usersById;

	public ChannelUserLoader(String token, Set<Long> channelIds,
			ChannelUserLoaderListener listener) {
		this.token = token;
		this.channelIds = channelIds;
		this.listener = listener;
		EventBus.getDefault().register(this, 100);
	}

	private void notifyFailure(int errorCode, String errorMessage) {
		if (listener != null) {
			listener.onError(this, errorCode, errorMessage);
		}
		release();
	}

	/**
	 * Only requests whose id is still positive are cancelled; the handlers zero an id when its
	 * response arrives.
	 */
	private void release() {
		if (requestId > 0) {
			ReadChannelHelper.cancelReadChannel(requestId);
			requestId = 0;
		}
		if (userRequestId > 0) {
			ReadUsersHelper.cancelRequest(userRequestId);
			userRequestId = 0;
		}
		listener = null;
		EventBus.getDefault().unregister(this);
	}

	private void deliver() {
		if (channelsById != null && channelsById.size() > 0) {
			// Caches are filled before onLoaded, so the listener reads results from them, not from
			// this object.
			ChannelCache.getInstance().updateChannels(channelsById);
		}
		if (usersById != null && usersById.size() > 0) {
			SessionManager.getInstance().cacheUsers(usersById);
		}
		if (listener != null) {
			listener.onLoaded(this);
		}
		release();
	}

	public int startQuery() {
		int queryRet = ReadChannelHelper
				.requestReadChannel(token, channelIds);
		// A failed send calls no listener method; the caller sees only the -1.
		if (queryRet < 0) {
			release();
			return -1;
		} else {
			this.requestId = queryRet;
			return this.requestId;
		}
	}

	public void onEventMainThread(ChannelMapResponse response) {
		if (response.getStatus() == this.requestId) {
			this.requestId = 0;
			if (response.getCode() != ErrorCode.NO_ERROR.getCode()) {
				notifyFailure(response.getCode(), response.getMessage());
			} else {
				Set<Long> userIds = new HashSet<Long>();
				this.channelsById = response.getChannels();
				if (this.channelsById != null && this.channelsById.size() > 0) {
					// 预加载用户
					Iterator<Long> it = this.channelsById.keySet().iterator();
					while (it.hasNext()) {
						Long curId = it.next();
						Channel curChannel = this.channelsById.get(curId);
						Long authorId = curChannel.getAuthorId();
						// Ids of 0 or below and authors already in the session are skipped, and
						// the set drops repeats: channels with authors 7, 7 and 0 give {7}.
						if (authorId != null
								&& authorId > 0l
								&& SessionManager.getInstance().getUser(
										authorId) == null) {
							userIds.add(authorId);
						}
					}
				}
				if (userIds.size() == 0) {
					deliver();
				} else {
					int userRet = ReadUsersHelper.readUsers(token, userIds, 1);
					if (userRet < 0) {
						// Channels already fetched are not cached on this path, since only deliver
						// writes them.
						notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
					} else {
						userRequestId = userRet;
					}
				}
			}
		}
	}

	public void onEventMainThread(UsersLoadedEvent event) {
		if (event.getRequestId() == this.userRequestId) {
			this.userRequestId = 0;
			if (event.getCode() == ErrorCode.NO_ERROR.getCode()) {
				this.usersById = event.getUsers();
				deliver();
			} else {
				notifyFailure(event.getCode(), event.getMessage());
			}
		}
	}
}
