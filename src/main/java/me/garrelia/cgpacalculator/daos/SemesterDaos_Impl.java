/*
 * Implements SemesterDaos by running SQL on the SemesterWise table of a RoomDatabase. The
 * constructor builds three statement adapters, each pairing an SQL string with a bind method that
 * fills its placeholders from an entity. Each write method runs one adapter inside a transaction
 * and returns its result. SemesterAdapter treats a zero result from delete or update as failure.
 * The read methods walk a cursor and close it and release the query in finally.
 */
package me.garrelia.cgpacalculator.daos;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.garrelia.cgpacalculator.pojo.SemesterWise;

public final class SemesterDaos_Impl implements SemesterDaos {
  /**
   * Database shared by every statement and transaction here.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SemesterWise> __insertionAdapterOfSemesterWise;

  private final EntityDeletionOrUpdateAdapter<SemesterWise> __deletionAdapterOfSemesterWise;

  private final EntityDeletionOrUpdateAdapter<SemesterWise> __updateAdapterOfSemesterWise;

  public SemesterDaos_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSemesterWise = new EntityInsertionAdapter<SemesterWise>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL when the entity's id is 0, so a new record does not write a
        // literal 0 key; OR ABORT fails the statement on a constraint conflict.
        return "INSERT OR ABORT INTO `SemesterWise` (`id`,`Semester`,`credit`,`gpa`,`total_gpa`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SemesterWise value) {
        // Placeholders in column order: 1 id, 2 Semester (NULL when the name is null), 3 credit, 4
        // gpa, 5 total_gpa.
        stmt.bindLong(1, value.getId());
        if (value.getSemester() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSemester());
        }
        stmt.bindDouble(3, value.getCredit());
        stmt.bindDouble(4, value.getGpa());
        stmt.bindDouble(5, value.getTotal_gpa());
      }
    };
    this.__deletionAdapterOfSemesterWise = new EntityDeletionOrUpdateAdapter<SemesterWise>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone; the other fields of the entity play no part.
        return "DELETE FROM `SemesterWise` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SemesterWise value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSemesterWise = new EntityDeletionOrUpdateAdapter<SemesterWise>(__db) {
      @Override
      public String createQuery() {
        // SET id and WHERE id both take getId, so the row keeps its key while Semester, credit,
        // gpa and total_gpa are rewritten.
        return "UPDATE OR ABORT `SemesterWise` SET `id` = ?,`Semester` = ?,`credit` = ?,`gpa` = ?,`total_gpa` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SemesterWise value) {
        stmt.bindLong(1, value.getId());
        if (value.getSemester() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSemester());
        }
        stmt.bindDouble(3, value.getCredit());
        stmt.bindDouble(4, value.getGpa());
        stmt.bindDouble(5, value.getTotal_gpa());
        // Parameter 6 is the WHERE id that picks the row to change.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public long insertNewGPA(final SemesterWise semesterWise) {
    __db.assertNotSuspendingTransaction();
    // The transaction commits only when setTransactionSuccessful is reached; an exception skips it
    // and endTransaction in finally rolls back.
    __db.beginTransaction();
    try {
      // Returns the id assigned to the new row.
      long _result = __insertionAdapterOfSemesterWise.insertAndReturnId(semesterWise);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteGPA(final SemesterWise semesterWise) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle gives the number of rows deleted; 0 when no row carries the id.
      _total +=__deletionAdapterOfSemesterWise.handle(semesterWise);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateGPA(final SemesterWise semesterWise) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Number of rows updated; 0 when the id matches no row.
      _total +=__updateAdapterOfSemesterWise.handle(semesterWise);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SemesterWise> getAllGPA() {
    final String _sql = "select * from SemesterWise";
    // No bind arguments; the acquired query is released in finally together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSemester = CursorUtil.getColumnIndexOrThrow(_cursor, "Semester");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOfGpa = CursorUtil.getColumnIndexOrThrow(_cursor, "gpa");
      final int _cursorIndexOfTotalGpa = CursorUtil.getColumnIndexOrThrow(_cursor, "total_gpa");
      // Sized to the row count; an empty table returns an empty list.
      final List<SemesterWise> _result = new ArrayList<SemesterWise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SemesterWise _item;
        final String _tmpSemester;
        _tmpSemester = _cursor.getString(_cursorIndexOfSemester);
        final double _tmpCredit;
        _tmpCredit = _cursor.getDouble(_cursorIndexOfCredit);
        final double _tmpGpa;
        _tmpGpa = _cursor.getDouble(_cursorIndexOfGpa);
        final double _tmpTotal_gpa;
        _tmpTotal_gpa = _cursor.getDouble(_cursorIndexOfTotalGpa);
        // The id is not a constructor argument, so it is set after construction, read as an int.
        _item = new SemesterWise(_tmpSemester,_tmpCredit,_tmpGpa,_tmpTotal_gpa);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double getSumofCredit() {
    final String _sql = "select sum(credit) from SemesterWise";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      // An aggregate query without GROUP BY yields one row; the else branch guards a cursor with
      // no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getDouble(0);
      } else {
        _result = 0.0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double getSumofTotalGpa() {
    // Same single-value read as getSumofCredit, over total_gpa, which holds the credit-times-GPA
    // product of each row.
    final String _sql = "select sum(total_gpa) from SemesterWise";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getDouble(0);
      } else {
        _result = 0.0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
