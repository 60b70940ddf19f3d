/*
 * Holds one scheduled course: the post it runs (postId), its start and end times and a flag. The
 * id-only constructor leaves the other fields null until their setters run, while the
 * five-argument one fills them all at once.
 */
package com.telmevo.channel.model;

/**
 * A course: a post scheduled between start and end, both in Unix seconds.
 */
public class Course{
    private Long id;
    private Long postId;
    private Integer start;
    private Integer end;
    private Integer flag;

    public Course(Long id) {
        this.id = id;
    }

    /**
     * Stores every value as given, with no check between start and end.
     */
    public Course(Long id, Long postId, Integer start, Integer end, Integer flag) {
        this.id = id;
        this.postId = postId;
        this.start = start;
        this.end = end;
        this.flag = flag;
    }

    public Long getId() {
        return id;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public Long getPostId() {
        return postId;
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getStart() {
        return start;
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public Integer getEnd() {
        return end;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public Integer getFlag() {
        return flag;
    }

}
