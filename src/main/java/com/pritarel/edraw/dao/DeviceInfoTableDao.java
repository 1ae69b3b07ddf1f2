/*
 * Maps DeviceInfoTable entities to SQLite rows for greenDAO's AbstractDao: createTable and
 * dropTable manage the schema, the two bindValues methods write an entity into an insert or update
 * statement, and readKey and the readEntity methods build keys and entities back from a cursor.
 * After an insert, updateKeyAfterInsert copies the new row id into the entity, so hasKey then
 * reports true. The Properties ordinals, the column order in createTable, the bind indexes and the
 * cursor offsets must all change together.
 */
package com.pritarel.edraw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pritarel.edraw.bean.DeviceInfoTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores the bound boards (DeviceInfoTable) in table DEVICE_INFO_TABLE. Ordinal n of a property is
 * read at cursor offset n and bound at index n + 1, following the CREATE TABLE column order.
 */
public class DeviceInfoTableDao extends AbstractDao<DeviceInfoTable, Long> {
    /**
     * Must match the table name written in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_INFO_TABLE";

    /**
     * Properties of entity DeviceInfoTable. The board's MAC address (field address) is column
     * DEVICE_MAC.
     */
    public static class Properties {
        /**
         * The only primary key property; its column _id autoincrements.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Model = new Property(2, String.class, "model", false, "MODEL");
        /**
         * The property keeps the entity field name address while the SQL it takes part in uses
         * column DEVICE_MAC.
         */
        public final static Property DeviceMac = new Property(3, String.class, "address", false, "DEVICE_MAC");
        /**
         * Status and the two times are primitives in NOT NULL columns, so they are always bound
         * and read without null checks.
         */
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public DeviceInfoTableDao(DaoConfig config) {
        super(config);
    }

    public DeviceInfoTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MODEL\" TEXT," + // 2: model
                "\"DEVICE_MAC\" TEXT," + // 3: address
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfoTable entity) {
        // Clears earlier bindings first because a reused statement keeps old values; any null
        // field below is then left unbound and so written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite's AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
        // Primitive fields are bound unconditionally; a status of 0 is stored as 0, not NULL.
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
    }

    /**
     * Same bindings as the SQLiteStatement version, for greenDAO's DatabaseStatement wrapper; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfoTable entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(3, model);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
        stmt.bindLong(5, entity.getStatus());
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row; for example with
        // offset 2 the key is read at column 2 and DEVICE_MAC at column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceInfoTable readEntity(Cursor cursor, int offset) {
        // Nullable text columns become null fields; getInt and getLong on the NOT NULL columns
        // need no null check.
        DeviceInfoTable entity = new DeviceInfoTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // model
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.getInt(offset + 4), // status
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfoTable entity, int offset) {
        // Fills an existing entity instead of creating one, using the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModel(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(DeviceInfoTable entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates or deletes of this entity find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DeviceInfoTable entity) {
        // A null entity gives a null key instead of throwing; hasKey below dereferences its
        // argument and so needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfoTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that entities of this type may be changed in place, as readEntity into
        // an existing entity and updateKeyAfterInsert do.
        return true;
    }
}
