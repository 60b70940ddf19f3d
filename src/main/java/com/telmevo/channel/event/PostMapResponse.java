/*
 * Response carrying only a map from post id to post, with no separate id list, plus the inherited
 * code, message and status.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Post;

import java.util.Map;

public class PostMapResponse extends BaseResponse {

    private Map<Long, Post> posts;

    public PostMapResponse(int code, String message, int status, Map<Long, Post> posts) {
        super(code, message, status);
        this.posts = posts;
    }

    public Map<Long, Post> getPosts() {
        return posts;
    }
}
