/*
 * Maps DrawItem records to DRAW_TABLE rows for greenDAO's AbstractDao: schema statements, two
 * identical binders for insert and update statements, cursor readers, and key handling that copies
 * the inserted row id back into the entity. The eleven columns hold typeId, layer, time, height,
 * width, scale and status as NOT NULL primitives and content, name and uuid as nullable text.
 * Scale is the only REAL column, bound with bindDouble and read with getFloat. The Properties
 * ordinals, the createTable column order, the bind indexes and the cursor offsets must change
 * together.
 */
package com.pritarel.edraw.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pritarel.edraw.bean.DrawItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores drawing records (DrawItem) in table DRAW_TABLE. Ordinal n of a property is read at cursor
 * offset n and bound at index n + 1, following the CREATE TABLE column order.
 */
public class DrawTableDao extends AbstractDao<DrawItem, Long> {
    /**
     * Matches the name in createTable and dropTable; a rename must be made in all three places.
     */
    public static final String TABLENAME = "DRAW_TABLE";

    /**
     * Properties of entity DrawItem. Field name (the picture file a record belongs to) is column
     * PIC_NAME, the key DaoUtils looks records up by.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TypeId = new Property(1, int.class, "typeId", false, "TYPE_ID");
        public final static Property Layer = new Property(2, int.class, "layer", false, "LAYER");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property PicName = new Property(5, String.class, "name", false, "PIC_NAME");
        /**
         * Height comes before width in the column order, so ordinal 6 is height and 7 is width;
         * binders and readers must keep that order.
         */
        public final static Property Height = new Property(6, int.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(7, int.class, "width", false, "WIDTH");
        public final static Property Uuid = new Property(8, String.class, "uuid", false, "UUID");
        /**
         * A float field in a REAL column: it is widened to double when bound and narrowed back
         * with getFloat, so the float value round-trips exactly.
         */
        public final static Property Scale = new Property(9, float.class, "scale", false, "SCALE");
        /**
         * Ordinal 10 is the last column; the binders use index 11 and the readers offset + 10 for
         * it.
         */
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
    }

    public DrawTableDao(DaoConfig config) {
        super(config);
    }

    public DrawTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing; with false the
        // CREATE fails if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRAW_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 1: typeId
                "\"LAYER\" INTEGER NOT NULL ," + // 2: layer
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"CONTENT\" TEXT," + // 4: content
                "\"PIC_NAME\" TEXT," + // 5: name
                "\"HEIGHT\" INTEGER NOT NULL ," + // 6: height
                "\"WIDTH\" INTEGER NOT NULL ," + // 7: width
                "\"UUID\" TEXT," + // 8: uuid
                "\"SCALE\" REAL NOT NULL ," + // 9: scale
                "\"STATUS\" INTEGER NOT NULL );"); // 10: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAW_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrawItem entity) {
        // Clears earlier bindings because a reused statement keeps old values; a null text field
        // below is then left unbound and written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite's AUTOINCREMENT assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive columns are bound even when 0, matching their NOT NULL constraints.
        stmt.bindLong(2, entity.getTypeId());
        stmt.bindLong(3, entity.getLayer());
        stmt.bindLong(4, entity.getTime());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getHeight());
        stmt.bindLong(8, entity.getWidth());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(9, uuid);
        }
        // bindDouble widens the float scale; for example 1.5f is stored as 1.5.
        stmt.bindDouble(10, entity.getScale());
        stmt.bindLong(11, entity.getStatus());
    }

    /**
     * Same bindings as the SQLiteStatement version, for greenDAO's DatabaseStatement wrapper; the
     * two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DrawItem entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTypeId());
        stmt.bindLong(3, entity.getLayer());
        stmt.bindLong(4, entity.getTime());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getHeight());
        stmt.bindLong(8, entity.getWidth());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(9, uuid);
        }
        stmt.bindDouble(10, entity.getScale());
        stmt.bindLong(11, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 0, where offset is the position of this entity's first column
        // in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DrawItem readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order: with offset 0, content is read from column 4, name
        // from PIC_NAME at 5, uuid from 8 and scale with getFloat from 9.
        DrawItem entity = new DrawItem(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // typeId
            cursor.getInt(offset + 2), // layer
            cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getInt(offset + 6), // height
            cursor.getInt(offset + 7), // width
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // uuid
            cursor.getFloat(offset + 9), // scale
            cursor.getInt(offset + 10) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DrawItem entity, int offset) {
        // Fills an existing entity instead of creating one, using the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypeId(cursor.getInt(offset + 1));
        entity.setLayer(cursor.getInt(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHeight(cursor.getInt(offset + 6));
        entity.setWidth(cursor.getInt(offset + 7));
        entity.setUuid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setScale(cursor.getFloat(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(DrawItem entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates or deletes of this item find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DrawItem entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DrawItem entity) {
        // Needs a non-null entity; a null id means no row id has been assigned to this object yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that DrawItem objects may be changed in place, as readEntity into an
        // existing entity and updateKeyAfterInsert do.
        return true;
    }
}
