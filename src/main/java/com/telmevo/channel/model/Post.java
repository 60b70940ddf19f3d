/*
 * Holds one post: its title, summary and version, the object it is attached to (objId with
 * objType), its author, a flag, and like and comment counts. Only the id comes from the
 * constructor, and it has no setter. Every other field starts null and is filled one by one, and
 * nothing here gives them defaults.
 */
package com.telmevo.channel.model;

/**
 * A post parsed from the server's post JSON or built locally by PostCreator. Nullable wrapper
 * fields let keys missing from a reply stay null.
 */
public class Post{
    private Long id;
    private String title;
    private String summary;
    private Integer ver;
    /**
     * hasDetail and isTxt are boxed, so unboxing them directly throws a NullPointerException when
     * they were never set.
     */
    private Boolean hasDetail;
    private Boolean isTxt;
    private Long objId;
    private Integer objType;
    private Long authorId;
    private Integer flag;
    /**
     * The counts are stored as given, and this class never changes them itself, so a new like or
     * comment shows only after a setter call.
     */
    private Integer likeCnt;
    private Integer commentCnt;

    public Post(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
    }

    public Integer getVer() {
        return ver;
    }

    public void setHasDetail(Boolean hasDetail) {
        this.hasDetail = hasDetail;
    }

    public Boolean getHasDetail() {
        return hasDetail;
    }

    public void setIsTxt(Boolean isTxt) {
        this.isTxt = isTxt;
    }

    public Boolean getIsTxt() {
        return isTxt;
    }

    public void setObjId(Long objId) {
        this.objId = objId;
    }

    public Long getObjId() {
        return objId;
    }

    public void setObjType(Integer objType) {
        this.objType = objType;
    }

    public Integer getObjType() {
        return objType;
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

    public void setLikeCnt(Integer likeCnt) {
        this.likeCnt = likeCnt;
    }

    public Integer getLikeCnt() {
        return likeCnt;
    }

    public void setCommentCnt(Integer commentCnt) {
        this.commentCnt = commentCnt;
    }

    public Integer getCommentCnt() {
        return commentCnt;
    }

}
