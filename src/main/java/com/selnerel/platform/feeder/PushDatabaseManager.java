/*
 * Stores alarm push records in the alarm_push table of Push.db and keeps the table within a size
 * limit. The constructor opens the database and runs notifyDatabase, which adds the fweight and
 * isread columns to a table that lacks them and then sets isNotify. Each public method gets the
 * writable database from the inner DatabaseHelper, does one query or change, and closes it before
 * returning. CheckPushSize trims the table through removePushEarlieet once the row count reaches
 * MaxSize.
 */
package com.selnerel.platform.feeder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推送的数据库管理
 *
 */
public class PushDatabaseManager {
    public static final String TABLE_PUSH = "alarm_push";
    private static final String TAG = "database_push";
    /**
     * Set by notifyDatabase; checkSameByTime and CheckPushSize rerun the column migration while it
     * is false.
     */
    private boolean isNotify =false;
    private DatabaseHelper mDbHelper;
    /**
     * Row count at which CheckPushSize starts trimming, and also the cap on how many rows
     * removePushEarlieet deletes in one call.
     */
    private static final int MaxSize = 2000;
    /**
     * Number of rows CheckPushSize asks removePushEarlieet to delete once MaxSize is reached.
     */
    private static final int FreeSize = 200;
    public PushDatabaseManager(Context context) {
        mDbHelper = new DatabaseHelper(context);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        notifyDatabase(db);
    }

    public SQLiteDatabase getReadableDatabase() {
        return mDbHelper.getReadableDatabase();
    }

