/*
 * Maps User objects to the USER SQLite table for greenDAO, with ID as the primary key. Each
 * property ordinal matches its column order in createTable and its cursor offset in both
 * readEntity methods. The ordinal plus one is its parameter index in bindValues. Adding a field
 * therefore means touching all four places in the same order. The Boolean male is stored as
 * INTEGER 1 or 0 and turned back into a Boolean on read.
 */
package com.telmevo.user.model;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Ordinals 0 to 9 match the numbered column comments in createTable.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        public final static Property Intro = new Property(3, String.class, "intro", false, "INTRO");
        public final static Property Mobile = new Property(4, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property Birthday = new Property(6, String.class, "birthday", false, "BIRTHDAY");
        public final static Property Position = new Property(7, String.class, "position", false, "POSITION");
        public final static Property Male = new Property(8, Boolean.class, "male", false, "MALE");
        public final static Property Ver = new Property(9, Long.class, "ver", false, "VER");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // True adds IF NOT EXISTS; with false, SQLite raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'USER' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'AVATAR' TEXT," + // 2: avatar
                "'INTRO' TEXT," + // 3: intro
                "'MOBILE' TEXT," + // 4: mobile
                "'EMAIL' TEXT," + // 5: email
                "'BIRTHDAY' TEXT," + // 6: birthday
                "'POSITION' TEXT," + // 7: position
                "'MALE' INTEGER," + // 8: male
                "'VER' INTEGER);"); // 9: ver
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER'";
        db.execSQL(sql);
    }

    protected void bindValues(SQLiteStatement stmt, User entity) {
        // Clearing first leaves every parameter NULL, so skipping a null field below stores NULL
        // instead of a value bound on an earlier use of this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter index is property ordinal + 1 because SQLite parameters are 1-based: id
            // goes to 1 and ver to 10.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(4, intro);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(7, birthday);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(8, position);
        }
 
        Boolean male = entity.getMale();
        if (male != null) {
            // SQLite has no boolean type: true binds 1, false binds 0, and null binds nothing and
            // stays NULL.
            stmt.bindLong(9, male ? 1L: 0L);
        }
 
        Long ver = entity.getVer();
        if (ver != null) {
            stmt.bindLong(10, ver);
        }
    }

    public Long readKey(Cursor cursor, int offset) {
        // ID sits at offset + 0, where offset is where this entity's columns start in the cursor;
        // a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    public User readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields. For male, any nonzero stored value reads as true, so 1
        // gives true and 0 gives false.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // intro
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mobile
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // position
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // male
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // ver
        );
        return entity;
    }
    
    protected Long updateKeyAfterInsert(User entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so the SQLite row id from the insert is the key; writing
        // it back gives a new User its id.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not yet been given an id.
     */
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Refreshes an existing object in place using the same offsets as the other readEntity; NULL
     * columns overwrite fields with null.
     */
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIntro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMobile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBirthday(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPosition(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMale(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setVer(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    /**
     * Returning true tells greenDAO that rows of this entity may be updated by key.
     */
    protected boolean isEntityUpdateable() {
        return true;
    }

}
