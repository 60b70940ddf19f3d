/*
 * Holds one banner entry as nullable boxed fields matching the BANNER table in BannerDao: a cover
 * and link target plus optional name, intro, version and author. ModelUtils.fillBanner populates
 * it from JSON.
 */
package com.telmevo.channel.model;

public class Banner{
    /**
     * Null until it is set; after an insert, BannerDao replaces a null id with the row id SQLite
     * generated.
     */
    private Long id;
    private String name;
    private String intro;
    private String cover;
    private Integer ver;
    private String href;
    private Long pressId;
    private Long authorId;

    public Banner() {}

    public Banner(Long id, String name, String intro, String cover, Integer ver, String href, Long pressId, Long authorId) {
        this.id = id;
        this.name = name;
        this.intro = intro;
        this.cover = cover;
        this.ver = ver;
        this.href = href;
        // This is the only place pressId is assigned, so a Banner made with the no-argument
        // constructor keeps it null.
        this.pressId = pressId;
        this.authorId = authorId;
    }

    public Long getId() {
        return id;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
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

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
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

    public void setHref(String href) {
        this.href = href;
    }

    public Integer getVer() {
        return ver;
    }

    public String getHref() {
        return href;
    }

    public Long getPressId() {
        return pressId;
    }

    public Long getAuthorId() {
        return authorId;
    }

}
