/*
 * Holds one image's URLs, pixel size, version and author, all nullable. The no-argument
 * constructor with setId serves code that learns the id after creating the object, while the id
 * constructor fixes it up front.
 */
package com.telmevo.channel.model;

/**
 * An image parsed by ModelUtils.fillImage or built locally by ImageTask. img is the preview shown
 * in lists, width and height are its size in pixels.
 */
public class Image{
    private Long id;
    /**
     * cover is kept apart from img, the preview, and both are stored exactly as set.
     */
    private String cover;
    private String img;
    private Integer width;
    private Integer height;
    private Integer ver;
    private Long authorId;

    /**
     * Leaves every field null, id included, until setters fill it.
     */
    public Image() {}

    public Image(Long id) {
        this.id = id;
    }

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

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getWidth() {
        return width;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getHeight() {
        return height;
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
