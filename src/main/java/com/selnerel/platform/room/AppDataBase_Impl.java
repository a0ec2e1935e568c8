/*
 * Builds the SQLite open helper for a Room database with two tables and hands out one DAO for
 * each. On first creation it runs the CREATE statements and writes IDENTITY_HASH into Room's
 * master table. On each open it stores the database and starts invalidation tracking before any
 * user callback runs. Schema validation always passes, and each DAO is built lazily, once, under a
 * lock.
 */
package com.selnerel.platform.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Room database with the announcementMsg and NoticeBean tables, schema version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // Written to the master table on create and passed to RoomOpenHelper, which compares it with the
  // stored value on open; a schema change needs a new value.
  private static final String IDENTITY_HASH = "256136f5c4be32da8d07d5a5754621c7";

  // volatile so that a DAO assigned under the lock is seen fully built by threads that read it
  // without the lock.
  private volatile AnnouncementDao _announcementDao;

  private volatile NoticeDao _noticeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to Delegate is the schema version Room checks the stored database against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // select and isRead hold booleans as 0 or 1; select is quoted because it is an SQL
        // keyword.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `announcementMsg` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `publishDate` INTEGER NOT NULL, `expiredDate` INTEGER NOT NULL, `isEnable` INTEGER NOT NULL, `type` INTEGER NOT NULL, `lang` TEXT, `select` INTEGER NOT NULL, `isRead` INTEGER NOT NULL)");
        // noticeId is the primary key without AUTOINCREMENT, so the caller supplies the id, and
        // two rows with the same id collide.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NoticeBean` (`noticeId` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `token` TEXT, `type` TEXT, `noticeTime` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `select` INTEGER NOT NULL, `isRead` INTEGER NOT NULL, PRIMARY KEY(`noticeId`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `announcementMsg`");
        _db.execSQL("DROP TABLE IF EXISTS `NoticeBean`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the callbacks run, so they already see an open database through
        // this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Always returns valid, so no column check runs on open.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The two empty maps mean no views or shadow tables; observers of either table are told after
    // writes to it.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "announcementMsg", "NoticeBean");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `announcementMsg`");
      _db.execSQL("DELETE FROM `NoticeBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main file;
      // VACUUM then runs only when no outer transaction is open, since SQLite refuses VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AnnouncementDao getAnnouncementDao() {
    // Double-checked locking: the unlocked read is the fast path, and the second check under the
    // lock makes two racing threads still build one DAO.
    if (_announcementDao != null) {
      return _announcementDao;
    } else {
      synchronized(this) {
        if(_announcementDao == null) {
          _announcementDao = new AnnouncementDao_Impl(this);
        }
        return _announcementDao;
      }
    }
  }

  @Override
  public NoticeDao getNoticeDao() {
    // Same pattern as getAnnouncementDao.
    if (_noticeDao != null) {
      return _noticeDao;
    } else {
      synchronized(this) {
        if(_noticeDao == null) {
          _noticeDao = new NoticeDao_Impl(this);
        }
        return _noticeDao;
      }
    }
  }
}
