/*
 * Opens the generated user database through DaoMaster.OpenHelper, overriding onUpgrade so that a
 * schema version change leaves existing tables untouched.
 */
package com.telmevo.user.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telmevo.user.model.DaoMaster;

public class UserOpenHelper extends DaoMaster.OpenHelper {

    public UserOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // no schema migration is performed
    }

}
