/*
 * Maps OAuth2 objects to the OAUTH2 SQLite table for greenDAO, keyed by USER_ID. Each field has an
 * ordinal in Properties that is also its column position in createTable and its cursor offset in
 * both readEntity methods. The same ordinal plus one is its parameter index in bindValues, so
 * these must change together. After an insert, the new row id is written back into the entity.
 */
package com.telmevo.user.model;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class OAuth2Dao extends AbstractDao<OAuth2, Long> {

    public static final String TABLENAME = "OAUTH2";

    /**
     * Column descriptors for queries; UserId is flagged as the primary key.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        public final static Property Access = new Property(1, String.class, "access", false, "ACCESS");
        public final static Property Refresh = new Property(2, String.class, "refresh", false, "REFRESH");
        public final static Property GrantTime = new Property(3, Long.class, "grantTime", false, "GRANT_TIME");
        public final static Property Expire = new Property(4, Integer.class, "expire", false, "EXPIRE");
    }

    public OAuth2Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True adds IF NOT EXISTS, so the call does not fail when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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
        // Clearing first leaves every parameter NULL, so a null field skipped below is stored as
        // NULL rather than a value left from an earlier use of this statement.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            // Parameter indexes are 1-based: userId goes to 1 and expire to 5.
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
            // The Integer is widened to long here and read back with getInt.
            stmt.bindLong(5, expire);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, where offset is where this entity's columns start in the
        // cursor; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public OAuth2 readEntity(Cursor cursor, int offset) {
        // Each numeric column is null-checked first, so a NULL comes back as null rather than 0.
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
        // USER_ID is an INTEGER PRIMARY KEY, which SQLite uses as the row id, so copying rowId
        // back keeps the entity in step with its stored key.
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

    /**
     * Uses the same offsets as the other readEntity but overwrites an existing object in place,
     * including setting fields to null.
     */
    public void readEntity(Cursor cursor, OAuth2 entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccess(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRefresh(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGrantTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setExpire(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    protected boolean isEntityUpdateable() {
        return true;
    }

}
