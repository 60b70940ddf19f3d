/*
 * Signals sign-out with a fixed success code, an empty message and request code 0.
 */
package com.telmevo.user.event;

import com.telmevo.common.ErrorCode;

public class SignoutEvent extends ResultEvent {
    public SignoutEvent() {
        super(ErrorCode.NO_ERROR.getCode(), "", 0);
    }
}
