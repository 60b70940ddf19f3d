package com.telmevo.user.event;

/**
 * Created by signout after the saved id, the current id and the tokens have been cleared.
 */
public class SignoutEvent extends ResultEvent {
}
