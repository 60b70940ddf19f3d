/*
 * Mutable holder for a channel's fields. Only the id is given at construction, and every other
 * field stays null until its setter runs. All numeric fields are boxed, so any getter can return
 * null, and unboxing such a value into an int or long throws NullPointerException.
 */
package com.telmevo.channel.model;

/**
 * A channel parsed from the server's channel JSON. type is the content type of the channel's
 * objects (a ContentType code, JSON obj_type) and ageLimit its age range packed for
 * AgeLabel.formatAgeRange (JSON level).
 */
public class Channel{
    /**
     * id has no setter and keeps the value passed to the constructor.
     */
    private Long id;
    private String name;
    private String intro;
    /**
     * cover is kept as the raw string from the JSON; nothing here loads or checks it.
     */
    private String cover;
    private Integer ageLimit;
    private Integer type;
    private Long authorId;
    private Integer flag;
    /**
     * followCnt and postCnt hold counts as given; nothing here updates them when follows or posts
     * change.
     */
    private Integer followCnt;
    private Integer postCnt;

    public Channel(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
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

    public String getIntro() {
        return intro;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setAgeLimit(Integer ageLimit) {
        this.ageLimit = ageLimit;
    }

    public Integer getAgeLimit() {
        return ageLimit;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public Long getAuthorId() {
        return authorId;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setFollowCnt(Integer followCnt) {
        this.followCnt = followCnt;
    }

    public Integer getFollowCnt() {
        return followCnt;
    }

    public void setPostCnt(Integer postCnt) {
        this.postCnt = postCnt;
    }

    public Integer getPostCnt() {
        return postCnt;
    }

}
