/*
 * Stores Banner objects in the BANNER SQLite table through greenDAO's AbstractDao, with the Long
 * id as key. It has eight columns. Properties ordinals 0 to 7, bind indexes 1 to 8 and cursor
 * offsets offset+0 to offset+7 must all follow the CREATE TABLE order. Adding a column means
 * changing all of them together, along with the Banner constructor's parameter order.
 */
package com.telmevo.channel.model;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class BannerDao extends AbstractDao<Banner, Long> {

    public static final String TABLENAME = "BANNER";

    /**
     * Column properties of entity Banner.
    */
    public static class Properties {
        /**
         * The ordinal is the column position; true marks Id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Intro = new Property(2, String.class, "intro", false, "INTRO");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Ver = new Property(4, Integer.class, "ver", false, "VER");
        public final static Property Href = new Property(5, String.class, "href", false, "HREF");
        public final static Property PressId = new Property(6, Long.class, "pressId", false, "PRESS_ID");
        public final static Property AuthorId = new Property(7, Long.class, "authorId", false, "AUTHOR_ID");
    }


    protected BannerDao() {
        super(null, null);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID INTEGER PRIMARY KEY makes SQLite assign a row id whenever the id bound on insert is
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "'BANNER' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'INTRO' TEXT," + // 2: intro
                "'COVER' TEXT," + // 3: cover
                "'VER' INTEGER," + // 4: ver
                "'HREF' TEXT," + // 5: href
                "'PRESS_ID' INTEGER," + // 6: pressId
                "'AUTHOR_ID' INTEGER);"); // 7: authorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, dropping an absent table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANNER'";
        db.execSQL(sql);
    }

    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset, the first of this entity's columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(Banner entity) {
        return entity != null ? entity.getId() : null;
    }

    protected Long updateKeyAfterInsert(Banner entity, long rowId) {
        // Copies the generated row id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    protected void bindValues(SQLiteStatement stmt, Banner entity) {
        // Resets bindings left by the previous entity, so each null field below is written as SQL
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // One-based index: ordinal 0 binds at 1, and so on up to authorId, ordinal 7, at 8.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(3, intro);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
 
        Integer ver = entity.getVer();
        if (ver != null) {
            stmt.bindLong(5, ver);
        }
 
        String href = entity.getHref();
        if (href != null) {
            stmt.bindString(6, href);
        }
 
        Long pressId = entity.getPressId();
        if (pressId != null) {
            stmt.bindLong(7, pressId);
        }
 
        Long authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindLong(8, authorId);
        }
    }

    public Banner readEntity(Cursor cursor, int offset) {
        // isNull is checked first, so a NULL column becomes a null field instead of 0.
        Banner entity = new Banner( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // intro
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // ver
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // href
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // pressId
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // authorId
        );
        return entity;
    }

    /**
     * pressId has no setter, so it keeps the value the entity already holds.
     */
    public void readEntity(Cursor cursor, Banner entity, int offset) {
        // Fills the passed instance in place rather than allocating a new Banner.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntro(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVer(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHref(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Offset 6 is skipped; offset 7 is authorId.
        entity.setAuthorId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
    }

    protected boolean isEntityUpdateable() {
        // Returning true marks Banner rows as updatable to the AbstractDao base class.
        return true;
    }

}
