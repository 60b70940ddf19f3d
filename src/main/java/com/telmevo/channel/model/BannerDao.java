package com.telmevo.channel.model;

import a.a.a.a_2;
import a.a.a.f;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps Banner to the BANNER table. Column order in Properties, createTable, bindValues and
 * readEntity must stay identical.
 */
public class BannerDao extends a_2 {

    public static final String TABLENAME = "BANNER";

    /**
     * Column properties of entity Banner.
    */
    public static class Properties {
        public final static f Id = new f(0, Long.class, "id", true, "ID");
        public final static f Name = new f(1, String.class, "name", false, "NAME");
        public final static f Intro = new f(2, String.class, "intro", false, "INTRO");
        public final static f Cover = new f(3, String.class, "cover", false, "COVER");
        public final static f Ver = new f(4, Integer.class, "ver", false, "VER");
        public final static f Href = new f(5, String.class, "href", false, "HREF");
        public final static f PressId = new f(6, Long.class, "pressId", false, "PRESS_ID");
        public final static f AuthorId = new f(7, Long.class, "authorId", false, "AUTHOR_ID");
    }


    protected BannerDao() {
        super(null, null);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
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
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BANNER'";
        db.execSQL(sql);
    }

    /**
     * The key is the first column counted from offset; a NULL ID yields null.
     */
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    @Override
    public Object a(Object o) {
        return getKey((Banner)o);
    }

    /** @inheritdoc */
    @Override
    public Object c(Cursor cursor, int index) {
        return readKey(cursor, index);
    }
    @Override
    protected Object a(Object o, long rowId) {
        return setKey((Banner)o, rowId);
    }

    /** @inheritdoc */
    @Override
    public Object d(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    public Long getKey(Banner entity) {
        return entity != null ? entity.getId() : null;
    }

    /**
     * Overwrites any id already on the entity with rowId.
     */
    protected Long setKey(Banner entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Parameter indexes are 1-based, one above the column index. Clearing first makes a null field
     * bind SQL NULL rather than a stale value.
     */
    protected void bindValues(SQLiteStatement stmt, Banner entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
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

    /** @inheritdoc */
    @Override
    protected void a(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (Banner)entity);
    }    
    /**
     * Reads eight consecutive columns from offset, in the order of the Banner constructor
     * arguments.
     */
    public Banner readEntity(Cursor cursor, int offset) {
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
 
}
