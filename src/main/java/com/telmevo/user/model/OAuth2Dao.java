package com.telmevo.user.model;

import a.a.a.a_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps OAuth2 to the OAUTH2 table, one row per user id.
 */
public class OAuth2Dao extends a_2 {

    public static final String TABLENAME = "OAUTH2";

    public OAuth2Dao(a.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order must match bind indexes 1 to 5, readEntity offsets 0 to 4, and
        // OAuth2Dao$Properties.
        db.execSQL("CREATE TABLE " + constraint + "'OAUTH2' (" + //
                "'USER_ID' INTEGER PRIMARY KEY ," + // 0: userId
                "'ACCESS' TEXT," + // 1: access
                "'REFRESH' TEXT," + // 2: refresh
                "'GRANT_TIME' INTEGER," + // 3: grantTime
                "'EXPIRE' INTEGER);"); // 4: expire
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'OAUTH2'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, OAuth2 entity) {
        // Cleared first so that a null field is stored as NULL rather than a value bound on an
        // earlier use of the statement.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // Statement bind indexes start at 1, while cursor columns start at offset 0.
            stmt.bindLong(1, userId);
        }
 
        String access = entity.getAccess();
        if (access != null) {
            stmt.bindString(2, access);
        }
 
        String refresh = entity.getRefresh();
        if (refresh != null) {
            stmt.bindString(3, refresh);
        }
 
        Long grantTime = entity.getGrantTime();
        if (grantTime != null) {
            stmt.bindLong(4, grantTime);
        }
 
        Integer expire = entity.getExpire();
        if (expire != null) {
            stmt.bindLong(5, expire);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Column i is read at offset + i, so a row can be read from a cursor that holds other columns
     * first.
     */
    public OAuth2 readEntity(Cursor cursor, int offset) {
        OAuth2 entity = new OAuth2( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // access
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // refresh
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // grantTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // expire
        );
        return entity;
    }
    
    protected Long updateKeyAfterInsert(OAuth2 entity, long rowId) {
        // USER_ID is INTEGER PRIMARY KEY, so the SQLite row id is the user id, and it is written
        // back to the entity.
        entity.setUserId(rowId);
        return rowId;
    }
    
    public Long getKey(OAuth2 entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    // Untyped overrides delegating to the typed methods above.

    @Override
    public Object a(Object entity) {
        return getKey((OAuth2) entity);
    }

    @Override
    protected Object a(Object entity, long rowId) {
        return updateKeyAfterInsert((OAuth2) entity, rowId);
    }

    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (OAuth2) entity);
    }

    @Override
    public Object c(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
}
