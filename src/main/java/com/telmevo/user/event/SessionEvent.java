/*
 * Base result event for session changes, adding a user and an OAuth2 token pair to the code,
 * message and request code; either may be null on failure.
 */
package com.telmevo.user.event;

import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;

public class SessionEvent extends ResultEvent {
    private User user;
    private OAuth2 auth;
    
    public SessionEvent(int code, String msg, int requestCode,
            User user, OAuth2 auth) {
        super(code, msg, requestCode);
        this.user = user;
        this.auth = auth;
    }

    public User getUser() {
        return user;
    }

    public OAuth2 getAuth() {
        return auth;
    }
}
