/*
 * Response grouping four media kinds: separate maps from id to image, audio, video and offline
 * game, each stored as given with the inherited code, message and status. The offline game map has
 * the type OfflineGameManager.updateGames accepts.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Audio;
import com.telmevo.channel.model.Image;
import com.telmevo.channel.model.OfflineGame;
import com.telmevo.channel.model.Video;

import java.util.Map;

public class MediaResponse extends BaseResponse {

    private Map<Long, Image> images;
    private Map<Long, Audio> audios;
    private Map<Long, Video> videos;
    private Map<Long, OfflineGame> offlineGames;

    /**
     * None of the four maps is checked; any of them may arrive null and is then returned as null
     * by its getter.
     */
    public MediaResponse(int code, String message, int status, Map<Long, Image> images, Map<Long, Audio> audios, Map<Long, Video> videos, Map<Long, OfflineGame> offlineGames) {
        super(code, message, status);
        this.images = images;
        this.audios = audios;
        this.videos = videos;
        this.offlineGames = offlineGames;
    }

    public Map<Long, Image> getImages() {
        return images;
    }

    public Map<Long, Audio> getAudios() {
        return audios;
    }

    public Map<Long, Video> getVideos() {
        return videos;
    }

    public Map<Long, OfflineGame> getOfflineGames() {
        return offlineGames;
    }
}
