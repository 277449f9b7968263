/*
 * Maps rows of the synchronizationtasks table to SynchronizationTaskEntity objects and back
 * through a RoomDatabase. The constructor builds three entity adapters and two shared statements
 * once. Insert, delete, update and the two keyed writes reuse them, each inside its own
 * transaction. Each read acquires a pooled RoomSQLiteQuery, binds its URIs as text through
 * Converters, copies the cursor column by column into new entities and releases the query in a
 * finally block. Two methods return Flowables that re-run a count whenever the table changes. All
 * methods except the two upserts and the two observe methods first assert that no suspending
 * transaction is active.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The schema names the columns task_id, object_uri, taskname and errorcount (the DAO says id,
 * objectUri, taskName and errorCount).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SynchronizationTaskDAO_Impl extends SynchronizationTaskDAO {
  // Owns the transactions that wrap every write, and is the database each adapter and shared
  // statement is compiled against.
  private final RoomDatabase __db;

  // Compiled once and reused for every insert; with INSERT OR ABORT, a constraint conflict aborts
  // the statement and throws instead of replacing the existing row.
  private final EntityInsertionAdapter<SynchronizationTaskEntity> __insertionAdapterOfSynchronizationTaskEntity;

  private final EntityDeletionOrUpdateAdapter<SynchronizationTaskEntity> __deletionAdapterOfSynchronizationTaskEntity;

  private final EntityDeletionOrUpdateAdapter<SynchronizationTaskEntity> __updateAdapterOfSynchronizationTaskEntity;

  // Shared statements are compiled once and handed out by acquire(); each caller must release()
  // its statement so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForObjectUri;

  private final SharedSQLiteStatement __preparedStmtOfIncrementErrorCountForTask;

  public SynchronizationTaskDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind fills the six placeholders in the column order written in createQuery; reordering one
    // without the other would store values in the wrong columns.
    this.__insertionAdapterOfSynchronizationTaskEntity = new EntityInsertionAdapter<SynchronizationTaskEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `synchronizationtasks` (`task_id`,`medicalbusiness_uri`,`object_uri`,`taskname`,`queuedtime`,`errorcount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SynchronizationTaskEntity value) {
        // Boxed fields are checked before binding because bindLong takes a primitive long, and
        // unboxing a null task_id would throw NullPointerException; a null becomes SQL NULL
        // instead.
        if (value.task_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.task_id);
        }
        final String _tmp;
        // The URI is stored as the text Converters gives back; when that text is null the column
        // receives NULL.
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.object_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.taskname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.taskname);
        }
        final Long _tmp_2;
        // The Date is stored as the Long timestamp from Converters, and a null timestamp is stored
        // as NULL.
        _tmp_2 = Converters.dateToTimestamp(value.queuedtime);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        if (value.errorcount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.errorcount);
        }
      }
    };
    this.__deletionAdapterOfSynchronizationTaskEntity = new EntityDeletionOrUpdateAdapter<SynchronizationTaskEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by task_id alone, so other fields of the passed entity play no part. A
        // null task_id binds NULL, and because task_id = NULL is never true in SQL, nothing is
        // deleted.
        return "DELETE FROM `synchronizationtasks` WHERE `task_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SynchronizationTaskEntity value) {
        if (value.task_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.task_id);
        }
      }
    };
    this.__updateAdapterOfSynchronizationTaskEntity = new EntityDeletionOrUpdateAdapter<SynchronizationTaskEntity>(__db) {
      @Override
      public String createQuery() {
        // task_id appears in both SET and WHERE, so the row is found by its id and the id is
        // rewritten with the same value; seven values must be bound in this order.
        return "UPDATE OR ABORT `synchronizationtasks` SET `task_id` = ?,`medicalbusiness_uri` = ?,`object_uri` = ?,`taskname` = ?,`queuedtime` = ?,`errorcount` = ? WHERE `task_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SynchronizationTaskEntity value) {
        if (value.task_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.task_id);
        }
        final String _tmp;
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.object_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.taskname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.taskname);
        }
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.queuedtime);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        if (value.errorcount == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.errorcount);
        }
        // The seventh placeholder is the WHERE key. For an entity with task_id 5 this runs ...
        // WHERE task_id = 5; a null task_id matches no row, and update reports 0.
        if (value.task_id == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.task_id);
        }
      }
    };
    this.__preparedStmtOfDeleteForObjectUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Every task row whose object_uri equals the bound text is removed, not just the first.
        final String _query = "delete from synchronizationtasks where object_uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIncrementErrorCountForTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // ifnull counts a missing value as zero, so NULL becomes 1 and 2 becomes 3. An id that
        // matches no row changes nothing and raises no error.
        final String _query = "update synchronizationtasks set errorcount = ifnull(errorcount, 0) + 1 where task_id = ?";
        return _query;
      }
    };
  }

  // Returns the row id SQLite reports for the new row. If the adapter throws,
  // setTransactionSuccessful is skipped, and endTransaction in the finally block rolls the insert
  // back.
  @Override
  public long insert(final SynchronizationTaskEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfSynchronizationTaskEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by the entity's task_id in its own transaction, and reports nothing about how many
  // rows went.
  @Override
  public void delete(final SynchronizationTaskEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSynchronizationTaskEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the count of rows the adapter changed, which is 0 when no row carries the entity's
  // task_id.
  @Override
  public int update(final SynchronizationTaskEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfSynchronizationTaskEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass's upsert in one transaction so its steps commit together, or roll back
  // together if the call throws; unlike the other writes, it makes no suspending-transaction
  // check.
  @Override
  public void upsert(final SynchronizationTaskEntity entity) {
    __db.beginTransaction();
    try {
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list shares one transaction, so if the superclass call throws partway, the rows
  // already written for earlier elements are rolled back too.
  @Override
  public void upsert(final List<? extends SynchronizationTaskEntity> entities) {
    __db.beginTransaction();
    try {
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every task for one medical business, in whatever order SQLite yields, since there is
  // no ORDER BY; the list is empty when none match. A URI that converts to null binds NULL and so
  // matches nothing.
  @Override
  public List<SynchronizationTaskEntity> fetchForMedicalBusiness(final Uri medicalBusinessUri) {
    final String _sql = "select * from synchronizationtasks where medicalbusiness_uri = ?";
    // acquire takes a query object from Room's pool, sized for one argument; the finally block
    // below hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if the result lacks one of these columns.
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfObjectUri = CursorUtil.getColumnIndexOrThrow(_cursor, "object_uri");
      final int _cursorIndexOfTaskname = CursorUtil.getColumnIndexOrThrow(_cursor, "taskname");
      final int _cursorIndexOfQueuedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "queuedtime");
      final int _cursorIndexOfErrorcount = CursorUtil.getColumnIndexOrThrow(_cursor, "errorcount");
      // The row count is used only as the list's initial capacity.
      final List<SynchronizationTaskEntity> _result = new ArrayList<SynchronizationTaskEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SynchronizationTaskEntity _item_1;
        _item_1 = new SynchronizationTaskEntity();
        // Checking isNull before getLong keeps SQL NULL as a Java null; Cursor leaves getLong's
        // result for NULL up to the implementation.
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _item_1.task_id = null;
        } else {
          _item_1.task_id = _cursor.getLong(_cursorIndexOfTaskId);
        }
        // The stored text, or null, goes straight to the converter to rebuild the Uri.
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.object_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfObjectUri));
        _item_1.taskname = _cursor.getString(_cursorIndexOfTaskname);
        final Long _tmp_1;
        // The timestamp is read as a Long only when present, then turned into a Date by
        // Converters.
        if (_cursor.isNull(_cursorIndexOfQueuedtime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfQueuedtime);
        }
        _item_1.queuedtime = Converters.dateFromTimestamp(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfErrorcount)) {
          _item_1.errorcount = null;
        } else {
          _item_1.errorcount = _cursor.getInt(_cursorIndexOfErrorcount);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // The SQL is assembled per call because the number of placeholders follows the list size. For
  // three URIs the text ends "in (?,?,?)", and arguments 1 to 3 are bound in list order.
  @Override
  public List<SynchronizationTaskEntity> fetchForObjectUris(final List<Uri> objectUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from synchronizationtasks where object_uri in (");
    final int _inputSize = objectUris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameters are numbered from 1, so each URI's index is its list position plus one.
    int _argIndex = 1;
    for (Uri _item : objectUris) {
      final String _tmp;
      _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfObjectUri = CursorUtil.getColumnIndexOrThrow(_cursor, "object_uri");
      final int _cursorIndexOfTaskname = CursorUtil.getColumnIndexOrThrow(_cursor, "taskname");
      final int _cursorIndexOfQueuedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "queuedtime");
      final int _cursorIndexOfErrorcount = CursorUtil.getColumnIndexOrThrow(_cursor, "errorcount");
      final List<SynchronizationTaskEntity> _result = new ArrayList<SynchronizationTaskEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SynchronizationTaskEntity _item_1;
        _item_1 = new SynchronizationTaskEntity();
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _item_1.task_id = null;
        } else {
          _item_1.task_id = _cursor.getLong(_cursorIndexOfTaskId);
        }
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.object_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfObjectUri));
        _item_1.taskname = _cursor.getString(_cursorIndexOfTaskname);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfQueuedtime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfQueuedtime);
        }
        _item_1.queuedtime = Converters.dateFromTimestamp(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfErrorcount)) {
          _item_1.errorcount = null;
        } else {
          _item_1.errorcount = _cursor.getInt(_cursorIndexOfErrorcount);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads only the first row and returns null when none match. If several tasks share the object
  // URI, which one comes first is not fixed, because the query has no ORDER BY.
  @Override
  public SynchronizationTaskEntity fetchForObjectUri(final Uri objectUri) {
    final String _sql = "select * from synchronizationtasks where object_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(objectUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfObjectUri = CursorUtil.getColumnIndexOrThrow(_cursor, "object_uri");
      final int _cursorIndexOfTaskname = CursorUtil.getColumnIndexOrThrow(_cursor, "taskname");
      final int _cursorIndexOfQueuedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "queuedtime");
      final int _cursorIndexOfErrorcount = CursorUtil.getColumnIndexOrThrow(_cursor, "errorcount");
      final SynchronizationTaskEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new SynchronizationTaskEntity();
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _result.task_id = null;
        } else {
          _result.task_id = _cursor.getLong(_cursorIndexOfTaskId);
        }
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.object_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfObjectUri));
        _result.taskname = _cursor.getString(_cursorIndexOfTaskname);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfQueuedtime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfQueuedtime);
        }
        _result.queuedtime = Converters.dateFromTimestamp(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfErrorcount)) {
          _result.errorcount = null;
        } else {
          _result.errorcount = _cursor.getInt(_cursorIndexOfErrorcount);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Both conditions must hold. A null taskName binds NULL, and since taskname = NULL is never
  // true, the result is then null.
  @Override
  public SynchronizationTaskEntity fetchForObjectUriAndTaskName(final Uri objectUri, final String taskName) {
    final String _sql = "select * from synchronizationtasks where object_uri = ? and taskname = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(objectUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (taskName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfObjectUri = CursorUtil.getColumnIndexOrThrow(_cursor, "object_uri");
      final int _cursorIndexOfTaskname = CursorUtil.getColumnIndexOrThrow(_cursor, "taskname");
      final int _cursorIndexOfQueuedtime = CursorUtil.getColumnIndexOrThrow(_cursor, "queuedtime");
      final int _cursorIndexOfErrorcount = CursorUtil.getColumnIndexOrThrow(_cursor, "errorcount");
      final SynchronizationTaskEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new SynchronizationTaskEntity();
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _result.task_id = null;
        } else {
          _result.task_id = _cursor.getLong(_cursorIndexOfTaskId);
        }
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.object_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfObjectUri));
        _result.taskname = _cursor.getString(_cursorIndexOfTaskname);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfQueuedtime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfQueuedtime);
        }
        _result.queuedtime = Converters.dateFromTimestamp(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfErrorcount)) {
          _result.errorcount = null;
        } else {
          _result.errorcount = _cursor.getInt(_cursorIndexOfErrorcount);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // exists(...) yields a single 1 or 0, which is turned into a boolean by comparing it with zero;
  // an empty cursor also gives false.
  @Override
  public boolean existsForObjectUri(final Uri objectUri) {
    final String _sql = "select exists(select 1 from synchronizationtasks where object_uri = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(objectUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp_r;
        _tmp_r = _cursor.getInt(0);
        _result = _tmp_r != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existsForObjectUriAndTaskName(final Uri objectUri, final String taskName) {
    final String _sql = "select exists(select 1 from synchronizationtasks where object_uri = ? and taskname = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(objectUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (taskName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp_r;
        _tmp_r = _cursor.getInt(0);
        _result = _tmp_r != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // count() always produces exactly one row, so a medical business with no tasks yields 0.
  @Override
  public int countForMedicalBusiness(final Uri medicalBusinessUri) {
    final String _sql = "select count() from synchronizationtasks where medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Rows whose errorcount is NULL are not counted, since NULL > 0 is not true; a task incremented
  // once (errorcount 1) is counted.
  @Override
  public int countWithErrorsForMedicalBusiness(final Uri medicalBusinessUri) {
    final String _sql = "select count() from synchronizationtasks where medicalbusiness_uri = ? and errorcount > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The query is bound once, here, and reused by every re-run of the Flowable, so it is not
  // released after each call.
  @Override
  public Flowable<Integer> observeCountForMedicalBusiness(final Uri medicalBusinessUri) {
    final String _sql = "select count() from synchronizationtasks where medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // RxRoom re-invokes call() whenever Room reports a change to synchronizationtasks, emitting a
    // fresh count each time; false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"synchronizationtasks"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query goes back only when this Callable is garbage-collected, because the
      // Flowable may run call() again at any point until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same pattern as observeCountForMedicalBusiness, with the errorcount > 0 filter, so NULL counts
  // are excluded.
  @Override
  public Flowable<Integer> observeCountWithErrorsForMedicalBusiness(final Uri medicalBusinessUri) {
    final String _sql = "select count() from synchronizationtasks where medicalbusiness_uri = ? and errorcount > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"synchronizationtasks"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the number of rows deleted. The shared statement is bound before the transaction
  // begins, and it is released only after endTransaction, even when execution throws.
  @Override
  public int deleteForObjectUri(final Uri objectUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForObjectUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(objectUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForObjectUri.release(_stmt);
    }
  }

  // Runs the shared increment statement for one task id in its own transaction, and discards the
  // changed-row count.
  @Override
  public void incrementErrorCountForTask(final long synchronizationTaskId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIncrementErrorCountForTask.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, synchronizationTaskId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfIncrementErrorCountForTask.release(_stmt);
    }
  }

  // Answers true when a task exists for the URI itself, for any prescription line whose
  // prescription_uri is that URI, or for any composition entry whose encounter_uri is that URI.
  @Override
  public boolean isObjectHasSyncTask(final Uri objectUri) {
    // ehr_compositionentries has no idcontext: its context is the encounter, encounter_uri. There is
    // no drugs table in this schema, so that branch is left out.
    final String _sql = "select exists(select 1 from synchronizationtasks where object_uri = ? or object_uri in (select uri from prescriptionlines where prescription_uri = ?) or object_uri in (select uri from ehr_compositionentries where encounter_uri = ?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(objectUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The same URI fills all three placeholders, and each one is converted separately; adding a
    // branch to the SQL means adding a matching bind here.
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(objectUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2;
    _tmp_2 = Converters.uriToString(objectUri);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp_r;
        _tmp_r = _cursor.getInt(0);
        _result = _tmp_r != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
