/*
 * Owns one SQLite file through a private helper that creates a device table and a snapshot table,
 * each with a dev_uid text column. Callers either take the readable database directly or delete
 * all rows for a uid from one table. Each delete opens the writable database and closes it
 * afterwards.
 */
package com.selnerel.platform.feeder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地缓存的摄像头设备（device表）和它们的截图记录（snapshot表），库文件 IOTCamViewer.db
 */
public class DatabaseManager {
    public static final String TABLE_DEVICE = "device";
    public static final String TABLE_SNAPSHOT = "snapshot";
    private final DatabaseHelper mDbHelper;

    public DatabaseManager(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    public SQLiteDatabase getReadableDatabase() {
        return mDbHelper.getReadableDatabase();
    }

    public void removeDeviceByUID(String uid) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // String.valueOf turns a null uid into the text "null", so it then matches only rows
        // storing that text, not rows whose dev_uid is SQL NULL.
        db.delete(TABLE_DEVICE, "dev_uid = ?", new String[]{String.valueOf(uid)});
        // The helper may hand out one shared connection, so closing it here can also close a
        // database obtained earlier from getReadableDatabase.
        db.close();
    }

    public void removeSnapshotByUID(String uid) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        db.delete(TABLE_SNAPSHOT, "dev_uid = ?", new String[]{String.valueOf(uid)});
        db.close();
    }

    /** 数据库里存的截图转回Bitmap，数据无效时返回null */
    public static Bitmap getBitmapFromByteArray(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DB_FILE = "IOTCamViewer.db";
        private static final int DB_VERSION = 1;

        DatabaseHelper(Context context) {
            super(context, DB_FILE, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_DEVICE + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_nickname TEXT, dev_uid TEXT,"
                    + " dev_name TEXT, dev_pwd TEXT, view_acc TEXT, view_pwd TEXT, event_notification INTEGER, dev_mode INTEGER,"
                    + " ask_format_sdcard INTEGER, camera_channel INTEGER, snapshot BLOB, deviceCode TEXT, is_new INTEGER, is_Owner INTEGER)");
            db.execSQL("CREATE TABLE " + TABLE_SNAPSHOT + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, dev_uid TEXT, file_path TEXT, time INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrading drops both tables before recreating them, so every cached device and
            // snapshot row is lost.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_SNAPSHOT);
            onCreate(db);
        }
    }
}
