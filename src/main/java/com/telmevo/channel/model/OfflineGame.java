/*
 * Holds one offline game's name, intro, cover, text flag, version and author as nullable fields.
 * It has only a no-argument constructor, so the id arrives through setId like the rest, and any
 * key the parser skips stays null.
 */
package com.telmevo.channel.model;

/**
 * An offline game parsed by ModelUtils.fillOfflineGame.
 */
public class OfflineGame{
    private Long id;
    private String name;
    private String intro;
    private String cover;
    /**
     * isTxt is a boxed Boolean, so callers testing it must handle null as well as true and false.
     */
    private Boolean isTxt;
    private Integer ver;
    private Long authorId;

    public OfflineGame() {}

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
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

    public void setIsTxt(Boolean isTxt) {
        this.isTxt = isTxt;
    }

    public Boolean getIsTxt() {
        return isTxt;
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
