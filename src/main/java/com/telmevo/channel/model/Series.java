/*
 * Holds one series' name, intro, cover, item content type, version and author. Only the id is
 * fixed at construction; everything else starts null and is filled through setters.
 */
package com.telmevo.channel.model;

/**
 * A series parsed by ReadSeriesResponseListener; objType is the content type of its items.
 */
public class Series{
    private Long id;
    private String name;
    private String intro;
    private String cover;
    private Integer objType;
    private Integer version;
    private Long authorId;

    /**
     * The id is required up front and has no setter.
     */
    public Series(Long id) {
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

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setObjType(Integer objType) {
        this.objType = objType;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

}
