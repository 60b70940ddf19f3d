/*
 * Result of a password sign-in request, carrying the user and, on success, its token pair.
 */
package com.telmevo.user.event;

import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;

public class SigninEvent extends SessionEvent {

    public SigninEvent(int code, String msg, int requestCode, User user, OAuth2 auth) {
        super(code, msg, requestCode, user, auth);
    }
}
