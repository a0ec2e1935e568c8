/*
 * Runs each NoticeBean operation through a prepared statement on the given database: two insert
 * adapters, a delete and an update keyed by noticeId, a shared delete-all statement, and a query
 * by token. A single insert keeps an existing row with the same noticeId, while a list insert
 * overwrites it. The three adapters that write every column bind through bindNotice, so their
 * column order must match its positions 1 to 9. queryAll maps each cursor row back into a new
 * NoticeBean, turning 0/1 integers into booleans.
 */
package com.selnerel.platform.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selnerel.platform.bean.NoticeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the NoticeBean table, keyed by noticeId. Each write runs in its own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NoticeDao_Impl implements NoticeDao {
  // Transactions for every write begin and end on this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<NoticeBean> __insertionAdapterOfNoticeBean;

  private final EntityInsertionAdapter<NoticeBean> __insertionAdapterOfNoticeBean_1;

  private final EntityDeletionOrUpdateAdapter<NoticeBean> __deletionAdapterOfNoticeBean;

  private final EntityDeletionOrUpdateAdapter<NoticeBean> __updateAdapterOfNoticeBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NoticeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoticeBean = new EntityInsertionAdapter<NoticeBean>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: inserting a noticeId already stored leaves the old row, with its select and
        // isRead, untouched.
        return "INSERT OR IGNORE INTO `NoticeBean` (`noticeId`,`title`,`content`,`token`,`type`,`noticeTime`,`create_time`,`select`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeBean value) {
        bindNotice(stmt, value);
      }
    };
    this.__insertionAdapterOfNoticeBean_1 = new EntityInsertionAdapter<NoticeBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a list insert overwrites any row with the same noticeId, so stored select
        // and isRead give way to the new beans' values.
        return "INSERT OR REPLACE INTO `NoticeBean` (`noticeId`,`title`,`content`,`token`,`type`,`noticeTime`,`create_time`,`select`,`isRead`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeBean value) {
        bindNotice(stmt, value);
      }
    };
    this.__deletionAdapterOfNoticeBean = new EntityDeletionOrUpdateAdapter<NoticeBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `NoticeBean` WHERE `noticeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeBean value) {
        // Only the key is bound; the bean's other fields play no part in which row is deleted.
        stmt.bindLong(1, value.getNoticeId());
      }
    };
    this.__updateAdapterOfNoticeBean = new EntityDeletionOrUpdateAdapter<NoticeBean>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 and 10 both take the bean's noticeId, so the key never changes and only the
        // other columns are rewritten.
        return "UPDATE OR REPLACE `NoticeBean` SET `noticeId` = ?,`title` = ?,`content` = ?,`token` = ?,`type` = ?,`noticeTime` = ?,`create_time` = ?,`select` = ?,`isRead` = ? WHERE `noticeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoticeBean value) {
        bindNotice(stmt, value);
        // Position 10 is the WHERE key, after the nine SET values.
        stmt.bindLong(10, value.getNoticeId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: removes the notices of every token, not just one user's.
        final String _query = "delete from NoticeBean";
        return _query;
      }
    };
  }

  /**
   * Positions 1 to 9 follow the column order of the statements above.
   */
  private static void bindNotice(SupportSQLiteStatement stmt, NoticeBean value) {
    // Example: a bean with noticeId 42, a null title and read true binds 42 at 1, NULL at 2 and 1
    // at 9.
    stmt.bindLong(1, value.getNoticeId());
    bindText(stmt, 2, value.getTitle());
    bindText(stmt, 3, value.getContent());
    bindText(stmt, 4, value.getToken());
    bindText(stmt, 5, value.getType());
    stmt.bindLong(6, value.getNoticeTime());
    stmt.bindLong(7, value.getCreateTime());
    // Booleans go in as 1 or 0, matching queryAll, which reads any non-zero value as true.
    stmt.bindLong(8, value.isSelect() ? 1 : 0);
    stmt.bindLong(9, value.isRead() ? 1 : 0);
  }

  // bindString does not accept null, so null text is bound as SQL NULL here.
  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  public void insert(final NoticeBean notice) {
    // Throws if a suspending transaction is open, since this blocking call cannot join it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
      // rolls the insert back.
      __insertionAdapterOfNoticeBean.insert(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends NoticeBean> notices) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: every row is written, or, on an exception, none.
      __insertionAdapterOfNoticeBean_1.insert(notices);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final NoticeBean notice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A noticeId with no row deletes nothing and raises no error.
      __deletionAdapterOfNoticeBean.handle(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final NoticeBean notice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A noticeId with no row updates nothing; it does not insert one.
      __updateAdapterOfNoticeBean.handle(notice);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally, so later
    // calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<NoticeBean> queryAll(final String uId) {
    // Only rows whose token equals uId are returned, newest create_time first.
    final String _sql = "select * from NoticeBean where token=? order by create_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null uId binds NULL, and token = NULL is never true in SQL, so the list comes back empty.
    if (uId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, uId);
    }
    __db.assertNotSuspendingTransaction();
    // false: no transaction of its own for this read; null: no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name; a missing column throws IllegalArgumentException
      // instead of reading the wrong field.
      final int _cursorIndexOfNoticeId = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfNoticeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "noticeTime");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Sized to the row count, so the list never grows while filling.
      final List<NoticeBean> _result = new ArrayList<NoticeBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NoticeBean _item = new NoticeBean();
        _item.setNoticeId(_cursor.getLong(_cursorIndexOfNoticeId));
        // Text columns are checked for NULL first, so a stored NULL comes back as null.
        _item.setTitle(_cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle));
        _item.setContent(_cursor.isNull(_cursorIndexOfContent) ? null : _cursor.getString(_cursorIndexOfContent));
        _item.setToken(_cursor.isNull(_cursorIndexOfToken) ? null : _cursor.getString(_cursorIndexOfToken));
        _item.setType(_cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType));
        _item.setNoticeTime(_cursor.getLong(_cursorIndexOfNoticeTime));
        _item.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        // Any non-zero value reads as true, so the 1 bindNotice wrote maps back to true.
        _item.setSelect(_cursor.getInt(_cursorIndexOfSelect) != 0);
        _item.setRead(_cursor.getInt(_cursorIndexOfIsRead) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws, which returns the
      // statement to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed: every NoticeBean column is a plain INTEGER or TEXT.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
