/*
 * Holds one video's name, intro, cover, version, play sources, duration, subtitle and author as
 * nullable fields. Code that chooses how to play it reads getVideo and getYoukuVideoId and must
 * handle each being null. The no-argument constructor relies on a later setId.
 */
package com.telmevo.channel.model;

/**
 * A video parsed by ModelUtils.fillVideo or built locally by VideoTask. It may carry a plain file
 * URL (video), a Youku id, both or neither.
 */
public class Video{
    private Long id;
    private String name;
    private String intro;
    private String cover;
    private Integer ver;
    private String video;
    private String youkuVideoId;
    /**
     * duration is a boxed Integer whose unit this class does not fix; it is stored exactly as set.
     */
    private Integer duration;
    private String subtitle;
    private Long authorId;

    /**
     * Leaves the id null, so a Video built this way has no identity until setId runs.
     */
    public Video() {}

    public Video(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo() {
        return video;
    }

    public void setYoukuVideoId(String youkuVideoId) {
        this.youkuVideoId = youkuVideoId;
    }

    public String getYoukuVideoId() {
        return youkuVideoId;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public Long getAuthorId() {
        return authorId;
    }

}
