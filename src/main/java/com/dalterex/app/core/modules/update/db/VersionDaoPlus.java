/*
 * Keeps release records in a local SQLite table keyed by model, so a later save for the same model
 * replaces the earlier row. The helper built in the constructor creates the table when the
 * database file is first made. query() is the one read path: it maps every column of each matching
 * row back into a Version, and the two finders narrow it by model or by category. save() writes
 * all eight columns, so a Version saved with a null field stores NULL in that column.
 */
package com.dalterex.app.core.modules.update.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.model.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * The versions stored on the phone (SQLite), one row per model.
 */
public class VersionDaoPlus {
    private static final String TABLE = "version";
    private final SQLiteOpenHelper helper;

    public VersionDaoPlus() {
        // Database file update.db at schema version 1; SQLiteOpenHelper calls onCreate only when
        // the file does not exist yet, so the table is made then and not on later opens.
        helper = new SQLiteOpenHelper(DalterexSDK.getContext(), "update.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // model is the PRIMARY KEY, which is what lets CONFLICT_REPLACE in save() act as
                // an insert-or-update per model.
                db.execSQL("CREATE TABLE " + TABLE + " (model TEXT PRIMARY KEY, category INTEGER, version TEXT,"
                        + " oldversion TEXT, downloadPath TEXT, localPath TEXT, md5 TEXT, size INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Returns the first matching row or null when none; the primary key allows at most one row per
     * model.
     */
    public Version findVersion(String model) {
        List<Version> list = query("model = ?", model);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The category is bound as text; because the column has INTEGER affinity, SQLite converts "4"
     * to a number before comparing, so it matches a stored 4.
     */
    public List<Version> findVersionsByCategory(int category) {
        return query("category = ?", String.valueOf(category));
    }

    /** 按 model 插入或更新 */
    public void save(Version v) {
        ContentValues values = new ContentValues();
        values.put("model", v.model);
        values.put("category", v.category);
        values.put("version", v.version);
        values.put("oldversion", v.oldversion);
        values.put("downloadPath", v.downloadPath);
        values.put("localPath", v.localPath);
        values.put("md5", v.md5);
        values.put("size", v.size);
        // On a model clash, CONFLICT_REPLACE deletes the old row and inserts this one, so every
        // column, localPath included, comes from v.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private List<Version> query(String where, String arg) {
        List<Version> list = new ArrayList<>();
        // try-with-resources closes the cursor even when getColumnIndexOrThrow throws
        // IllegalArgumentException for a missing column.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, where, new String[]{arg}, null, null, null)) {
            while (c.moveToNext()) {
                Version v = new Version();
                v.model = c.getString(c.getColumnIndexOrThrow("model"));
                v.category = c.getInt(c.getColumnIndexOrThrow("category"));
                v.version = c.getString(c.getColumnIndexOrThrow("version"));
                v.oldversion = c.getString(c.getColumnIndexOrThrow("oldversion"));
                v.downloadPath = c.getString(c.getColumnIndexOrThrow("downloadPath"));
                v.localPath = c.getString(c.getColumnIndexOrThrow("localPath"));
                v.md5 = c.getString(c.getColumnIndexOrThrow("md5"));
                // size is read with getLong to fit the long field, so values beyond int range
                // survive the round trip.
                v.size = c.getLong(c.getColumnIndexOrThrow("size"));
                list.add(v);
            }
        }
        return list;
    }
}
