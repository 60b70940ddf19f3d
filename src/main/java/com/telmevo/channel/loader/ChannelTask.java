/*
 * Loads the followed-channel id list for a tag, fetches any listed channels missing from
 * ChannelCache, then stores the list in the cache. start sends the request through
 * FollowedChannelHelper, and the matching ChannelSelectionResponse arrives on the main thread
 * through EventBus. If some channels are not cached, a ChannelUserLoader is started, and its
 * adapter calls back onLoaded or notifyFailure. Both endings report to the callback and then
 * release, which cancels a pending request and unregisters from EventBus, so the instance receives
 * no further responses.
 */
package com.telmevo.channel.loader;

import com.telmevo.channel.cache.ChannelCache;
import com.telmevo.channel.event.ChannelSelectionResponse;
import com.telmevo.channel.entity.ChannelHolder;
import com.telmevo.channel.model.Channel;
import com.telmevo.channel.request.FollowedChannelHelper;
import com.telmevo.common.ErrorCode;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class ChannelTask {
    private String tag;

    private ChannelTaskCallback callback;

    private List<Long> channelIds;
    private Map<Long, Channel> channels;

    /**
     * Id of the outstanding FollowedChannelHelper request; 0 means none is pending, and responses
     * with any other status are ignored.
     */
    private int requestId = 0;

    public ChannelTask(String tag, ChannelTaskCallback callback){
        // Registers with priority 100 at construction, so it can hear responses as soon as start
        // returns; release undoes this.
        EventBus.getDefault().register(this, 100);

        this.tag = tag;
        this.callback = callback;
    }

    final void notifyFailure(int errorCode, String errorMessage){
        if(callback != null){
            callback.onError(this, errorCode, errorMessage);
        }

        release();
    }

    private void release(){
        if(requestId > 0){
            FollowedChannelHelper.cancel(requestId);
            requestId = 0;
        }

        // Clearing the callback after the first report keeps a later path from calling onComplete
        // or onError again.
        callback = null;

        EventBus.getDefault().unregister(this);
    }

    final void onLoaded(){
        // The ids and channels go into the cache before the callback runs, so onComplete handlers
        // can read them from ChannelCache.
        ChannelCache.getInstance().updateChannelList(channelIds, channels);

        if(callback != null){
            callback.onComplete(this);
        }

        release();
    }

    public int start(){
        int newId = FollowedChannelHelper.fetch(tag);
        // A negative id means the request was not queued; the task releases itself and returns -1
        // without calling the callback.
        if(newId < 0){
            release();
            return -1;
        }

        requestId = newId;
        return requestId;
    }

    public void cancel(){
        release();
    }

    public String getTag() {
        return tag;
    }

    public void onEventMainThread(ChannelSelectionResponse event){
        // Responses for other requests share this event type, so only the one whose status equals
        // requestId is handled.
        if (event.getStatus() != requestId){
            return;
        }

        // Cleared before handling, so release does not try to cancel a request that has already
        // answered.
        requestId = 0;

        if (event.getCode() != ErrorCode.NO_ERROR.getCode()){
            notifyFailure(event.getCode(), event.getMessage());
            return;
        }

        channelIds = event.getIds();
        channels = event.getChannels();
        // A null or empty id list finishes at once, still going through onLoaded so the cache
        // update and callback happen.
        if(channelIds == null || channelIds.size() == 0){
            onLoaded();
            return;
        }

        Set<Long> userIds = new HashSet<Long>();
        // Collects ids with no ChannelCache entry; e.g. ids [5, 8, 9] with only 8 cached gives {5,
        // 9} to fetch.
        for(long cid : channelIds){
            ChannelHolder channel = ChannelCache.getInstance().getChannel(cid);
            if(channel == null){
                userIds.add(cid);
            }
        }

        if(userIds.size() == 0){
            onLoaded();
            return;
        }

        // The loader is not stored; its adapter reports back to this task through onLoaded or
        // notifyFailure.
        int newId = new ChannelUserLoader(tag, userIds,
                new ChannelFetchCallbackAdapter(this)).startQuery();
        // A negative query id means the loader did not start, reported as INTERNAL_ERROR with an
        // empty message.
        if(newId < 0){
            notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
        }
    }
}
