/*
 * Notifies that the current user changed, with a success code, an empty message and request code
 * 0.
 */
package com.telmevo.user.event;

import com.telmevo.common.ErrorCode;

public class UserChangedEvent extends ResultEvent {
    public UserChangedEvent() {
	    super(ErrorCode.NO_ERROR.getCode(), "", 0);
	}
}
