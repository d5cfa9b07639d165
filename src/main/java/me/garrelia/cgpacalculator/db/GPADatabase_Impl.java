/*
 * Provides the concrete database behind GPADatabase. createOpenHelper builds the SQLite open
 * helper. Its delegate creates, drops and checks the CourseWise and SemesterWise tables, and its
 * onOpen stores the opened handle in mDatabase and starts invalidation tracking.
 * createInvalidationTracker names those two tables as the ones to observe. The two DAO getters
 * each create their DAO lazily, pass it this database, and cache it. clearAllTables empties both
 * tables in one transaction and then compacts the file.
 */
package me.garrelia.cgpacalculator.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.garrelia.cgpacalculator.daos.CourseDaos;
import me.garrelia.cgpacalculator.daos.CourseDaos_Impl;
import me.garrelia.cgpacalculator.daos.SemesterDaos;
import me.garrelia.cgpacalculator.daos.SemesterDaos_Impl;

public final class GPADatabase_Impl extends GPADatabase {
  /**
   * volatile makes an instance assigned inside the synchronized block fully visible to other
   * threads that read it through the unlocked fast path in getCourseDao.
   */
  private volatile CourseDaos _courseDaos;

  private volatile SemesterDaos _semesterDaos;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 3 is handed to RoomOpenHelper, which compares it with the version stored in
    // the file to choose between create, migrate or drop. The first hash passed at the end of this
    // call is the same string that createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Both tables have an auto-increment id, a nullable text label and three non-null REAL
        // columns. IF NOT EXISTS makes the statements harmless if the tables are already there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CourseWise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CourseName` TEXT, `credit` REAL NOT NULL, `gpa` REAL NOT NULL, `total_gpa` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SemesterWise` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Semester` TEXT, `credit` REAL NOT NULL, `gpa` REAL NOT NULL, `total_gpa` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This row stores the identity hash so the next open can compare the file's schema against
        // the one this class expects.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f726e4ce6233ce856488eaf22bf275c0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table survives. Registered callbacks
        // are then told that a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `CourseWise`");
        _db.execSQL("DROP TABLE IF EXISTS `SemesterWise`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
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
        // The handle is stored first so the tracker set up on the next line, and any later
        // queries, use this open connection. User callbacks run only after tracking is ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before a migration; createAllTables defines no FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Describes the expected CourseWise shape. The boolean is NOT NULL and the number is the
        // primary-key position (1 for id, 0 otherwise). These values must match the CREATE
        // statement exactly, for example CourseName is nullable TEXT in both.
        final HashMap<String, TableInfo.Column> _columnsCourseWise = new HashMap<String, TableInfo.Column>(5);
        _columnsCourseWise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseWise.put("CourseName", new TableInfo.Column("CourseName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseWise.put("credit", new TableInfo.Column("credit", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseWise.put("gpa", new TableInfo.Column("gpa", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseWise.put("total_gpa", new TableInfo.Column("total_gpa", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourseWise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourseWise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourseWise = new TableInfo("CourseWise", _columnsCourseWise, _foreignKeysCourseWise, _indicesCourseWise);
        final TableInfo _existingCourseWise = TableInfo.read(_db, "CourseWise");
        // Any difference in columns, foreign keys or indices from what is actually on disk makes
        // the result invalid. RoomOpenHelper then fails the open and reports the Expected and
        // Found text.
        if (! _infoCourseWise.equals(_existingCourseWise)) {
          return new RoomOpenHelper.ValidationResult(false, "CourseWise(me.garrelia.cgpacalculator.pojo.CourseWise).\n"
                  + " Expected:\n" + _infoCourseWise + "\n"
                  + " Found:\n" + _existingCourseWise);
        }
        // SemesterWise is checked the same way, but only after CourseWise has passed.
        final HashMap<String, TableInfo.Column> _columnsSemesterWise = new HashMap<String, TableInfo.Column>(5);
        _columnsSemesterWise.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSemesterWise.put("Semester", new TableInfo.Column("Semester", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSemesterWise.put("credit", new TableInfo.Column("credit", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSemesterWise.put("gpa", new TableInfo.Column("gpa", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSemesterWise.put("total_gpa", new TableInfo.Column("total_gpa", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSemesterWise = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSemesterWise = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSemesterWise = new TableInfo("SemesterWise", _columnsSemesterWise, _foreignKeysSemesterWise, _indicesSemesterWise);
        final TableInfo _existingSemesterWise = TableInfo.read(_db, "SemesterWise");
        if (! _infoSemesterWise.equals(_existingSemesterWise)) {
          return new RoomOpenHelper.ValidationResult(false, "SemesterWise(me.garrelia.cgpacalculator.pojo.SemesterWise).\n"
                  + " Expected:\n" + _infoSemesterWise + "\n"
                  + " Found:\n" + _existingSemesterWise);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f726e4ce6233ce856488eaf22bf275c0", "93f3cea533d5c8c494d0b5d6455317c2");
    // configuration.name carries the file name given in GPADatabase.getInstance.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps are empty and only the two named
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "CourseWise","SemesterWise");
  }

  @Override
  public void clearAllTables() {
    // GPADatabase sets allowMainThreadQueries, so this check also passes when called on the main
    // thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `CourseWise`");
      _db.execSQL("DELETE FROM `SemesterWise`");
      // Without this call, endTransaction would roll back both DELETEs.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint writes the deletions into the main file. VACUUM cannot run inside
      // a transaction, so it is skipped if an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CourseDaos getCourseDao() {
    // Fast path without a lock. The second null check inside the lock ensures that two racing
    // threads still create only one CourseDaos_Impl.
    if (_courseDaos != null) {
      return _courseDaos;
    } else {
      synchronized(this) {
        if(_courseDaos == null) {
          _courseDaos = new CourseDaos_Impl(this);
        }
        return _courseDaos;
      }
    }
  }

  @Override
  public SemesterDaos getSemesterDao() {
    // Uses the same double-checked pattern as getCourseDao, with _semesterDaos as the shared
    // cache.
    if (_semesterDaos != null) {
      return _semesterDaos;
    } else {
      synchronized(this) {
        if(_semesterDaos == null) {
          _semesterDaos = new SemesterDaos_Impl(this);
        }
        return _semesterDaos;
      }
    }
  }
}
