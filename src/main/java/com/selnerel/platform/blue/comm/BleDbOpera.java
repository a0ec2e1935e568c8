/*
 * Keeps per-device daily activity counts in a SQLite table keyed by address and day, reached
 * through one process-wide instance. addBleData writes a whole day row, upUpFlag and upSportMinut
 * change single columns of an existing row, and the read methods map rows into BleStepData
 * objects. The up column tracks upload state: new rows take the flag the caller passes,
 * getNotUpBleStep finds rows still at 0, and upUpFlag sets 1. deleteDates prunes days older than a
 * rolling cutoff computed from the clock.
 */
package com.selnerel.platform.blue.comm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.selnerel.platform.blue.dto.BleStepData;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class BleDbOpera {

    private static BleDbOpera mInstance;
    private DatabaseHelper mDbHelper;

    /**
     * The first context creates the helper; contexts passed on later calls are ignored.
     */
    public static BleDbOpera getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BleDbOpera(context);
        }
        return mInstance;
    }

    private BleDbOpera(Context context) {
        mDbHelper = new DatabaseHelper(context);
    }

    /**
     * Exposes the helper's database so callers can run their own queries against the same file.
     */
    public SQLiteDatabase getReadableDatabase() {
        return mDbHelper.getReadableDatabase();
    }

    public void addBleData(String address, int date, int run, int step, int rest, int sleep, int up) {
        if (TextUtils.isEmpty(address)) return;
        // The numbers are formatted into the SQL text and only address is bound. Because (address,
        // day) is the primary key, INSERT OR REPLACE deletes any existing row for that pair and
        // inserts a new one, so a sportMinute set earlier by upSportMinut becomes NULL.
        String sqlFormat = "INSERT OR REPLACE INTO BleData('address', 'day', 'run', 'step', 'rest', 'sleep', 'up') VALUES(?, %d, %d, %d, %d, %d, %d);";
        String sql = String.format(sqlFormat, date, run, step, rest, sleep, up);
        mDbHelper.getWritableDatabase().execSQL(sql, new Object[]{address});
    }


    public void upUpFlag(String address, int date) {
        if (TextUtils.isEmpty(address)) return;
        // Changes only an existing row; if no row matches the address and day, nothing is written.
        String sqlFormat = "UPDATE BleData SET up=1 WHERE address=? and day=%d;";
        String sql = String.format(sqlFormat, date);
        mDbHelper.getWritableDatabase().execSQL(sql, new Object[]{address});
    }

    public void upSportMinut(String address, int sportMinute, int date) {
        if (TextUtils.isEmpty(address)) return;
        ContentValues values = new ContentValues();
        values.put("sportMinute", sportMinute);
        // update never inserts, so this has no effect until addBleData has created the row for
        // that address and day.
        mDbHelper.getWritableDatabase().update("BleData", values, "address=? and day=?", new String[]{String.valueOf(address), String.valueOf(date)});
    }

    /**
     * Returns null when no row matches or when any exception is thrown; sportMinute is not read
     * into the result.
     */
    public BleStepData getBleData(String address, int date) {
        BleStepData stepData = null;
        Cursor cursor = null;
        try {
            String sqlFormat = "SELECT * FROM BleData WHERE address=? and day=%d";
            String sql = String.format(sqlFormat, date);
            cursor = mDbHelper.getReadableDatabase().rawQuery(sql, new String[]{address});
            // Only the first row is read; the primary key allows at most one row per address and
            // day.
            if (cursor.moveToNext()) {
                stepData = new BleStepData();
                stepData.setMac(address);
                stepData.setDate(date);
                stepData.setRun(cursor.getInt(cursor.getColumnIndex("run")));
                stepData.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                stepData.setRest(cursor.getInt(cursor.getColumnIndex("rest")));
                stepData.setSleep(cursor.getInt(cursor.getColumnIndex("sleep")));
                stepData.setUp(cursor.getInt(cursor.getColumnIndex("up")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return stepData;
    }


    /**
     * Collects every stored day for the address, then deletes those below the cutoff; a null
     * address returns early, but an empty one still runs the query.
     */
    public void deleteDates(String address) {
        if (address == null) return;
        List<Integer> dates = new ArrayList<>();
        Cursor cursor = null;
        int toDays = StringUtils.parseInt(StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis()));
        try {
            // The cutoff is the yyyyMMdd integer of the date eight days before today.
            int temp = StringUtils.parseInt(StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000));
            cursor = mDbHelper.getReadableDatabase().query("BleData", null, "address=?",
                    new String[]{address}, null, null, null, null);
            // moveToFirst is needed before reading because a freshly returned cursor sits before
            // the first row.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    dates.add(cursor.getInt(cursor.getColumnIndex("day")));
                    cursor.moveToNext();
                }
            }
            // The eight-day cutoff, not today's value, is passed as the bound. Comparing yyyyMMdd
            // values as ints keeps calendar order because the digits run from year down to day, so
            // the day exactly eight days back is kept and anything earlier is deleted.
            deleteData(address, dates, temp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    private void deleteData(String address, List<Integer> dateList, int toDays) {
        if (dateList.size() > 0) {
            for (int i = 0; i < dateList.size(); i++) {
                if (dateList.get(i) < toDays) {
                    delete(address, dateList.get(i));
                }
            }
        }
    }

    private void delete(String address, int date) {
        try {
            // Each day is deleted in its own statement; a failure is printed and the loop
            // continues with the next day.
            mDbHelper.getWritableDatabase().delete("BleData", "address=? and day=?", new String[]{address,
                    date + ""});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Reads every row for the address only to log each one through AppLog; nothing is returned.
     */
    public void getBleData2(String address) {
        Cursor cursor = null;
        List<BleStepData> stepDataList = new ArrayList<>();
        try {
            String sql = "SELECT * FROM BleData WHERE address=?;";
            cursor = mDbHelper.getReadableDatabase().rawQuery(sql, new String[]{address});
            while (cursor.moveToNext()) {
                BleStepData stepData = new BleStepData();
                stepData.setMac(cursor.getString(cursor.getColumnIndex("address")));
                stepData.setDate(cursor.getInt(cursor.getColumnIndex("day")));
                stepData.setRun(cursor.getInt(cursor.getColumnIndex("run")));
                stepData.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                stepData.setRest(cursor.getInt(cursor.getColumnIndex("rest")));
                stepData.setSleep(cursor.getInt(cursor.getColumnIndex("sleep")));
                stepDataList.add(stepData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (stepDataList.size() > 0) {
            for (int i = 0; i < stepDataList.size(); i++) {
                AppLog.Loge("blue", stepDataList.get(i).toString());
            }
        }
    }


    /**
     * Removes all days stored for the address in one statement.
     */
    public void removeBleData(String address) {
        if (TextUtils.isEmpty(address)) return;
        String sql = "DELETE FROM BleData WHERE address=?;";
        mDbHelper.getWritableDatabase().execSQL(sql, new Object[]{address});
    }

    /**
     * Returns pending rows for all addresses; the list is empty, not null, when nothing matches or
     * the query throws, and up and sportMinute are not copied into the objects.
     */
    public List<BleStepData> getNotUpBleStep() {
        Cursor cursor = null;
        List<BleStepData> stepDataList = new ArrayList<>();
        try {
            String sqlFormat = String.format("SELECT * FROM BleData WHERE up=0;");
            cursor = mDbHelper.getReadableDatabase().rawQuery(sqlFormat, null);
            while (cursor.moveToNext()) {
                BleStepData stepData = new BleStepData();
                stepData.setMac(cursor.getString(cursor.getColumnIndex("address")));
                stepData.setDate(cursor.getInt(cursor.getColumnIndex("day")));
                stepData.setRun(cursor.getInt(cursor.getColumnIndex("run")));
                stepData.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                stepData.setRest(cursor.getInt(cursor.getColumnIndex("rest")));
                stepData.setSleep(cursor.getInt(cursor.getColumnIndex("sleep")));
                stepDataList.add(stepData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return stepDataList;
    }


    /**
     * Same mapping as the no-argument form, limited to one bound address.
     */
    public List<BleStepData> getNotUpBleStep(String address) {
        Cursor cursor = null;
        List<BleStepData> stepDataList = new ArrayList<>();
        try {
            String sql = "SELECT * FROM BleData WHERE up=0 and address=?;";
            cursor = mDbHelper.getReadableDatabase().rawQuery(sql, new String[]{address});
            while (cursor.moveToNext()) {
                BleStepData stepData = new BleStepData();
                stepData.setMac(cursor.getString(cursor.getColumnIndex("address")));
                stepData.setDate(cursor.getInt(cursor.getColumnIndex("day")));
                stepData.setRun(cursor.getInt(cursor.getColumnIndex("run")));
                stepData.setStep(cursor.getInt(cursor.getColumnIndex("step")));
                stepData.setRest(cursor.getInt(cursor.getColumnIndex("rest")));
                stepData.setSleep(cursor.getInt(cursor.getColumnIndex("sleep")));
                stepDataList.add(stepData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return stepDataList;
    }

    /**
     * Opening the database through getReadableDatabase or getWritableDatabase runs onCreate on
     * first use and onUpgrade when the stored version is below 4.
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DB_FILE = "bleData1.db";
        private static final int DB_VERSION = 4;

        public DatabaseHelper(Context context) {
            super(context, DB_FILE, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(CREATE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
            // Runs this single ALTER whatever the old and new version numbers are; CREATE_SQL
            // already includes sportMinute for fresh databases.
            sqLiteDatabase.execSQL("ALTER TABLE BleData ADD COLUMN sportMinute integer");
        }

        private static final String CREATE_SQL =
                "CREATE TABLE BleData (\n" +
                        "  address varchar NOT NULL,\n" +
                        "  day integer NOT NULL,\n" +
                        "  run integer,\n" +
                        "  step integer,\n" +
                        "  rest integer,\n" +
                        "  sleep integer,\n" +
                        "  up integer,\n" +
                        "  sportMinute integer,\n" +
                        "  PRIMARY KEY (address,day)\n" +
                        ");";

    }

}
