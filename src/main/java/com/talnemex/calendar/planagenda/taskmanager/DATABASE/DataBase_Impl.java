/*
 * Concrete Room database behind DataBase. createOpenHelper connects a RoomOpenHelper, which uses a
 * DataBaseOpenDelegate, to the configured SQLite open-helper factory. The delegate calls
 * onDatabaseOpened, which stores the database and starts the invalidation tracker over four
 * tables. Each DAO getter builds its DAO once under the instance lock and caches it in a volatile
 * field. clearAllTables empties all four tables in one transaction, then checkpoints and compacts
 * the file.
 */
package com.talnemex.calendar.planagenda.taskmanager.DATABASE;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.MemoDao;
import app.data.DayStickerDao;
import app.data.TaskDao;
import app.data.TaskInstanceDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schema.DataBaseOpenDelegate;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DataBase_Impl extends DataBase {
  public volatile MemoDao memoDaoImpl;

  public volatile DayStickerDao dayStickerDaoImpl;

  public volatile TaskDao taskDaoImpl;

  public volatile TaskInstanceDao taskInstanceDaoImpl;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new DataBaseOpenDelegate(this), "0a6892fab44756fdf23b1c68e032e8b0", "1aba318d1194ca6d444c421747f43676");
    final Context _context = configuration.context;
    final String _sqliteConfigName = configuration.name;
    // The two false flags keep the library defaults for the no-backup directory and for data loss
    // on recovery.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _sqliteConfigName, _openCallback, false, false);
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Called by DataBaseOpenDelegate.onOpen: Room reads the open database from mDatabase, and the
   * invalidation tracker needs it to refresh LiveData queries after writes.
   */
  public void onDatabaseOpened(SupportSQLiteDatabase db) {
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables or views; the tracker watches only
    // the four named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Task","TaskInstance","Memo","DayStickerModel");
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // A fresh empty list, so Room runs no automatic migrations.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  public MemoDao memoDao() {
    // Double-checked: the volatile read avoids locking once the DAO exists, and the second check
    // under the lock keeps concurrent first calls from building two instances.
    if (memoDaoImpl != null) {
      return memoDaoImpl;
    } else {
      synchronized(this) {
        if(memoDaoImpl == null) {
          memoDaoImpl = new MemoDao(this);
        }
        return memoDaoImpl;
      }
    }
  }

  @Override
  public DayStickerDao dayStickerDao() {
    if (dayStickerDaoImpl != null) {
      return dayStickerDaoImpl;
    } else {
      synchronized(this) {
        if(dayStickerDaoImpl == null) {
          dayStickerDaoImpl = new DayStickerDao(this);
        }
        return dayStickerDaoImpl;
      }
    }
  }

  @Override
  public TaskDao taskDao() {
    if (taskDaoImpl != null) {
      return taskDaoImpl;
    } else {
      synchronized(this) {
        if(taskDaoImpl == null) {
          taskDaoImpl = new TaskDao(this);
        }
        return taskDaoImpl;
      }
    }
  }

  @Override
  public TaskInstanceDao taskInstanceDao() {
    if (taskInstanceDaoImpl != null) {
      return taskInstanceDaoImpl;
    } else {
      synchronized(this) {
        if(taskInstanceDaoImpl == null) {
          taskInstanceDaoImpl = new TaskInstanceDao(this);
        }
        return taskInstanceDaoImpl;
      }
    }
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO maps to an empty list, meaning none of them needs a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TaskDao.class, Collections.emptyList());
    _typeConvertersMap.put(TaskInstanceDao.class, Collections.emptyList());
    _typeConvertersMap.put(MemoDao.class, Collections.emptyList());
    _typeConvertersMap.put(DayStickerDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public void clearAllTables() {
    // Runs Room's main-thread check before opening a writable database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks to commit, so the order of the deletes below within the
      // transaction does not trigger constraint errors.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `Task`");
      _db.execSQL("DELETE FROM `TaskInstance`");
      _db.execSQL("DELETE FROM `Memo`");
      _db.execSQL("DELETE FROM `DayStickerModel`");
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction in finally rolls back every delete if any step throws before
      // setTransactionSuccessful.
      super.endTransaction();
      // Copies the write-ahead log fully into the main file; the returned cursor is closed at
      // once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
