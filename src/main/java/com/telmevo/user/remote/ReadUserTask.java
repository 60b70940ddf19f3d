/*
 * Loads one user and its stored OAuth2 tokens from the local database on a background thread, then
 * posts them as a UserLoadedEvent with the caller's request code.
 */
package com.telmevo.user.remote;

import android.os.AsyncTask;

import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.UserLoadedEvent;
import com.telmevo.user.model.DaoSession;
import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.User;
import com.telmevo.user.session.DatabaseHolder;

import de.greenrobot.event.EventBus;

class ReadUserTask extends AsyncTask<Void, Void, Void> {

    private long userId;
    private int requestCode;
    
    public ReadUserTask(long userId, int requestCode) {
        this.userId = userId;
        this.requestCode = requestCode;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        DaoSession session = DatabaseHolder.getInstance().getDaoSession();
        // Both rows are looked up by the same id, since tokens are built with the user's id; a
        // missing row gives null, not an error.
        User user = session.getUserDao().load(userId);
        OAuth2 auth = session.getOAuth2Dao().load(userId);
        // The code is success even when nothing was found, and the event is posted from the
        // background thread.
        EventBus.getDefault().post(new UserLoadedEvent(ErrorCode.NO_ERROR.getCode(), "", requestCode, user, auth));
        return null;
    }
}
