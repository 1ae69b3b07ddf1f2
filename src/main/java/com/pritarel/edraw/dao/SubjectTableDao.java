/*
 * Maps DeviceItem objects to rows of vson_subject_entity: a name, a count, a text resource string
 * and an image blob under an AUTOINCREMENT _id. Each Property ordinal is both the cursor offset
 * used by readEntity and one less than the parameter index used by bindValues, with the count
 * placed second, between the name and the text string. The key moves as in the other DAOs: unbound
 * while null on insert, then set from the new row id by updateKeyAfterInsert.
 */
package com.pritarel.edraw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pritarel.edraw.bean.DeviceItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SubjectTableDao extends AbstractDao<DeviceItem, Long> {
    public static final String TABLENAME = "vson_subject_entity";

    /**
     * Properties of entity DeviceItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ErrorSubjectName = new Property(1, String.class, "errorSubjectName", false, "vson_subject_entity_name");
        /**
         * A primitive int, matching the NOT NULL column, so it is bound and read without any null
         * check.
         */
        public final static Property ErrorSubjectNum = new Property(2, int.class, "errorSubjectNum", false, "vson_subject_entity_num");
        public final static Property ErrorSubjectPicResStr = new Property(3, String.class, "errorSubjectPicResStr", false, "vson_subject_entity_pic_str");
        public final static Property ErrorSubjectPicData = new Property(4, byte[].class, "errorSubjectPicData", false, "vson_subject_entity_pic");
    }


    public SubjectTableDao(DaoConfig config) {
        super(config);
    }
    
    public SubjectTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix makes the statement do nothing when the table is already there;
        // DaoMaster's OpenHelper passes false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"vson_subject_entity\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"vson_subject_entity_name\" TEXT," + // 1: errorSubjectName
                "\"vson_subject_entity_num\" INTEGER NOT NULL ," + // 2: errorSubjectNum
                "\"vson_subject_entity_pic_str\" TEXT," + // 3: errorSubjectPicResStr
                "\"vson_subject_entity_pic\" BLOB);"); // 4: errorSubjectPicData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps a missing table from throwing; DevOpenHelper's upgrade passes true.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vson_subject_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceItem entity) {
        // The statement is reused, so clearing first leaves any parameter skipped for a null field
        // as NULL rather than the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String errorSubjectName = entity.getErrorSubjectName();
        if (errorSubjectName != null) {
            stmt.bindString(2, errorSubjectName);
        }
        // errorSubjectNum is bound unconditionally at parameter 3, matching its NOT NULL column at
        // ordinal 2.
        stmt.bindLong(3, entity.getErrorSubjectNum());
 
        String errorSubjectPicResStr = entity.getErrorSubjectPicResStr();
        if (errorSubjectPicResStr != null) {
            stmt.bindString(4, errorSubjectPicResStr);
        }
 
        byte[] errorSubjectPicData = entity.getErrorSubjectPicData();
        if (errorSubjectPicData != null) {
            stmt.bindBlob(5, errorSubjectPicData);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceItem entity) {
        // Same bindings as the SQLiteStatement overload, through greenDAO's Database wrapper; the
        // parameter positions must stay identical in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String errorSubjectName = entity.getErrorSubjectName();
        if (errorSubjectName != null) {
            stmt.bindString(2, errorSubjectName);
        }
        stmt.bindLong(3, entity.getErrorSubjectNum());
 
        String errorSubjectPicResStr = entity.getErrorSubjectPicResStr();
        if (errorSubjectPicResStr != null) {
            stmt.bindString(4, errorSubjectPicResStr);
        }
 
        byte[] errorSubjectPicData = entity.getErrorSubjectPicData();
        if (errorSubjectPicData != null) {
            stmt.bindBlob(5, errorSubjectPicData);
        }
    }

    @Override
    public Long getKey(DeviceItem entity) {
        // Null-safe: a null entity and an entity never inserted both yield null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceItem entity) {
        // Dereferences entity directly, so a non-null argument is required; false means no row
        // exists for it yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public DeviceItem readEntity(Cursor cursor, int offset) {
        // The count at offset+2 is read with getInt and no null check; the nullable columns turn
        // NULL into null.
        DeviceItem entity = new DeviceItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // errorSubjectName
            cursor.getInt(offset + 2), // errorSubjectNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // errorSubjectPicResStr
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4) // errorSubjectPicData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DeviceItem entity, int offset) {
        // Refreshes an existing entity in place, using the same offsets as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setErrorSubjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setErrorSubjectNum(cursor.getInt(offset + 2));
        entity.setErrorSubjectPicResStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setErrorSubjectPicData(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DeviceItem entity, long rowId) {
        // Example: inserting a DeviceItem with a null id that SQLite stores as row 5 leaves
        // getId() returning 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset+0 is the _id column; NULL becomes null so an unsaved row is not read as key 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
