/*
 * Result of an open-id sign-in request, carrying the user and token payload of a session event
 * plus the open id that was used.
 */
package com.telmevo.user.event;

import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;

public class OpenIdSigninEvent extends SessionEvent {

    private String openId;
    
    public OpenIdSigninEvent(int code, String msg, int requestCode,
            User user, OAuth2 auth, String openId) {
        super(code, msg, requestCode, user, auth);
        this.openId = openId;
    }  
}
