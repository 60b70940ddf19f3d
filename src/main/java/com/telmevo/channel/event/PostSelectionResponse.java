/*
 * Response built exactly like PostListResponse: a list of post ids and a map from id to post,
 * stored as given with the inherited code, message and status.
 */
package com.telmevo.channel.event;

import com.telmevo.channel.model.Post;

import java.util.List;
import java.util.Map;

public class PostSelectionResponse extends BaseResponse {

    private List<Long> ids;
    private Map<Long, Post> posts;

    public PostSelectionResponse(int code, String message, int status, List<Long> ids, Map<Long, Post> posts) {
        super(code, message, status);
        this.ids = ids;
        this.posts = posts;
    }

    public List<Long> getIds() {
        return ids;
    }

    public Map<Long, Post> getPosts() {
        return posts;
    }
}
