/*
 * Handles database upgrades for the greenDAO schema. When the stored version is older than the new
 * one, MigrationHelper migrates the six listed DAO tables and calls back into DaoMaster to drop
 * and recreate every table. An equal or lower new version leaves the database untouched.
 */
package com.pritarel.edraw.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class DaoOpenHelper extends DaoMaster.OpenHelper {
    public DaoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // A downgrade or a same-version call skips migration entirely.
        if (newVersion > oldVersion){
            // MigrationHelper uses the listener to drop and recreate the tables, and only the DAO
            // classes passed after it are included in the migration.
            MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                @Override
                public void onCreateAllTables(Database db, boolean ifNotExists) {
                    DaoMaster.createAllTables(db, ifNotExists);
                }

                @Override
                public void onDropAllTables(Database db, boolean ifExists) {
                    DaoMaster.dropAllTables(db, ifExists);
                }
            }
                    , DeviceInfoTableDao.class
                    , DrawTableDao.class
                    , ErrorTableDao.class
                    , NoteDbTableDao.class
                    , NoteSubjectTableDao.class
                    , SubjectTableDao.class
            );
        }
    }
}
