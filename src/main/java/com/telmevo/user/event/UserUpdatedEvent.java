/*
 * Result event carrying one updated user, which SessionManager merges into its cache when the code
 * is success.
 */
package com.telmevo.user.event;

import com.telmevo.user.model.User;

public class UserUpdatedEvent extends ResultEvent {
    private User user;

    public UserUpdatedEvent(int code, String msg, int requestCode, User user) {
        super(code, msg, requestCode);
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
