/*
 * Result of a token refresh; its listeners post it with a null user and, on success, the new
 * tokens.
 */
package com.telmevo.user.event;

import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;

public class TokenEvent extends SessionEvent {

    public TokenEvent(int code, String msg, int requestCode, User user,
            OAuth2 auth) {
        super(code, msg, requestCode, user, auth);
    }
}
