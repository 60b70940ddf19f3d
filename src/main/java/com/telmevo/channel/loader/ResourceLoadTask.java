/*
 * Fetches images, audio, videos and offline games by ResourceKey through ReadObjHelper and stores
 * each non-empty result map in its cache. start queues the read, and the matching MediaResponse
 * arrives on the main thread through EventBus. When checkUsers is set, authors of the returned
 * objects that SessionManager lacks are requested through ReadUsersHelper before the writes. clear
 * performs the writes and calls onComplete, notifyFailure handles the error path, and both then
 * release the request and the EventBus registration. collectMissingUserIds still works after
 * completion, which lets PostUserTask gather the authors itself.
 */
package com.telmevo.channel.loader;

import com.telmevo.channel.cache.AudioManager;
import com.telmevo.channel.cache.ImageCache;
import com.telmevo.channel.cache.OfflineGameManager;
import com.telmevo.channel.cache.VideoCache;
import com.telmevo.channel.event.MediaResponse;
import com.telmevo.channel.model.Audio;
import com.telmevo.channel.model.Image;
import com.telmevo.channel.model.OfflineGame;
import com.telmevo.channel.model.Video;
import com.telmevo.channel.request.ReadObjHelper;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.UsersLoadedEvent;
import com.telmevo.user.model.User;
import com.telmevo.user.remote.ReadUsersHelper;
import com.telmevo.user.session.SessionManager;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class ResourceLoadTask {
    private List<ResourceKey> keys;

    private Map<Long, Image> images;
    private Map<Long, Audio> audios;
    private Map<Long, Video> videos;
    private Map<Long, OfflineGame> offlineGames;

    private Map<Long, User> users;

    private ResourceLoadCallback callback;

    private int requestId = 0;
    /**
     * Id of the follow-up users request; stays 0 when checkUsers is false.
     */
    private int userRequestId = 0;

    /**
     * Passed unchanged to both ReadObjHelper and ReadUsersHelper; this class never reads its
     * contents.
     */
    private String postIds;
    /**
     * When false, the task ends right after the media response and leaves author loading to the
     * caller.
     */
    private boolean checkUsers = false;

    public ResourceLoadTask(String postIds, List<ResourceKey> keys,
            ResourceLoadCallback callback, boolean checkUsers){
        this.postIds = postIds;
        this.keys = keys;
        this.callback = callback;
        this.checkUsers = checkUsers;

        // Registered with priority 100 at construction; release unregisters it.
        EventBus.getDefault().register(this, 100);
    }

    private void notifyFailure(int errorCode, String errorMessage){
        if(callback != null){
            callback.onError(this, errorCode, errorMessage);
        }
        release();
    }

    private void release(){
        if(requestId > 0){
            ReadObjHelper.cancelReadObj(requestId);
            requestId = 0;
        }

        callback = null;

        EventBus.getDefault().unregister(this);
    }

    private void clear(){
        // Each map is written only when non-empty; media go in before users, and all writes come
        // before onComplete so the callback can read the caches.
        if(images != null && images.size() > 0){
            ImageCache.getInstance().putImages(images);
        }
        if(audios != null && audios.size() > 0){
            AudioManager.getInstance().updateAudios(audios);
        }
        if(videos != null && videos.size() > 0){
            VideoCache.getInstance().putVideos(videos);
        }
        if(offlineGames != null && offlineGames.size() > 0){
            OfflineGameManager.getInstance().updateGames(offlineGames);
        }

        if(users != null && users.size() > 0){
            SessionManager.getInstance().cacheUsers(users);
        }

        if(callback != null){
            callback.onComplete(this);
        }
        // release runs after onComplete and leaves the maps intact, so the callback can still call
        // collectMissingUserIds.
        release();
    }

    public List<ResourceKey> getKeys() {
        return keys;
    }

    public int start(){
        int newId = ReadObjHelper.requestReadObj(postIds, keys);
        // A negative id means the read was not queued; the task releases and returns -1 without
        // calling the callback.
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

    public Set<Long> collectMissingUserIds(){
        // Scans all four maps for author ids with no SessionManager entry; null author ids are
        // skipped and the set drops duplicates, e.g. an image and a video by author 6 add 6 once.
        Set<Long> userIds = new HashSet<Long>();

        // Maps are still null before a response arrives; then each loop is skipped and the result
        // is an empty set.
        if(images != null && images.size() > 0){
            for(long cid : images.keySet()){
                Image image = images.get(cid);
                Long uid = image.getAuthorId();
                if(uid != null){
                    User user = SessionManager.getInstance().getUser(uid);
                    if (user == null){
                        userIds.add(image.getAuthorId());
                    }
                }
            }
        }
        if(audios != null && audios.size() > 0){
            for(long cid : audios.keySet()){
                Audio audio = audios.get(cid);
                Long uid = audio.getAuthorId();
                if(uid != null){
                    User user = SessionManager.getInstance().getUser(uid);
                    if(user == null){
                        userIds.add(audio.getAuthorId());
                    }
                }
            }
        }
        if(videos != null && videos.size() > 0){
            for(long cid : videos.keySet()){
                Video video = videos.get(cid);
                Long uid = video.getAuthorId();
                if(uid != null){
                    User user = SessionManager.getInstance().getUser(uid);
                    if(user == null){
                        userIds.add(video.getAuthorId());
                    }
                }
            }
        }
        if(offlineGames != null && offlineGames.size() > 0){
            for(long cid : offlineGames.keySet()){
                OfflineGame game = offlineGames.get(cid);
                Long uid = game.getAuthorId();
                if(uid != null){
                    User user = SessionManager.getInstance().getUser(uid);
                    if(user == null){
                        userIds.add(game.getAuthorId());
                    }
                }
            }
        }

        return userIds;
    }

    public void onEventMainThread(MediaResponse event){
        if(event.getStatus() != requestId){
            return;
        }

        // Cleared before handling, so release does not try to cancel a read that has already
        // answered.
        requestId = 0;

        if(event.getCode() != ErrorCode.NO_ERROR.getCode()){
            notifyFailure(event.getCode(), event.getMessage());
            return;
        }

        // Any of these maps may be null; clear and collectMissingUserIds check each one.
        images = event.getImages();
        audios = event.getAudios();
        videos = event.getVideos();
        offlineGames = event.getOfflineGames();

        // Without checkUsers the objects are cached and reported at once.
        if(!checkUsers){
            clear();
            return;
        }

        // load authors that are not cached yet
        Set<Long> userIds = collectMissingUserIds();
        // An empty set means every author is already cached, so the writes proceed immediately.
        if(userIds == null || userIds.size() == 0){
            clear();
            return;
        }

        int newId = ReadUsersHelper.readUsers(postIds, userIds, 1);
        if(newId < 0){
            notifyFailure(ErrorCode.INTERNAL_ERROR.getCode(), "");
        }
        else{
            // clear runs later, when the UsersLoadedEvent carrying this id arrives.
            userRequestId = newId;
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

        // The loaded users are cached by clear together with the objects.
        users = event.getUsers();
        clear();
    }
}
