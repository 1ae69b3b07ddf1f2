/*
 * Maps FileRecord objects to rows of ERROR_TABLE for greenDAO. createTable and dropTable manage
 * the schema, the two bindValues overloads turn an entity into statement parameters, and readKey
 * and the two readEntity forms turn a cursor row back into an entity. The key is the autoincrement
 * _id column. After an insert, updateKeyAfterInsert writes the new row id into the entity, so
 * later updates and deletes can find that row.
 */
package com.pritarel.edraw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pritarel.edraw.bean.FileRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores FileRecord entities in table ERROR_TABLE. Ordinal n of a property is read at cursor
 * offset n and bound at index n + 1, following the CREATE TABLE column order.
 */
public class ErrorTableDao extends AbstractDao<FileRecord, Long> {
    public static final String TABLENAME = "ERROR_TABLE";

    /**
     * Properties of entity FileRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key, and it maps to column _id rather than
         * ID. Its Long type lets null mean the entity has no row yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Timestamp is a primitive long to match the NOT NULL column, so it is always bound and
         * read without a null check.
         */
        public final static Property Timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Data = new Property(4, byte[].class, "data", false, "DATA");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Hash = new Property(6, String.class, "hash", false, "HASH");
    }

    public ErrorTableDao(DaoConfig config) {
        super(config);
    }

    public ErrorTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS "ERROR_TABLE" (...), so a
        // repeated call on an existing database does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ERROR_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 1: timestamp
                "\"PATH\" TEXT," + // 2: path
                "\"NAME\" TEXT," + // 3: name
                "\"DATA\" BLOB," + // 4: data
                "\"URL\" TEXT," + // 5: url
                "\"HASH\" TEXT);"); // 6: hash
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ERROR_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileRecord entity) {
        // Bindings are cleared first so a reused statement keeps nothing from the previous entity.
        // A null field is then left unbound and stored as NULL; for example, a null path leaves
        // index 3 empty.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves index 1 unbound, so the AUTOINCREMENT column assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(5, data);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(7, hash);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileRecord entity) {
        // Same binding as the SQLiteStatement overload, but for greenDAO's statement wrapper; both
        // must keep the same index order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimestamp());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        byte[] data = entity.getData();
        if (data != null) {
            stmt.bindBlob(5, data);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }

        String hash = entity.getHash();
        if (hash != null) {
            stmt.bindString(7, hash);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The column is checked with isNull first, so a NULL _id yields a null key rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileRecord readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order id, timestamp, path, name, data, url,
        // hash. Only timestamp skips the null check, because its column is NOT NULL.
        FileRecord entity = new FileRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // timestamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4), // data
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // hash
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileRecord entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.getLong(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setData(cursor.isNull(offset + 4) ? null : cursor.getBlob(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHash(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(FileRecord entity, long rowId) {
        // The SQLite row id becomes the entity's key, so hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileRecord entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileRecord entity) {
        // Unlike getKey, this method needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh these entities in place.
        return true;
    }
}
