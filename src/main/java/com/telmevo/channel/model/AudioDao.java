/*
 * Maps Audio objects to rows of the AUDIO SQLite table for greenDAO's AbstractDao, keyed by the
 * Long id. The column order is fixed in four places that must agree: the Properties ordinals, the
 * CREATE TABLE list, the one-based bind indexes in bindValues and the cursor offsets in both
 * readEntity methods. The base class calls bindValues to write a row, readKey and readEntity to
 * read one, and updateKeyAfterInsert to copy the new row id back.
 */
package com.telmevo.channel.model;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class AudioDao extends AbstractDao<Audio, Long> {

    public static final String TABLENAME = "AUDIO";

    /**
     * Column properties of entity Audio.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position. The true flag marks Id as the primary key,
         * matching the table's INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Intro = new Property(2, String.class, "intro", false, "INTRO");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property Ver = new Property(4, Integer.class, "ver", false, "VER");
        public final static Property Audio = new Property(5, String.class, "audio", false, "AUDIO");
        public final static Property Duration = new Property(6, Integer.class, "duration", false, "DURATION");
        public final static Property Lyric = new Property(7, String.class, "lyric", false, "LYRIC");
        public final static Property PressId = new Property(8, Long.class, "pressId", false, "PRESS_ID");
        public final static Property AuthorId = new Property(9, Long.class, "authorId", false, "AUTHOR_ID");
    }


    protected AudioDao() {
        super(null, null);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'AUDIO' (" + //
                "'ID' INTEGER PRIMARY KEY ," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'INTRO' TEXT," + // 2: intro
                "'COVER' TEXT," + // 3: cover
                "'VER' INTEGER," + // 4: ver
                "'AUDIO' TEXT," + // 5: audio
                "'DURATION' INTEGER," + // 6: duration
                "'LYRIC' TEXT," + // 7: lyric
                "'PRESS_ID' INTEGER," + // 8: pressId
                "'AUTHOR_ID' INTEGER);"); // 9: authorId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists, dropping a table that is absent is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AUDIO'";
        db.execSQL(sql);
    }

    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so a cursor that carries
        // other columns first can still be read.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    public Long getKey(Audio entity) {
        return entity != null ? entity.getId() : null;
    }

    protected Long updateKeyAfterInsert(Audio entity, long rowId) {
        // Replaces the entity's id with the row id SQLite returned, so a null id becomes the
        // generated key.
        entity.setId(rowId);
        return rowId;
    }

    protected void bindValues(SQLiteStatement stmt, Audio entity) {
        // The statement is reused from one entity to the next. Clearing it first makes each null
        // field below stay SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, each equal to the property ordinal plus one: id, ordinal
            // 0, binds at 1 and authorId, ordinal 9, binds at 10.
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
 
        String audio = entity.getAudio();
        if (audio != null) {
            stmt.bindString(6, audio);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(7, duration);
        }
 
        String lyric = entity.getLyric();
        if (lyric != null) {
            stmt.bindString(8, lyric);
        }
 
        Long pressId = entity.getPressId();
        if (pressId != null) {
            stmt.bindLong(9, pressId);
        }
 
        Long authorId = entity.getAuthorId();
        if (authorId != null) {
            stmt.bindLong(10, authorId);
        }
    }

    public Audio readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL yields a null field rather than the 0
        // that getLong or getInt would return.
        Audio entity = new Audio( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // intro
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cover
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // ver
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // audio
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lyric
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // pressId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // authorId
        );
        return entity;
    }

    /**
     * pressId has no setter, so it keeps the value the entity already holds.
     */
    public void readEntity(Cursor cursor, Audio entity, int offset) {
        // Writes into the given instance instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntro(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVer(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setAudio(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDuration(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setLyric(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Offset 8 is skipped; offset 9 is authorId.
        entity.setAuthorId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    protected boolean isEntityUpdateable() {
        // Returning true marks Audio rows as updatable to the AbstractDao base class.
        return true;
    }

}
