/*
 * Response carrying a map from post id to post, without a separate id list, beside the inherited
 * code, message and status.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Post;

import java.util.Map;

public class PostDetailResponse extends BaseResponse {

    private Map<Long, Post> posts;

    public PostDetailResponse(int code, String message, int status, Map<Long, Post> posts) {
        super(code, message, status);
        this.posts = posts;
    }

    public Map<Long, Post> getPosts() {
        return posts;
    }
}
