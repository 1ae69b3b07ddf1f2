/*
 * Maps Note objects to rows of the table vson_note_db_entity and back. The nine Properties fix the
 * column order that createTable, both readEntity overloads and both bindValues overloads follow:
 * property ordinal n is cursor column offset+n and statement parameter n+1. The key is the
 * AUTOINCREMENT _id column; a Note with a null id is inserted with no id bound, and
 * updateKeyAfterInsert writes the row id SQLite picked back into it. createTable and dropTable are
 * static so DaoMaster can call them before any DAO exists.
 */
package com.pritarel.edraw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pritarel.edraw.bean.Note;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NoteDbTableDao extends AbstractDao<Note, Long> {
    public static final String TABLENAME = "vson_note_db_entity";

    /**
     * Used for query conditions and ordering; each ordinal (first argument) must match the column
     * position in createTable, or reads and binds shift onto the wrong field.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property NoteSubjectName = new Property(1, String.class, "noteSubjectName", false, "vson_note_subject_name");
        public static final Property NoteNameSd = new Property(2, String.class, "noteNameSd", false, "vson_note_name_sd");
        public static final Property NoteNameUser = new Property(3, String.class, "noteNameUser", false, "vson_note_name_user");
        public static final Property NoteNameServer = new Property(4, String.class, "noteNameServer", false, "vson_note_name_server");
        /**
         * Long.TYPE marks a primitive long backing a NOT NULL column, so it is read and bound
         * below without a null check.
         */
        public static final Property NoteTime = new Property(5, Long.TYPE, "noteTime", false, "vson_note_time");
        /**
         * The property is named noteSubjectPicData while its column is vson_note_pen_data, so
         * queries should go through this Property rather than a column name built from the field
         * name.
         */
        public static final Property NoteSubjectPicData = new Property(6, byte[].class, "noteSubjectPicData", false, "vson_note_pen_data");
        public static final Property NoteMore = new Property(7, String.class, "noteMore", false, "vson_note_more_str");
        public static final Property NoteOcrResult = new Property(8, String.class, "noteOcrResult", false, "vson_note_ocr_result_str");
    }

    public NoteDbTableDao(DaoConfig config) {
        super(config);
    }

    public NoteDbTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement gains IF NOT EXISTS and does nothing when the table
        // is already there.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"vson_note_db_entity\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"vson_note_subject_name\" TEXT,\"vson_note_name_sd\" TEXT,\"vson_note_name_user\" TEXT,\"vson_note_name_server\" TEXT,\"vson_note_time\" INTEGER NOT NULL ,\"vson_note_pen_data\" BLOB,\"vson_note_more_str\" TEXT,\"vson_note_ocr_result_str\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vson_note_db_entity\"");
    }

    @Override
    public Long readKey(Cursor cursor, int i) {
        // i is the key column's position in the cursor; a NULL _id comes back as null rather than
        // 0.
        if (cursor.isNull(i)) {
            return null;
        }
        return cursor.getLong(i);
    }

    @Override
    protected final Long updateKeyAfterInsert(Note note, long rowId) {
        // Example: a Note with a null id inserted as row id 8 afterwards returns 8 from getId(),
        // so a later update or delete of the same object targets that row.
        note.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Note note) {
        // Returns null both for a null note and for a note not yet inserted.
        if (note != null) {
            return note.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Note note) {
        // Unlike getKey, this dereferences note without a check, so it needs a non-null argument;
        // false means the note has no row yet.
        return note.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Note readEntity(Cursor cursor, int i) {
        // The constructor arguments follow ordinals 0 to 8; offset i+5 is read with getLong
        // directly because its NOT NULL column cannot hold NULL.
        return new Note(cursor.isNull(i) ? null : Long.valueOf(cursor.getLong(i)), cursor.isNull(i + 1) ? null : cursor.getString(i + 1), cursor.isNull(i + 2) ? null : cursor.getString(i + 2), cursor.isNull(i + 3) ? null : cursor.getString(i + 3), cursor.isNull(i + 4) ? null : cursor.getString(i + 4), cursor.getLong(i + 5), cursor.isNull(i + 6) ? null : cursor.getBlob(i + 6), cursor.isNull(i + 7) ? null : cursor.getString(i + 7), cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
    }

    @Override
    public void readEntity(Cursor cursor, Note note, int i) {
        // Refills an existing instance in place, field by field in the same column order, instead
        // of creating a new Note.
        note.setId(cursor.isNull(i) ? null : Long.valueOf(cursor.getLong(i)));
        note.setNoteSubjectName(cursor.isNull(i + 1) ? null : cursor.getString(i + 1));
        note.setNoteNameSd(cursor.isNull(i + 2) ? null : cursor.getString(i + 2));
        note.setNoteNameUser(cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
        note.setNoteNameServer(cursor.isNull(i + 4) ? null : cursor.getString(i + 4));
        note.setNoteTime(cursor.getLong(i + 5));
        note.setNoteSubjectPicData(cursor.isNull(i + 6) ? null : cursor.getBlob(i + 6));
        note.setNoteMore(cursor.isNull(i + 7) ? null : cursor.getString(i + 7));
        note.setNoteOcrResult(cursor.isNull(i + 8) ? null : cursor.getString(i + 8));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Note note) {
        // The compiled statement is reused across rows, so clearing first makes every parameter
        // skipped below bind as NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        Long id = note.getId();
        if (id != null) {
            // Leaving parameter 1 unbound when id is null inserts NULL into _id, which makes
            // SQLite assign a new row id.
            stmt.bindLong(1, id);
        }
        String noteSubjectName = note.getNoteSubjectName();
        if (noteSubjectName != null) {
            stmt.bindString(2, noteSubjectName);
        }
        String noteNameSd = note.getNoteNameSd();
        if (noteNameSd != null) {
            stmt.bindString(3, noteNameSd);
        }
        String noteNameUser = note.getNoteNameUser();
        if (noteNameUser != null) {
            stmt.bindString(4, noteNameUser);
        }
        String noteNameServer = note.getNoteNameServer();
        if (noteNameServer != null) {
            stmt.bindString(5, noteNameServer);
        }
        // noteTime is bound with no null check since the property is a primitive and its column is
        // NOT NULL.
        stmt.bindLong(6, note.getNoteTime());
        byte[] noteSubjectPicData = note.getNoteSubjectPicData();
        if (noteSubjectPicData != null) {
            stmt.bindBlob(7, noteSubjectPicData);
        }
        String noteMore = note.getNoteMore();
        if (noteMore != null) {
            stmt.bindString(8, noteMore);
        }
        String noteOcrResult = note.getNoteOcrResult();
        if (noteOcrResult != null) {
            stmt.bindString(9, noteOcrResult);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Note note) {
        // Same binding as the SQLiteStatement overload but through greenDAO's Database wrapper;
        // both overloads must use the same parameter index for each field.
        stmt.clearBindings();
        Long id = note.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String noteSubjectName = note.getNoteSubjectName();
        if (noteSubjectName != null) {
            stmt.bindString(2, noteSubjectName);
        }
        String noteNameSd = note.getNoteNameSd();
        if (noteNameSd != null) {
            stmt.bindString(3, noteNameSd);
        }
        String noteNameUser = note.getNoteNameUser();
        if (noteNameUser != null) {
            stmt.bindString(4, noteNameUser);
        }
        String noteNameServer = note.getNoteNameServer();
        if (noteNameServer != null) {
            stmt.bindString(5, noteNameServer);
        }
        stmt.bindLong(6, note.getNoteTime());
        byte[] noteSubjectPicData = note.getNoteSubjectPicData();
        if (noteSubjectPicData != null) {
            stmt.bindBlob(7, noteSubjectPicData);
        }
        String noteMore = note.getNoteMore();
        if (noteMore != null) {
            stmt.bindString(8, noteMore);
        }
        String noteOcrResult = note.getNoteOcrResult();
        if (noteOcrResult != null) {
            stmt.bindString(9, noteOcrResult);
        }
    }
}
