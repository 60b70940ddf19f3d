/*
 * Holds the user database and its DAO session for the whole module. open must be called before the
 * getters, which return null until then; each call to open replaces the earlier handles.
 */
package com.telmevo.user.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telmevo.user.model.DaoMaster;
import com.telmevo.user.model.DaoSession;
import com.telmevo.user.util.UserOpenHelper;

public class DatabaseHolder {
	private static DatabaseHolder instance = new DatabaseHolder();

	public static DatabaseHolder getInstance() {
		return instance;
	}

	public void open(Context context, String dbName) {
		UserOpenHelper openHelper = new UserOpenHelper(context, dbName, null);
		this.db = openHelper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
	}

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private SQLiteDatabase db;

	public DaoSession getDaoSession() {
		return daoSession;
	}
	
	public SQLiteDatabase getDatabase() {
		return db;
	}

}
