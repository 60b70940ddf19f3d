/*
 * Result of a batch user read, with users keyed by id; its listeners pass a null map when the
 * request failed.
 */
package com.telmevo.user.event;

import com.telmevo.user.model.User;

import java.util.Map;

public class UsersLoadedEvent extends ResultEvent {
    private Map<Long, User> users;

    public UsersLoadedEvent(int code, String msg, int requestCode, Map<Long, User> users) {
        super(code, msg, requestCode);
        this.users = users;
    }
    public Map<Long, User> getUsers() {
        return users;
    }
}
