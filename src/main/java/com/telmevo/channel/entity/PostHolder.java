/*
 * Mutable wrapper around a Post with an attached note string, both replaced through setters.
 * CommentLoadTask treats a null holder from PostManager as an entry it still has to load.
 */
package com.telmevo.channel.entity;

import com.telmevo.channel.model.Post;

public class PostHolder {
    private Post post;
    private boolean flag = false;
    private String note;

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
