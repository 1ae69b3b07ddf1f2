// Stand-in for the GreenDaoUpgradeHelper library's MigrationHelper (not served by any registry): only the members this app calls.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Schema upgrade that keeps the rows: each DAO's table is copied to a temporary table, the listener
 * drops and recreates all tables, and the columns that exist in both the old and the new table are
 * copied back. Columns added as NOT NULL without a default get 0 (or '' for text) in the old rows.
 */
public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    /**
     * Drops and recreates the tables; usually delegates to the generated DaoMaster.
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }

        // 1. Keep the old rows of every existing table.
        List<String> saved = new ArrayList<>();
        for (String table : tables) {
            String temp = table + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
            if (tableExists(db, table)) {
                db.execSQL("CREATE TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
                saved.add(table);
            }
        }

        // 2. New schema.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        // 3. Copy back what still fits, then drop the temporary tables.
        for (String table : saved) {
            String temp = table + TEMP_SUFFIX;
            Map<String, ColumnInfo> oldColumns = columns(db, temp);
            Map<String, ColumnInfo> newColumns = columns(db, table);
            List<String> targets = new ArrayList<>();
            List<String> sources = new ArrayList<>();
            for (ColumnInfo column : newColumns.values()) {
                if (oldColumns.containsKey(column.name)) {
                    targets.add(quote(column.name));
                    sources.add(quote(column.name));
                } else if (column.notNull && column.defaultValue == null && !column.primaryKey) {
                    targets.add(quote(column.name));
                    sources.add(column.type.toUpperCase().contains("TEXT") ? "''" : "0");
                }
            }
            if (!targets.isEmpty()) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + TextUtils.join(",", targets)
                        + ") SELECT " + TextUtils.join(",", sources) + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
        }
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static Map<String, ColumnInfo> columns(Database db, String table) {
        Map<String, ColumnInfo> result = new LinkedHashMap<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int defaultIndex = cursor.getColumnIndex("dflt_value");
            int pkIndex = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                ColumnInfo info = new ColumnInfo();
                info.name = cursor.getString(nameIndex);
                info.type = cursor.isNull(typeIndex) ? "" : cursor.getString(typeIndex);
                info.notNull = cursor.getInt(notNullIndex) != 0;
                info.defaultValue = cursor.isNull(defaultIndex) ? null : cursor.getString(defaultIndex);
                info.primaryKey = cursor.getInt(pkIndex) != 0;
                result.put(info.name, info);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static final class ColumnInfo {
        String name;
        String type;
        boolean notNull;
        String defaultValue;
        boolean primaryKey;
    }
}
