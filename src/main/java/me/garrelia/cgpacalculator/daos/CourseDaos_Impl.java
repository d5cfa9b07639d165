/*
 * Implements CourseDaos by running SQL on the CourseWise table of a RoomDatabase. The constructor
 * builds three statement adapters. Each pairs an SQL string with a bind method that copies an
 * entity's fields into its placeholders. Each write method runs one adapter inside a transaction
 * and returns that adapter's result. The read methods acquire a query, walk the cursor, and close
 * the cursor and release the query in finally.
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

import me.garrelia.cgpacalculator.pojo.CourseWise;

public final class CourseDaos_Impl implements CourseDaos {
  /**
   * Database that every statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CourseWise> __insertionAdapterOfCourseWise;

  private final EntityDeletionOrUpdateAdapter<CourseWise> __deletionAdapterOfCourseWise;

  private final EntityDeletionOrUpdateAdapter<CourseWise> __updateAdapterOfCourseWise;

  public CourseDaos_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseWise = new EntityInsertionAdapter<CourseWise>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL instead of an id of 0, so a new entity whose id is still 0 does
        // not write a literal 0 key; OR ABORT makes a constraint conflict fail the statement.
        return "INSERT OR ABORT INTO `CourseWise` (`id`,`CourseName`,`credit`,`gpa`,`total_gpa`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseWise value) {
        // Placeholder indexes follow the column list: 1 id, 2 CourseName (NULL when the name is
        // null), 3 credit, 4 gpa, 5 total_gpa.
        stmt.bindLong(1, value.getId());
        if (value.getCourseName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourseName());
        }
        stmt.bindDouble(3, value.getCredit());
        stmt.bindDouble(4, value.getGpa());
        stmt.bindDouble(5, value.getTotal_gpa());
      }
    };
    this.__deletionAdapterOfCourseWise = new EntityDeletionOrUpdateAdapter<CourseWise>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row to delete; the entity's other fields are ignored.
        return "DELETE FROM `CourseWise` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseWise value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCourseWise = new EntityDeletionOrUpdateAdapter<CourseWise>(__db) {
      @Override
      public String createQuery() {
        // The id is bound both to SET and to WHERE from the same getId, so the key stays the same
        // while the other columns are overwritten.
        return "UPDATE OR ABORT `CourseWise` SET `id` = ?,`CourseName` = ?,`credit` = ?,`gpa` = ?,`total_gpa` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseWise value) {
        stmt.bindLong(1, value.getId());
        if (value.getCourseName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCourseName());
        }
        stmt.bindDouble(3, value.getCredit());
        stmt.bindDouble(4, value.getGpa());
        stmt.bindDouble(5, value.getTotal_gpa());
        // Parameter 6 is the WHERE id that selects the row.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public long insertNewGPA(final CourseWise courseWise) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls back; otherwise it commits.
    __db.beginTransaction();
    try {
      // Returns the id of the inserted row.
      long _result = __insertionAdapterOfCourseWise.insertAndReturnId(courseWise);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteGPA(final CourseWise courseWise) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows deleted, 0 when no row has the id.
      _total +=__deletionAdapterOfCourseWise.handle(courseWise);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateGPA(final CourseWise courseWise) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Rows changed by the update; 0 when the id matches nothing.
      _total +=__updateAdapterOfCourseWise.handle(courseWise);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CourseWise> getAllGPA() {
    final String _sql = "select * from CourseWise";
    // The query takes no bind arguments; the acquired query is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCourseName = CursorUtil.getColumnIndexOrThrow(_cursor, "CourseName");
      final int _cursorIndexOfCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit");
      final int _cursorIndexOfGpa = CursorUtil.getColumnIndexOrThrow(_cursor, "gpa");
      final int _cursorIndexOfTotalGpa = CursorUtil.getColumnIndexOrThrow(_cursor, "total_gpa");
      // Capacity is preset to the row count; an empty table yields an empty list.
      final List<CourseWise> _result = new ArrayList<CourseWise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseWise _item;
        final String _tmpCourseName;
        _tmpCourseName = _cursor.getString(_cursorIndexOfCourseName);
        final double _tmpCredit;
        _tmpCredit = _cursor.getDouble(_cursorIndexOfCredit);
        final double _tmpGpa;
        _tmpGpa = _cursor.getDouble(_cursorIndexOfGpa);
        final double _tmpTotal_gpa;
        _tmpTotal_gpa = _cursor.getDouble(_cursorIndexOfTotalGpa);
        // The constructor takes no id, so the key is set afterwards, read as an int.
        _item = new CourseWise(_tmpCourseName,_tmpCredit,_tmpGpa,_tmpTotal_gpa);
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
    final String _sql = "select sum(credit) from CourseWise";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      // An aggregate without GROUP BY returns one row; the else branch covers a cursor with no
      // rows.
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
    // Same single-value read as getSumofCredit, over total_gpa.
    final String _sql = "select sum(total_gpa) from CourseWise";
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
