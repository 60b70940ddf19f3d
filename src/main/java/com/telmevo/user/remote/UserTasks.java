/*
 * Entry points that start the background database tasks for reading one user, or for saving a user
 * with its tokens.
 */
package com.telmevo.user.remote;

import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;

public class UserTasks {
    
    public static void readUser(long userId, int requestCode) {
        new ReadUserTask(userId, requestCode).execute();
    }
    
    public static void saveUserAndAuth(User user, OAuth2 auth) {
        new SaveUserTask(user, auth).execute();
    }
}
