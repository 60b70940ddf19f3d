/*
 * Holds cached channels by id plus two orderings of ids, the full channel list and the followed
 * list, and runs the requests behind them. startChannelListRequest drives one ChannelTask at a
 * time, startFollowedListRequest one ChannelLoader, and followChannel one ChannelDetailLoader per
 * channel. Each reports through a small callback class into the package-private on... methods,
 * which post events on the greenrobot EventBus. Results are stored through updateChannels,
 * updateChannelList and updateFollowedList; only updateChannels creates holders, so it has to run
 * before the list updates can refresh a channel's fields.
 */
package com.telmevo.channel.cache;

import com.telmevo.channel.event.ChannelIdResponse;
import com.telmevo.channel.event.EmptyResponse;
import com.telmevo.channel.event.PlainResponse;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.loader.ChannelDetailLoader;
import com.telmevo.channel.loader.ChannelLoader;
import com.telmevo.channel.loader.ChannelDetailLoaderCallback;
import com.telmevo.channel.loader.ChannelTask;
import com.telmevo.channel.loader.ChannelTaskCallback;
import com.telmevo.channel.loader.FollowUpdater;
import com.telmevo.channel.loader.FollowUpdaterCallback;
import com.telmevo.channel.model.Channel;
import com.telmevo.channel.flags.MemberFlag;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelCache {
    private Map<Long, ChannelHolder> channels;
    /**
     * Ids of the full list in display order; getChannelByListIndex reads through it and
     * getChannelListSize reports its length.
     */
    private List<Long> channelOrder;
    private List<Long> followedOrder;
    /**
     * Follow requests in flight, keyed by channel id; an entry is added only after a successful
     * start and removed by either callback.
     */
    private Map<Long, ChannelDetailLoader> pendingFollowRequests;
    /**
     * The one ChannelLoader started by startFollowedListRequest that is still current; its
     * callbacks act only when they come from this loader.
     */
    private ChannelLoader channelRequest;
    /**
     * The one ChannelTask started by startChannelListRequest that is still current, compared by
     * identity in the callbacks.
     */
    private ChannelTask listRequest;
    private static ChannelCache instance = new ChannelCache();

    public ChannelCache() {
        channels = new HashMap<>();
        channelOrder = new ArrayList<>();
        followedOrder = new ArrayList<>();
        pendingFollowRequests = new HashMap<>();
    }

    public static ChannelCache getInstance() {
        return instance;
    }

    /**
     * Posts a PlainResponse; it is also used for success, with the no-error code and an empty
     * message, by the list and favorite callbacks.
     */
    void postError(int errorCode, String errorMessage) {
        PlainResponse event = new PlainResponse(errorCode, errorMessage, 0);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    void onListRequestSucceeded(ChannelTask task) {
        // The identity check drops results from a task that has since been cancelled or replaced,
        // so only the current request clears the field and posts.
        if (listRequest == task) {
            listRequest = null;
            postError(ErrorCode.NO_ERROR.getCode(), "");
        }
    }

    void onListRequestFailed(ChannelTask task, int errorCode, String errorMessage) {
        if (listRequest == task) {
            listRequest = null;
            postError(errorCode, errorMessage);
        }
    }

    void onChannelRequestSucceeded(ChannelLoader loader) {
        // Same identity check as for the list task, but results go out as EmptyResponse rather
        // than PlainResponse.
        if (channelRequest == loader) {
            channelRequest = null;
            EmptyResponse response = new EmptyResponse(ErrorCode.NO_ERROR.getCode(), "", 0);
            de.greenrobot.event.EventBus.getDefault().post(response);
        }
    }

    void onChannelRequestFailed(ChannelLoader loader, int errorCode, String errorMessage) {
        if (channelRequest == loader) {
            channelRequest = null;
            EmptyResponse response = new EmptyResponse(errorCode, errorMessage, 0);
            de.greenrobot.event.EventBus.getDefault().post(response);
        }
    }

    void onFollowSucceeded(ChannelDetailLoader loader) {
        // Clearing the pending entry lets a later followChannel for the same id start a new
        // request.
        pendingFollowRequests.remove(loader.getChannelId());
        ChannelIdResponse response = new ChannelIdResponse(0, "", 0, loader.getChannelId());
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

    void onFollowFailed(ChannelDetailLoader loader, int errorCode, String errorMessage) {
        pendingFollowRequests.remove(loader.getChannelId());
        ChannelIdResponse response = new ChannelIdResponse(errorCode, errorMessage, 0, loader.getChannelId());
        de.greenrobot.event.EventBus.getDefault().post(response);
    }

    public int fetchChannelList(String token) {
        // Returns 0 without a request once any channel order is known; startChannelListRequest
        // starts one regardless of cached data.
        if (channelOrder.size() > 0) return 0;
        return startChannelListRequest(token);
    }

    public int followChannel(String token, long channelId) {
        // Returns 1 both when a request for this id is already pending and when a new one starts;
        // -1 when the loader fails to start, and then nothing is recorded.
        if (pendingFollowRequests.containsKey(channelId)) return 1;
        ChannelDetailLoaderCallback listener = new FollowRequestCallback(this);
        ChannelDetailLoader loader = new ChannelDetailLoader(channelId, token, listener);
        int status = loader.start();
        if (status < 0) return -1;
        pendingFollowRequests.put(channelId, loader);
        return 1;
    }

    public ChannelHolder getChannelByListIndex(int listIndex) {
        // Null for an index outside 0..size-1 or for an id that has no holder in channels.
        if (listIndex < 0 || listIndex >= channelOrder.size()) return null;
        Long id = channelOrder.get(listIndex);
        return channels.get(id);
    }

    public ChannelHolder getChannel(long channelId) {
        return channels.get(channelId);
    }

    public void updateChannelList(List<Long> channelIds, Map<Long, Channel> channelMap) {
        if (channelIds != null && channelIds.size() > 0) {
            // The caller's list is kept by reference, not copied, so addFollowedChannel and
            // removeFollowedChannel later modify it; a null or empty list keeps the old order.
            channelOrder = channelIds;
        }
        if (channelMap != null && channelMap.size() > 0) {
            for (Long cId : channelMap.keySet()) {
                Channel channel = channelMap.get(cId);
                ChannelHolder holder = channels.get(cId);
                // Only channels already cached are touched; ids missing from channels are skipped,
                // so this never adds holders.
                if (holder != null) {
                    ModelUtils.copyChannelFields(channel, holder.getChannel());
                }
            }
        }
    }

    public void updateChannels(Map<Long, Channel> channelMap) {
        if (channelMap != null && channelMap.size() > 0) {
            for (Long cId : channelMap.keySet()) {
                Channel channel = channelMap.get(cId);
                ChannelHolder holder = channels.get(cId);
                if (holder != null) {
                    // An existing holder keeps its identity and receives the new Channel object
                    // after copyChannelFields runs on the old and new objects, so code holding the
                    // holder sees the update.
                    ModelUtils.copyChannelFields(holder.getChannel(), channel);
                    holder.setChannel(channel);
                } else {
                    holder = new ChannelHolder();
                    holder.setChannel(channel);
                    channels.put(cId, holder);
                }
            }
        }
    }

    public int getChannelListSize() {
        return channelOrder.size();
    }

    public int startChannelListRequest(String token) {
        // a request started with this very token object is still running
        if (listRequest != null && token == listRequest.getTag()) return 1;
        // Any other running task is cancelled before the new one starts, so after a failed start
        // listRequest stays null and the old task's callbacks are ignored.
        if (listRequest != null) {
            listRequest.cancel();
            listRequest = null;
        }
        ChannelTaskCallback listener = new ChannelListRequestCallback(this);
        ChannelTask task = new ChannelTask(token, listener);
        int status = task.start();
        if (status < 0) return -1;
        listRequest = task;
        return 1;
    }

    /**
     * No pending tracking: each call starts a new FollowUpdater and returns its start status, and
     * FavoriteAddCallback posts only on completion.
     */
    public int addFavorite(String token, long channelId) {
        FollowUpdaterCallback listener = new FavoriteAddCallback(this);
        FollowUpdater updater = new FollowUpdater(true, channelId, token, listener);
        return updater.start();
    }

    public ChannelHolder getFollowedChannelAt(int listIndex) {
        if (listIndex < 0 || listIndex >= followedOrder.size()) return null;
        Long id = followedOrder.get(listIndex);
        return channels.get(id);
    }

    /**
     * A null flag counts as 0 before the follower bit is set. Unknown ids are ignored, and a
     * listed id moves to the front.
     */
    public void addFollowedChannel(long channelId) {
        ChannelHolder holder = channels.get(channelId);
        if (holder != null) {
            int existingFlag = holder.getChannel().getFlag() != null ? holder.getChannel().getFlag() : 0;
            int newFlag = CommonUtil.bitOr(existingFlag, MemberFlag.FOLLOWER.getCode());
            holder.getChannel().setFlag(newFlag);
            // Removing then inserting at 0 puts the id first whether or not channelOrder held it;
            // for example [5, 7, 9] with id 9 becomes [9, 5, 7].
            channelOrder.remove(Long.valueOf(channelId));
            channelOrder.add(0, channelId);
        }
    }

    public void updateFollowedList(List<Long> channelIds, Map<Long, Channel> channelMap) {
        if (channelIds != null && channelIds.size() > 0) {
            // As in updateChannelList, the caller's list itself becomes followedOrder, and a null
            // or empty list keeps the old one.
            followedOrder = channelIds;
        }
        if (channelMap != null && channelMap.size() > 0) {
            for (Long cId : channelMap.keySet()) {
                Channel channel = channelMap.get(cId);
                ChannelHolder holder = channels.get(cId);
                if (holder != null) {
                    ModelUtils.copyChannelFields(channel, holder.getChannel());
                }
            }
        }
    }

    public int getFollowedListSize() {
        return followedOrder.size();
    }

    public int fetchFollowedList(String token) {
        // Returns 0 once the followed list has any ids; startFollowedListRequest starts a load
        // regardless.
        if (followedOrder.size() > 0) return 0;
        return startFollowedListRequest(token);
    }

    public int removeFavorite(String token, long channelId) {
        FavoriteRemoveCallback listener = new FavoriteRemoveCallback(this);
        FollowUpdater updater = new FollowUpdater(false, channelId, token, listener);
        return updater.start();
    }

    public void removeFollowedChannel(long channelId) {
        ChannelHolder holder = channels.get(channelId);
        if (holder != null) {
            int existingFlag = holder.getChannel().getFlag() != null ? holder.getChannel().getFlag() : 0;
            int newFlag = CommonUtil.bitAndNot(existingFlag, MemberFlag.FOLLOWER.getCode());
            holder.getChannel().setFlag(newFlag);
            // A long argument boxes to Long here and so removes by value; it cannot match the
            // remove(int) index overload.
            channelOrder.remove(channelId);
        }
    }

    /**
     * Mirrors startChannelListRequest for the ChannelLoader: 1 when a loader with the same token
     * object is still running, any other loader is cancelled first, and -1 when start fails.
     */
    public int startFollowedListRequest(String token) {
        // a request started with this very token object is still running
        if (channelRequest != null && token == channelRequest.getChannelQuery()) return 1;
        if (channelRequest != null) {
            channelRequest.cancel();
            channelRequest = null;
        }
        ChannelRequestListener listener = new ChannelRequestListener(this);
        ChannelLoader loader = new ChannelLoader(token, listener);
        int status = loader.start();
        if (status < 0) return -1;
        channelRequest = loader;
        return 1;
    }
}