    /**
     * Inserts one push without fweight or isread, leaving those columns null. Returns the new row
     * id, or -1 if the insert fails.
     */
    public long addPush(String uid, long time, int type, int pushFrom) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dev_uid", uid);
        values.put("start_time", time);
        values.put("type", type);
        values.put("pushfrom", pushFrom);
        long id = db.insert(TABLE_PUSH, null, values);
        db.close();
        return id;
    }

    /**
     * Same insert as above, but also stores fweight and isread, with isFine mapped to 1 or 0.
     */
    public long addPush(String uid, long time, int type, int pushFrom,int fWeight,boolean isFine) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dev_uid", uid);
        values.put("start_time", time);
        values.put("type", type);
        values.put("pushfrom", pushFrom);
        values.put("fweight", fWeight);
        values.put("isread", isFine ? 1 : 0);
        long id = db.insert(TABLE_PUSH, null, values);
        db.close();
        return id;
    }

    /**
     * Deletes every push row for the given uid, the same effect as removePushByUid.
     */
    public void removeDeviceByUID(String uid){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String whereClause = "dev_uid = ?";
        db.delete(TABLE_PUSH, whereClause, new String[]{String.valueOf(uid)});
        db.close();
    }

    /**
     * 新增列
     * @param db
     */
    private void notifyDatabase(SQLiteDatabase db){
        // Only columns missing from an existing table are added, so on a table created by the
        // current schema this changes nothing.
        if (!checkColumnExist1(db, TABLE_PUSH, "fweight")) {
            db.execSQL("ALTER TABLE " + TABLE_PUSH + " ADD fweight " + "TEXT");
        }
        if (!checkColumnExist1(db, TABLE_PUSH, "isread")) {
            db.execSQL("ALTER TABLE " + TABLE_PUSH + " ADD isread " + "TEXT");
        }
        isNotify  = true;
    }

    /**
     * 根据设备UID和推送时间来判断该推送是否已经存在
     * @param uid
     * @param time
     * @return
     */
    public boolean checkSameByTime(String uid, long time){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        if(!isNotify){
            notifyDatabase(db);
        }
        // Returns true when at least one row has this dev_uid and start_time. The time is written
        // into the clause as a quoted literal, while uid is bound as an argument.
        Cursor c =db.query(TABLE_PUSH, new String[] { "_id", // 0
                        "dev_uid", // 1
                        "start_time", // 2
                        "type", // 3
                        "pushfrom", //4
                        "fweight" ,//5
                        "isread"//6
                },
                "start_time='"+time+"'and dev_uid=?", new String[]{String.valueOf(uid)}, null, null, null);
        // Stays false if the query yields no cursor or no rows.
        boolean isNotNull = false;
        if(c != null) {
            if (c.getCount() != 0) {
                isNotNull = true;
            }
            c.close();
        }
        db.close();
        return isNotNull;
    }

    /**
     * 根据推送的开始时间去更改报警推送的状态，是否已经查看
     * @param time
     */
    public void updateIsReadByTime(int time,boolean isRead){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isread",isRead);
        // Matches start_time against the quoted int, so every row with that start time is updated,
        // whatever its device.
        String whereClause = "start_time = " + "'"+time+"'" ;
        db.update(TABLE_PUSH, values, whereClause, null);
       db.close();
    }

    /**
     * 根据uid删除指定的历史推送记录
     * @param uid
     */
    public void removePushByUid(String uid){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String whereClause = "dev_uid = ?";
        db.delete(TABLE_PUSH, whereClause, new String[]{String.valueOf(uid)});
        db.close();
    }

    /**
     * 根据时间删除指定的历史推送记录
     * @param time
     */
    public void removePushByTime(int time){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Deletes all rows whose start_time equals time, across every device.
        String whereClause = "start_time = " + "'"+time+"'" ;
        db.delete(TABLE_PUSH, whereClause, null);
        db.close();
    }

    /**
     * 检测推送的条数，如果达到MaxSize条，就删除最早的FreeSize条信息
     */
    public void CheckPushSize(){
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        if(!isNotify){
            notifyDatabase(db);
        }
        // Loads all rows only to count them. For example, with 2000 rows the count meets MaxSize
        // and 200 rows are removed, leaving 1800.
        Cursor c =  db.query(TABLE_PUSH, new String[] {
                        "_id", // 0
                        "dev_uid", // 1
                        "start_time", // 2
                        "type", // 3
                        "pushfrom", //4
                        "fweight" ,//5
                        "isread"//6
                }, null, null, null, null
                , null);
        int Num  = c.getCount();
        if(Num >= MaxSize){
            removePushEarlieet(FreeSize);
        }
        c.close();
        db.close();
    }

    /**
     * 根据条数删除较早的历史推送记录
     * @param number
     */
    public void removePushEarlieet(int number){
        // Caps the request at MaxSize, so asking for 5000 deletes at most 2000.
        int Num = number;
        if( Num > MaxSize){
            Num = MaxSize;
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // No selection or sort order is given, so the rows deleted are the first Num the cursor
        // yields.
        Cursor c =  db.query(TABLE_PUSH, new String[] {
                        "_id", // 0
                        "dev_uid", // 1
                        "start_time", // 2
                        "type", // 3
                        "pushfrom", //4
                        "fweight" ,//5
                        "isread"//6
                }, null, null, null, null
                , null);
        int n = 0;
        // The loop ends when rows run out or right after the Num-th delete.
        while(c.moveToNext()) {
            if (n < Num) {
                // Each row is deleted by its _id, so at most Num rows go.
                String whereClause = "_id = ?";
                db.delete(TABLE_PUSH, whereClause, new String[]{String.valueOf(c.getLong(0))});
                n++;
            } else {
                break;
            }
        }
        c.close();
        db.close();
    }
    /**
     * 检查指定表中是否存在指定列
     * @param db
     * @param tableName
     * @param columnName
     * @return
     */
    private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
        // Any exception, such as a missing table, leaves result false, so callers treat the column
        // as absent.
        boolean result = false ;
        Cursor cursor = null ;
        try{
            // 不取数据行，只读取列信息
            cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0" , null );
            result = cursor != null && cursor.getColumnIndex(columnName) != -1 ;
        }catch (Exception e){
        }finally{
            if(null != cursor && !cursor.isClosed()){
                cursor.close() ;
            }
        }
        return result ;
    }

    /**
     * 根据uid更新历史推送的数据库是否已经查看
     * @param uid
     */
    public void updatePushIsRead(String uid,int state){
        // Sets isread to state on every row with that uid.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isread", state);
        String whereClause = "dev_uid = ?";
        db.update(TABLE_PUSH, values, whereClause, new String[]{String.valueOf(uid)});
        db.close();
    }


    /**
     * Creates the table with all seven columns at version 6. Any version change drops the table
     * and recreates it, so stored pushes are lost on upgrade.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DB_FILE = "Push.db";
        private static final int DB_VERSION = 6;

        private static final String SQLCMD_CREATE_TABLE_PUSH = "CREATE TABLE " + TABLE_PUSH + "("
                + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + "dev_uid\t\t\t\tVARCHAR(20) NULL, "
                + "start_time\tINTEGER, "
                + "type " + "\tINTEGER, "
                + "pushfrom" + " \tINTEGER,"
                + "fweight\tINTEGER, "
                + "isread INTEGER"
                + ");";

        private static final String SQLCMD_DROP_TABLE_PUSH = "drop table if exists "
                + TABLE_PUSH + ";";

        public DatabaseHelper(Context context) {
            super(context, DB_FILE, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQLCMD_CREATE_TABLE_PUSH);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(SQLCMD_DROP_TABLE_PUSH);
            onCreate(db);
        }

    }
}
