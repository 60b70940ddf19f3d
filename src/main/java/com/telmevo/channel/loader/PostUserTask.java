/*
 * Loads posts for the given id set, then any objects those posts point to, then authors missing
 * from SessionManager, and merges the results into the caches. start sends
 * ReadPostHelper.readPosts. On the matching PostDetailResponse, posts whose object ModelUtils
 * reports as absent become ResourceKeys for a ResourceLoadTask, and its ResourceLoadAdapter passes
 * the uncached resource authors into fetchUsers. fetchUsers adds uncached post authors and
 * requests them through ReadUsersHelper, and the matching UsersLoadedEvent leads to finish, which
 * stores posts and users before calling the callback. Failures go through notifyFailure, and both
 * endings release the request, the resource task and the EventBus registration.
 */
package com.telmevo.channel.loader;

import com.telmevo.channel.cache.CourseCache;
import com.telmevo.channel.cache.PostManager;
import com.telmevo.channel.event.PostDetailResponse;
import com.telmevo.channel.flags.ModelUtils;
import com.telmevo.channel.model.Post;
import com.telmevo.channel.request.ReadPostHelper;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.UsersLoadedEvent;
import com.telmevo.user.model.User;
import com.telmevo.user.remote.ReadUsersHelper;
import com.telmevo.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class PostUserTask {
    private Set<Long> userIds;
    private String name;

    private Map<Long, Post> posts;
    private Map<Long, User> users;

    private PostUserTaskCallback callback;
    /**
     * Package-visible so ResourceLoadAdapter can clear it before reporting; release cancels it if
     * it is still set.
     */
    ResourceLoadTask resourceTask;

    private int requestId = 0;
    /**
     * Separate id for the ReadUsersHelper request, so UsersLoadedEvent is matched independently of
     * PostDetailResponse.
     */
    private int userRequestId = 0;

    public PostUserTask(String name, Set<Long> userIds, PostUserTaskCallback callback){
        this.userIds = userIds;
        this.name = name;
        this.callback = callback;

        // Registered with priority 100 at construction; release unregisters it.
        EventBus.getDefault().register(this, 100);
    }

    final void notifyFailure(int error, String errorMsg){
        if(callback != null){
            callback.onError(this, error, errorMsg);
        }

        release();
    }

    final void fetchUsers(Set<Long> uids){
        // uids comes from ResourceLoadTask.collectMissingUserIds, or is null when no objects were
        // fetched; post authors are added to that same set in place, so one users request covers
        // both.
        Set<Long> userIds = uids;
        if(userIds == null){
            userIds = new HashSet<Long>();
        }
        if(posts != null && posts.size() > 0){
            for(long cid : posts.keySet()){
                Post post = posts.get(cid);
                Long uid = post.getAuthorId();
                // Posts with a null author id are skipped; e.g. authors 3 and 7 with only 3 in
                // SessionManager adds 7.
                if(uid != null){
                    User user = SessionManager.getInstance().getUser(uid);
                    if(user == null){
                        userIds.add(uid);
                    }
                }
            }
        }

        // An empty set skips the users request and finishes directly.
        if(userIds != null && userIds.size() > 0){
            int newId = ReadUsersHelper.readUsers(name, userIds, 1);
            if(newId < 0){
                notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
            }
            else{
                // finish runs later, from the UsersLoadedEvent whose request id equals this one.
                userRequestId = newId;
            }
        }
        else{
            finish();
        }
    }

    private void release(){
        if(requestId > 0){
            ReadPostHelper.cancel(requestId);
            requestId = 0;
        }

        if(resourceTask != null){
            resourceTask.cancel();
            resourceTask = null;
        }

        callback = null;

        EventBus.getDefault().unregister(this);
    }

    private void finish(){
        if(posts != null && posts.size() > 0){
            // Posts are merged and users cached before the callback, so onComplete can read both
            // from their caches.
            PostManager.getInstance().mergePosts(posts);
        }

        if(users != null && users.size() > 0){
            SessionManager.getInstance().cacheUsers(users);
        }

        if(callback != null){
            callback.onComplete(this);
        }

        release();
    }

    public int start(){
        int newId = ReadPostHelper.readPosts(name, userIds);
        // If the request cannot be queued, the task releases and returns -1; success returns 0,
        // not the request id.
        if (newId < 0){
            release();
            return -1;
        }

        requestId = newId;
        return 0;
    }

    public void cancel(){
        release();
    }

    public void onEventMainThread(PostDetailResponse event){
        if(event.getStatus() != requestId){
            return;
        }

        // Cleared before handling, so release does not try to cancel a request that has already
        // answered.
        requestId = 0;

        // the instance is fetched but not used further
        CourseCache.getInstance();

        if(event.getCode() != ErrorCode.NO_ERROR.getCode()){
            notifyFailure(event.getCode(), event.getMessage());
            return;
        }

        posts = event.getPosts();
        // With no posts there is nothing more to load, so finish runs at once and calls
        // onComplete.
        if(posts == null || posts.size() == 0){
            finish();
            return;
        }

        List<ResourceKey> keys = new ArrayList<ResourceKey>();

        // A post needs its object loaded only when it has both an object id and a type and
        // ModelUtils reports no existing entry for them.
        for(long cid : posts.keySet()){
            Post post = posts.get(cid);
            if(post.getObjId() != null && post.getObjType() != null
                    && !ModelUtils.existsForType(post.getObjType(),
                    post.getObjId())){
                keys.add(new ResourceKey(post.getObjType(), post.getObjId()));
            }
        }

        if(keys.size() == 0){
            // null makes fetchUsers start from an empty set and add only post authors.
            fetchUsers(null);
        }
        else{
            // Created with checkUsers false, so the resource task does not load authors itself;
            // the adapter hands its missing authors to fetchUsers instead.
            ResourceLoadTask task = new ResourceLoadTask(name,
                    keys, new ResourceLoadAdapter(this), false);
            // A negative start result is reported as INTERNAL_ERROR; otherwise the task is kept so
            // release can cancel it.
            if(task.start() < 0){
                notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
            }
            else{
                resourceTask = task;
            }
        }
    }

    public void onEventMainThread(UsersLoadedEvent event){
        // Only the users response for this task's own request is handled.
        if(event.getRequestId() != userRequestId){
            return;
        }

        userRequestId = 0;

        if(event.getCode() != ErrorCode.NO_ERROR.getCode()){
            notifyFailure(event.getCode(), event.getMessage());
            return;
        }

        // users may be null; finish checks it before caching.
        users = event.getUsers();
        finish();
    }

}
