/*
 * Keeps nuser and npwd string pairs in the u_cache table of Ucache.db through an inner
 * SQLiteOpenHelper. Each method gets the writable database and runs one insert, delete or update
 * keyed by nuser. Unlike the push manager, the database is not closed afterwards.
 */
package com.selnerel.platform.feeder;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserCacheDatabaseManager {
    public static final String TABLE_CACHE = "u_cache";
    private static final String TAG = "database_push";
    private DatabaseHelper mDbHelper;
    private static final int MaxSize = 300;
    private static final int FreeSize = 30;
    public UserCacheDatabaseManager(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public SQLiteDatabase getReadableDatabase() {
        return mDbHelper.getReadableDatabase();
    }

    /**
     * Inserts a new row even if the same nuser already exists, so one user can end up with several
     * rows. Returns the row id, or -1 on failure.
     */
    public long addUser(String user, String pwd) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("nuser", user);
        values.put("npwd",pwd);
        long id = db.insert(TABLE_CACHE, null, values);
        return id;
    }

    /**
     * Removes every row whose nuser equals user.
     */
    public void removeDeviceByUSER(String user){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String whereClause = "nuser = ?";
        db.delete(TABLE_CACHE, whereClause, new String[]{String.valueOf(user)});
    }

    /**
     * Updates npwd on every row with that nuser; if no such row exists, nothing is inserted.
     */
    public void updateUserInfo(String user, String pwd) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("npwd", pwd);
        String whereClause = "nuser = ?";
        db.update(TABLE_CACHE, values, whereClause, new String[]{String.valueOf(user)});
    }

    /**
     * Version 6 of Ucache.db. On upgrade the table is dropped and recreated, so cached rows are
     * lost.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DB_FILE = "Ucache.db";
        private static final int DB_VERSION = 6;

        private static final String SQLCMD_CREATE_TABLE_CACHE = "CREATE TABLE " + TABLE_CACHE + "("
                + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + "nuser\tVARCHAR(128) NULL, "
                + "npwd\tVARCHAR(64) NULL "
                + ");";

        private static final String SQLCMD_DROP_TABLE_CACHE = "drop table if exists "
                + TABLE_CACHE + ";";

        public DatabaseHelper(Context context) {
            super(context, DB_FILE, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQLCMD_CREATE_TABLE_CACHE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(SQLCMD_DROP_TABLE_CACHE);
            onCreate(db);
        }

    }
}
