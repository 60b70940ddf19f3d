/*
 * Holds one comment as boxed fields, so any value the parser or builder never sets stays null. The
 * object ties a comment to its target through objId and objType, and to its writer through
 * authorId. It carries flag and likeCnt exactly as they were set.
 */
package com.telmevo.channel.model;

/**
 * A comment parsed from the server's comment JSON or built locally by CommentTask. refId is the
 * id of the comment it replies to and stays null for a top-level comment.
 */
public class Comment{
    private Long id;
    private String txt;
    private Integer ver;
    private Long objId;
    private Integer objType;
    private Long authorId;
    private Long refId;
    private Integer flag;
    private Integer likeCnt;

    /**
     * The id is the only constructor argument and has no setter, so a comment with a different id
     * needs a new object.
     */
    public Comment(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTxt() {
        return txt;
    }

    public void setVer(Integer ver) {
        this.ver = ver;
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

    public void setRefId(Long refId) {
        this.refId = refId;
    }

    public Long getRefId() {
        return refId;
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

}
