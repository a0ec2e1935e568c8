/*
 * Keeps message-centre entries in two SQLite tables of identical shape, both created in onCreate
 * at schema version 1. The public methods are thin per-table wrappers around shared helpers for
 * inserting, paged reads, the newest row, the largest numeric msgId and marking everything read,
 * while the deletes run the same SQL against each table. Ordering is by creatTime read as a
 * number, and lastly is a one-row page, so the newest message and the first row of page 1 always
 * agree.
 */
package com.selnerel.platform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selnerel.platform.mine.bean.MsgBean;

/**
 * The message centre's store: system notices and public messages, one table each, with the
 * columns _id, msgId, title, message, creatTime, isRead ("0" unread, "1" read) and type.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Table names are concatenated into SQL text, and every caller in this class passes one of
     * these two constants.
     */
    private static final String NOTICE = "notice_message", PUBLIC = "public_message";

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // The schema version is 1; raising it would call the empty onUpgrade and leave both
        // existing tables unchanged.
        super(context, name, factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String t : new String[]{NOTICE, PUBLIC}) {
            // The UNIQUE msgId is what lets insert ignore a repeated message; SQLite does not
            // treat several NULL msgIds as clashing, so rows without an id are all kept.
            db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgId TEXT UNIQUE, title TEXT,"
                    + " message TEXT, creatTime TEXT, isRead TEXT, type TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertNoticeMessageData(MsgBean m) { insert(NOTICE, m); }
    public void insertPublicMessageData(MsgBean m) { insert(PUBLIC, m); }

    /** A message already stored (same msgId) is kept as it is. */
    private void insert(String table, MsgBean m) {
        ContentValues v = new ContentValues();
        v.put("msgId", m.getMsgId());
        v.put("title", m.getTitle());
        v.put("message", m.getMessage());
        v.put("creatTime", m.getCreatTime());
        // Whatever isRead() yields is stored in a TEXT column; getNoticeUnreadCount counts only
        // rows equal to "0".
        v.put("isRead", m.isRead());
        v.put("type", m.getType());
        // CONFLICT_IGNORE skips a row whose msgId already exists instead of failing, so inserting
        // an already-stored message again leaves its stored isRead untouched.
        getWritableDatabase().insertWithOnConflict(table, null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Page 1 is the newest size messages. */
    public Cursor queryNoticeMessageBySize(int page, int size) { return page(NOTICE, page, size); }
    public Cursor queryPublicMessageBySize(int page, int size) { return page(PUBLIC, page, size); }

    /**
     * Offset is (page - 1) * size, with page clamped to at least 1: page 3 with size 20 skips 40
     * rows and returns rows 41 to 60, and page 0 or a negative page acts as page 1. _id DESC
     * breaks ties between equal times in favour of the later insert.
     */
    private Cursor page(String table, int page, int size) {
        return getReadableDatabase().rawQuery("SELECT * FROM " + table + " ORDER BY CAST(creatTime AS INTEGER) DESC, _id DESC LIMIT ? OFFSET ?",
                new String[]{String.valueOf(size), String.valueOf(Math.max(page - 1, 0) * size)});
    }

    public MsgBean getLastlyNoticeMessageData() { return lastly(NOTICE); }
    public MsgBean getLastlyPublicMessageData() { return lastly(PUBLIC); }

    /** The newest message, or null when there is none. */
    private MsgBean lastly(String table) {
        try (Cursor c = page(table, 1, 1)) {
            if (!c.moveToFirst()) return null;
            MsgBean m = new MsgBean();
            // Column indexes follow the CREATE TABLE order with _id at 0, so adding or reordering
            // columns shifts every index used here.
            m.setMsgId(c.getString(1));
            m.setTitle(c.getString(2));
            m.setMessage(c.getString(3));
            m.setCreatTime(c.getString(4));
            m.setRead(c.getString(5));
            m.setType(c.getString(6));
            return m;
        }
    }

    /** The highest message id stored, 0 when empty. */
    public long getNoticeLasterMsgId() { return lastId(NOTICE); }
    public long getPublicLasterMsgId() { return lastId(PUBLIC); }

    private long lastId(String table) {
        // msgId is text, so it is cast to INTEGER before MAX; without the cast "9" would beat "10"
        // in string comparison.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT MAX(CAST(msgId AS INTEGER)) FROM " + table, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public int getNoticeUnreadCount() {
        // Only the notice table has an unread count; isRead is compared to the string "0", so "1",
        // NULL or any other value is not counted.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + NOTICE + " WHERE isRead = ?", new String[]{"0"})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public void clearNoticeUnreadCount() { readAll(NOTICE); }
    public void clearPublicUnreadCount() { readAll(PUBLIC); }

    private void readAll(String table) {
        ContentValues v = new ContentValues();
        v.put("isRead", "1");
        // A null whereClause updates every row, marking the whole table read in one statement.
        getWritableDatabase().update(table, v, null, null);
    }

    public void deleteNoticeMessage(String msgId) { getWritableDatabase().delete(NOTICE, "msgId = ?", new String[]{msgId}); }
    public void deletePublicMessage(String msgId) { getWritableDatabase().delete(PUBLIC, "msgId = ?", new String[]{msgId}); }
    public void deleteAllNoticeMessage() { getWritableDatabase().delete(NOTICE, null, null); }
    public void deleteAllPublicMessage() { getWritableDatabase().delete(PUBLIC, null, null); }
}
