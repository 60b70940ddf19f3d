/*
 * Result event carrying only a code, a message and a request code.
 */
package com.telmevo.user.event;

public class RequestResultEvent extends ResultEvent {
    public RequestResultEvent(int code, String msg, int requestCode) {
        super(code, msg, requestCode);
    }
}
