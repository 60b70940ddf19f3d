/*
 * Result of reading one user and its stored tokens from the local database; either may be null.
 */
package com.telmevo.user.event;

import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;

public class UserLoadedEvent extends SessionEvent {
    public UserLoadedEvent(int code, String msg, int requestCode, User user, OAuth2 auth) {
        super(code, msg, requestCode, user, auth);
    }
}
