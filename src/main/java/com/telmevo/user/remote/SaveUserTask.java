/*
 * Writes a user and its tokens to the local database in one transaction on a background thread; a
 * null argument is skipped.
 */
package com.telmevo.user.remote;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.telmevo.user.model.DaoSession;
import com.telmevo.user.model.OAuth2;
import com.telmevo.user.model.OAuth2Dao;
import com.telmevo.user.model.User;
import com.telmevo.user.session.DatabaseHolder;

class SaveUserTask extends AsyncTask<Void, Void, Void> {
    
    private User user;
    private OAuth2 auth;
    
    public SaveUserTask(User user, OAuth2 auth) {
        this.user = user;
        this.auth = auth;
    }

    @Override
    protected Void doInBackground(Void... params) {
        SQLiteDatabase db = DatabaseHolder.getInstance().getDatabase();
        DaoSession session = DatabaseHolder.getInstance().getDaoSession();
        OAuth2Dao authDao = session.getOAuth2Dao();
        
        db.beginTransaction();
        try {
            if (auth != null) {
                // insertOrReplace overwrites any stored tokens with the same key.
                authDao.insertOrReplace(auth);
            }
            if (user != null) {
                // saveUser merges into an existing row instead of replacing it.
                UserDaoHelper.saveUser(session, user);
            }
            // Reached only when both writes succeed; if either throws, the transaction is left
            // unmarked and endTransaction rolls both back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            
        } finally {
            // In finally so the transaction is always ended, even after an exception.
            db.endTransaction();
        }
        
        return null;
    }
}
