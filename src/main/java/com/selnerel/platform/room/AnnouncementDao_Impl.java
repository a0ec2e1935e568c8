/*
 * Stores announcement rows in the announcementMsg table through a Room database, mapping each
 * AnnouncementBean field to one column and back. The constructor prepares four entity adapters and
 * one shared statement. Each of the five write methods runs one of them inside its own
 * transaction, and queryAll reads every row into new beans, newest createTime first. Booleans are
 * stored as 1 or 0, and a null title, content or lang stays null in both directions. Transactions
 * are ended, and the query cursor closed, in finally blocks, so a failure still ends them.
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

import com.selnerel.platform.bean.AnnouncementBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Needs the caller's RoomDatabase. Every method blocks on the calling thread, and each one asserts
 * it is not inside a suspending transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnnouncementDao_Impl implements AnnouncementDao {
  private final RoomDatabase __db;

  // Used for list inserts: a conflict on id replaces the existing row.
  private final EntityInsertionAdapter<AnnouncementBean> __insertionAdapterOfAnnouncementBean;

  // Used for single inserts. Its bind matches the list adapter's, and only the conflict rule in
  // the query differs.
  private final EntityInsertionAdapter<AnnouncementBean> __insertionAdapterOfAnnouncementBean_1;

  // Matches rows by id alone, so every other field of the bean is ignored when deleting.
  private final EntityDeletionOrUpdateAdapter<AnnouncementBean> __deletionAdapterOfAnnouncementBean;

  // Rewrites every column of the row whose id equals the bean's id.
  private final EntityDeletionOrUpdateAdapter<AnnouncementBean> __updateAdapterOfAnnouncementBean;

  // One compiled statement, reused across deleteAll calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public AnnouncementDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnnouncementBean = new EntityInsertionAdapter<AnnouncementBean>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so a bean left with id 0 is not stored under key
        // 0. For example, id 0 binds NULL and id 7 binds 7.
        return "INSERT OR REPLACE INTO `announcementMsg` (`id`,`createTime`,`title`,`content`,`publishDate`,`expiredDate`,`isEnable`,`type`,`lang`,`select`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnnouncementBean value) {
        // Placeholder order must match the column list in createQuery: index 1 is id and index 11
        // is isRead.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreateTime());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        stmt.bindLong(5, value.getPublishDate());
        stmt.bindLong(6, value.getExpiredDate());
        // Booleans are bound as integers, so isEnable true binds 1 and false binds 0.
        final int _tmp = value.isEnable() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.type);
        if (value.getLang() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLang());
        }
        final int _tmp_1 = value.isSelect() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
      }
    };
    this.__insertionAdapterOfAnnouncementBean_1 = new EntityInsertionAdapter<AnnouncementBean>(__db) {
      @Override
      public String createQuery() {
        // The single insert: a row already holding the id is kept.
        return "INSERT OR IGNORE INTO `announcementMsg` (`id`,`createTime`,`title`,`content`,`publishDate`,`expiredDate`,`isEnable`,`type`,`lang`,`select`,`isRead`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnnouncementBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreateTime());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        stmt.bindLong(5, value.getPublishDate());
        stmt.bindLong(6, value.getExpiredDate());
        final int _tmp = value.isEnable() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.type);
        if (value.getLang() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLang());
        }
        final int _tmp_1 = value.isSelect() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
      }
    };
    this.__deletionAdapterOfAnnouncementBean = new EntityDeletionOrUpdateAdapter<AnnouncementBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `announcementMsg` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnnouncementBean value) {
        // Only the id placeholder is bound.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAnnouncementBean = new EntityDeletionOrUpdateAdapter<AnnouncementBean>(__db) {
      @Override
      public String createQuery() {
        // ABORT rolls the statement back on a constraint conflict. A bean whose id matches no row
        // changes nothing and raises no error.
        return "UPDATE OR ABORT `announcementMsg` SET `id` = ?,`createTime` = ?,`title` = ?,`content` = ?,`publishDate` = ?,`expiredDate` = ?,`isEnable` = ?,`type` = ?,`lang` = ?,`select` = ?,`isRead` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AnnouncementBean value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCreateTime());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        stmt.bindLong(5, value.getPublishDate());
        stmt.bindLong(6, value.getExpiredDate());
        final int _tmp = value.isEnable() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.type);
        if (value.getLang() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLang());
        }
        final int _tmp_1 = value.isSelect() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        final int _tmp_2 = value.isRead() ? 1 : 0;
        stmt.bindLong(11, _tmp_2);
        // The twelfth placeholder is the WHERE id. It equals the SET id, so this update never
        // changes a row's key.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The table name differs in case from announcementMsg, and SQLite matches table names
        // without regard to case.
        final String _query = "delete from AnnouncementMsg";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AnnouncementBean announcement) {
    // Room's guard against running this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful is reached. An exception from
    // insert skips that call, and endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnnouncementBean_1.insert(announcement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<? extends AnnouncementBean> announcement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so an exception on any row keeps none of them. An
      // empty list commits with no change.
      __insertionAdapterOfAnnouncementBean.insert(announcement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AnnouncementBean announcement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAnnouncementBean.handle(announcement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AnnouncementBean announcement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAnnouncementBean.handle(announcement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the shared
    // statement is returned even when the delete throws.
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
  public List<AnnouncementBean> queryAll() {
    // Rows with equal createTime come back in no set order.
    final String _sql = "select * from AnnouncementMsg order by createTime desc";
    // The query has no bind arguments, hence the count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop. A missing column throws here rather
      // than letting the loop read the wrong one.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
      final int _cursorIndexOfExpiredDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiredDate");
      final int _cursorIndexOfIsEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnable");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfLang = CursorUtil.getColumnIndexOrThrow(_cursor, "lang");
      final int _cursorIndexOfSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "select");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
      // Sized from the row count. An empty table gives an empty list, never null.
      final List<AnnouncementBean> _result = new ArrayList<AnnouncementBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AnnouncementBean _item;
        _item = new AnnouncementBean();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpTitle;
        // A SQL NULL in a text column stays null in Java instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        final long _tmpPublishDate;
        _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        _item.setPublishDate(_tmpPublishDate);
        final long _tmpExpiredDate;
        _tmpExpiredDate = _cursor.getLong(_cursorIndexOfExpiredDate);
        _item.setExpiredDate(_tmpExpiredDate);
        final boolean _tmpIsEnable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEnable);
        // Any non-zero value reads as true: 2 gives true and 0 gives false.
        _tmpIsEnable = _tmp != 0;
        _item.setEnable(_tmpIsEnable);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.type = _tmpType;
        final String _tmpLang;
        if (_cursor.isNull(_cursorIndexOfLang)) {
          _tmpLang = null;
        } else {
          _tmpLang = _cursor.getString(_cursorIndexOfLang);
        }
        _item.setLang(_tmpLang);
        final boolean _tmpSelect;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSelect);
        _tmpSelect = _tmp_1 != 0;
        _item.setSelect(_tmpSelect);
        final boolean _tmpIsRead;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsRead);
        _tmpIsRead = _tmp_2 != 0;
        _item.setRead(_tmpIsRead);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, closing the cursor and releasing the query object.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because no column here goes through a type converter: each is read and
  // bound as a number or text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
