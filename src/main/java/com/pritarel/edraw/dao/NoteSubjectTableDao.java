/*
 * Maps BuiltinDevice objects to rows of vson_note_subject_entity, a five-column table holding a
 * name, a text resource string, an image blob and an item count. Property ordinals set the column
 * order shared by createTable, readEntity and bindValues, with statement parameter n+1 for ordinal
 * n. The AUTOINCREMENT _id is the key: it stays unbound while null on insert, and
 * updateKeyAfterInsert copies the new row id into the object.
 */
package com.pritarel.edraw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pritarel.edraw.bean.BuiltinDevice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NoteSubjectTableDao extends AbstractDao<BuiltinDevice, Long> {
    public static final String TABLENAME = "vson_note_subject_entity";

    /**
     * Each ordinal must match the column's position in createTable, since readEntity reads offset
     * plus ordinal and bindValues binds ordinal plus one.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property NoteSubjectName = new Property(1, String.class, "noteSubjectName", false, "vson_note_subject_entity_name");
        public static final Property NoteSubjectPicResStr = new Property(2, String.class, "noteSubjectPicResStr", false, "vson_note_subject_entity_pic_str");
        public static final Property NoteSubjectPicData = new Property(3, byte[].class, "noteSubjectPicData", false, "vson_note_subject_entity_pic");
        /**
         * Integer.TYPE marks a primitive int backing the NOT NULL INTEGER column, so this field
         * has no null handling anywhere below.
         */
        public static final Property NoteSubjectItemNums = new Property(4, Integer.TYPE, "noteSubjectItemNums", false, "vson_note_subject_entity_pic_nums");
    }

    public NoteSubjectTableDao(DaoConfig config) {
        super(config);
    }

    public NoteSubjectTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The count column is NOT NULL, so every row needs a value there; bindValues always
        // supplies one.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"vson_note_subject_entity\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"vson_note_subject_entity_name\" TEXT,\"vson_note_subject_entity_pic_str\" TEXT,\"vson_note_subject_entity_pic\" BLOB,\"vson_note_subject_entity_pic_nums\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vson_note_subject_entity\"");
    }

    @Override
    public Long readKey(Cursor cursor, int i) {
        // Returns null for a NULL _id so a missing key is not mistaken for row id 0.
        if (cursor.isNull(i)) {
            return null;
        }
        return cursor.getLong(i);
    }

    @Override
    protected final Long updateKeyAfterInsert(BuiltinDevice builtinDevice, long rowId) {
        // Writing the row id back lets later updates, deletes and identity-scope lookups use this
        // object's key.
        builtinDevice.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BuiltinDevice builtinDevice) {
        if (builtinDevice != null) {
            return builtinDevice.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(BuiltinDevice builtinDevice) {
        // Needs a non-null argument, unlike getKey above; false means the object has no row yet.
        return builtinDevice.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public BuiltinDevice readEntity(Cursor cursor, int i) {
        // Arguments follow ordinals 0 to 4; the count at offset i+4 is read with getInt because
        // its column is NOT NULL.
        return new BuiltinDevice(cursor.isNull(i) ? null : Long.valueOf(cursor.getLong(i)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getBlob(i + 3), cursor.getInt(i + 4));
    }

    @Override
    public void readEntity(Cursor cursor, BuiltinDevice builtinDevice, int i) {
        // Refreshes an existing object in place with the same column order as the constructor call
        // above.
        builtinDevice.setId(cursor.isNull(i) ? null : Long.valueOf(cursor.getLong(i)));
        builtinDevice.setNoteSubjectName(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        builtinDevice.setNoteSubjectPicResStr(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        builtinDevice.setNoteSubjectPicData(cursor.isNull(i + 3) ? null : cursor.getBlob(i + 3));
        builtinDevice.setNoteSubjectItemNums(cursor.getInt(i + 4));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BuiltinDevice builtinDevice) {
        // Clearing first keeps a value from the statement's previous use out of any parameter
        // skipped for a null field.
        stmt.clearBindings();
        Long id = builtinDevice.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String noteSubjectName = builtinDevice.getNoteSubjectName();
        if (noteSubjectName != null) {
            stmt.bindString(2, noteSubjectName);
        }
        String noteSubjectPicResStr = builtinDevice.getNoteSubjectPicResStr();
        if (noteSubjectPicResStr != null) {
            stmt.bindString(3, noteSubjectPicResStr);
        }
        byte[] noteSubjectPicData = builtinDevice.getNoteSubjectPicData();
        if (noteSubjectPicData != null) {
            stmt.bindBlob(4, noteSubjectPicData);
        }
        // The int count is widened to long for bindLong; for example 12 is stored as INTEGER 12
        // and comes back from getInt as 12.
        stmt.bindLong(5, builtinDevice.getNoteSubjectItemNums());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BuiltinDevice builtinDevice) {
        // Mirrors the SQLiteStatement overload through greenDAO's Database wrapper; the two must
        // keep identical parameter positions.
        stmt.clearBindings();
        Long id = builtinDevice.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String noteSubjectName = builtinDevice.getNoteSubjectName();
        if (noteSubjectName != null) {
            stmt.bindString(2, noteSubjectName);
        }
        String noteSubjectPicResStr = builtinDevice.getNoteSubjectPicResStr();
        if (noteSubjectPicResStr != null) {
            stmt.bindString(3, noteSubjectPicResStr);
        }
        byte[] noteSubjectPicData = builtinDevice.getNoteSubjectPicData();
        if (noteSubjectPicData != null) {
            stmt.bindBlob(4, noteSubjectPicData);
        }
        stmt.bindLong(5, builtinDevice.getNoteSubjectItemNums());
    }
}
