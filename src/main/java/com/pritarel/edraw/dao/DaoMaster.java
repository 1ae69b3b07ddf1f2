/*
 * Defines schema version 3 for six tables and ties their DAO classes together. createAllTables and
 * dropAllTables run each DAO's static DDL in one fixed order. OpenHelper runs the create step when
 * Android opens a database file that has no tables yet, and DevOpenHelper answers a version change
 * by dropping everything and creating it again. A DaoMaster built over an open database registers
 * the six DAO classes, and each newSession call hands the same database and config map to a fresh
 * DaoSession.
 */
package com.pritarel.edraw.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers and the constructor below pass the literal 3 rather than this constant, so all
     * four places have to change together.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates all tables when the database is first created. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, 3);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory, 3);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs on a newly created database with no
            // tables; an existing table would make CREATE TABLE throw.
            DaoMaster.createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // ifExists is true so a table absent from the old schema does not abort the upgrade;
            // every row in all six tables is lost here, whatever oldVersion was.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase database) {
        this(new StandardDatabase(database));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass puts a DaoConfig for that class into daoConfigMap; DaoSession
        // looks each of its six DAOs up there by class, so a DAO left out of this list makes that
        // lookup return null and session construction fail.
        super(db, 3);
        registerDaoClass(DeviceInfoTableDao.class);
        registerDaoClass(DrawTableDao.class);
        registerDaoClass(ErrorTableDao.class);
        registerDaoClass(NoteDbTableDao.class);
        registerDaoClass(NoteSubjectTableDao.class);
        registerDaoClass(SubjectTableDao.class);
    }

    public static void createAllTables(Database db, boolean ifNotExists) {
        DeviceInfoTableDao.createTable(db, ifNotExists);
        DrawTableDao.createTable(db, ifNotExists);
        ErrorTableDao.createTable(db, ifNotExists);
        NoteDbTableDao.createTable(db, ifNotExists);
        NoteSubjectTableDao.createTable(db, ifNotExists);
        SubjectTableDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceInfoTableDao.dropTable(db, ifExists);
        DrawTableDao.dropTable(db, ifExists);
        ErrorTableDao.dropTable(db, ifExists);
        NoteDbTableDao.dropTable(db, ifExists);
        NoteSubjectTableDao.dropTable(db, ifExists);
        SubjectTableDao.dropTable(db, ifExists);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the file, running onCreate or onUpgrade first when needed, and the
        // session uses the Session identity scope.
        return new DaoMaster(new DevOpenHelper(context, name).getWritableDb()).newSession();
    }

    @Override
    public DaoSession newSession() {
        // With the Session scope, loaded entities are cached by key for the life of the returned
        // session.
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType identityScopeType) {
        return new DaoSession(this.db, identityScopeType, this.daoConfigMap);
    }
}
