/*
 * Implements SynchronizationTaskDependencyDAO on a RoomDatabase. The constructor builds reusable
 * statement objects, and each write method runs one of them inside its own transaction. The fetch
 * methods map cursor rows back to entities, reading both id columns with null checks. The pair
 * (task_id, dependsontask_id) is the key that the delete and update statements use to find a row.
 * Every write calls beginTransaction, then setTransactionSuccessful, then endTransaction in
 * finally, so a throw before setTransactionSuccessful rolls the change back.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskDependencyEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SynchronizationTaskDependencyDAO_Impl extends SynchronizationTaskDependencyDAO {
  // The single database whose transactions and query pool every method in this class goes through.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SynchronizationTaskDependencyEntity> __insertionAdapterOfSynchronizationTaskDependencyEntity;

  private final EntityDeletionOrUpdateAdapter<SynchronizationTaskDependencyEntity> __deletionAdapterOfSynchronizationTaskDependencyEntity;

  private final EntityDeletionOrUpdateAdapter<SynchronizationTaskDependencyEntity> __updateAdapterOfSynchronizationTaskDependencyEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForTaskId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForDependencyTaskId;

  public SynchronizationTaskDependencyDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSynchronizationTaskDependencyEntity = new EntityInsertionAdapter<SynchronizationTaskDependencyEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict raise an exception instead of replacing or ignoring
        // the row, and insert's transaction then ends without committing.
        return "INSERT OR ABORT INTO `synchronizationtaskdependencies` (`task_id`,`dependsontask_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SynchronizationTaskDependencyEntity value) {
        // The entity fields are boxed Longs, so a null is bound as SQL NULL; placeholders are
        // 1-based, with task_id first.
        if (value.task_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.task_id);
        }
        if (value.dependsontask_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.dependsontask_id);
        }
      }
    };
    this.__deletionAdapterOfSynchronizationTaskDependencyEntity = new EntityDeletionOrUpdateAdapter<SynchronizationTaskDependencyEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the exact pair is removed. A null in either field binds NULL, and because NULL =
        // NULL is not true in SQL, such an entity matches no row.
        return "DELETE FROM `synchronizationtaskdependencies` WHERE `task_id` = ? AND `dependsontask_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SynchronizationTaskDependencyEntity value) {
        if (value.task_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.task_id);
        }
        if (value.dependsontask_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.dependsontask_id);
        }
      }
    };
    this.__updateAdapterOfSynchronizationTaskDependencyEntity = new EntityDeletionOrUpdateAdapter<SynchronizationTaskDependencyEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 and 2 set the values and 3 and 4 select the row. bind fills both pairs from
        // the same entity, so for example task 5 depending on task 7 matches the row (5, 7) and
        // writes (5, 7) back.
        return "UPDATE OR ABORT `synchronizationtaskdependencies` SET `task_id` = ?,`dependsontask_id` = ? WHERE `task_id` = ? AND `dependsontask_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SynchronizationTaskDependencyEntity value) {
        if (value.task_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.task_id);
        }
        if (value.dependsontask_id == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.dependsontask_id);
        }
        if (value.task_id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.task_id);
        }
        if (value.dependsontask_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.dependsontask_id);
        }
      }
    };
    // Shared statements are compiled once and reused; callers must acquire one before binding and
    // release it when done.
    this.__preparedStmtOfDeleteForTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from synchronizationtaskdependencies where task_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForDependencyTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from synchronizationtaskdependencies where dependsontask_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final SynchronizationTaskDependencyEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the SQLite rowid of the new row, or -1 if no row was inserted.
      long _result = __insertionAdapterOfSynchronizationTaskDependencyEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SynchronizationTaskDependencyEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, and this method discards it; deleting a link
      // that does not exist is not an error.
      __deletionAdapterOfSynchronizationTaskDependencyEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SynchronizationTaskDependencyEntity item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the affected row count, which is 0 when no row has the entity's pair.
      _total +=__updateAdapterOfSynchronizationTaskDependencyEntity.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final SynchronizationTaskDependencyEntity item) {
    // Wraps BaseDAO's upsert in one transaction so whatever queries it issues commit or roll back
    // together. Unlike insert, delete and update, this does not call
    // assertNotSuspendingTransaction first.
    __db.beginTransaction();
    try {
      SynchronizationTaskDependencyDAO_Impl.super.upsert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends SynchronizationTaskDependencyEntity> items) {
    // A single transaction covers the whole list, so if the inherited upsert throws partway, rows
    // already written for earlier items roll back too.
    __db.beginTransaction();
    try {
      SynchronizationTaskDependencyDAO_Impl.super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForTaskId(final long id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so the pooled statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForTaskId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Removes every link in which the id is the dependent task; matching no rows simply deletes
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForTaskId.release(_stmt);
    }
  }

  @Override
  public void deleteForDependencyTaskId(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForDependencyTaskId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Same pattern as deleteForTaskId, but it clears the links that point at the id as their
      // dependency.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForDependencyTaskId.release(_stmt);
    }
  }

  @Override
  public List<SynchronizationTaskDependencyEntity> fetchAll() {
    final String _sql = "select * from synchronizationtaskdependencies";
    // Acquires a pooled query with zero bind arguments; release in finally hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name before the loop; a missing column throws instead
      // of reading a wrong index.
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfDependsontaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "dependsontask_id");
      // The list is pre-sized to the row count, so an empty table gives an empty list, not null.
      final List<SynchronizationTaskDependencyEntity> _result = new ArrayList<SynchronizationTaskDependencyEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SynchronizationTaskDependencyEntity _item;
        _item = new SynchronizationTaskDependencyEntity();
        Long _tmpTask_id;
        // isNull is checked first because getLong returns 0 for a NULL column, which could not be
        // told apart from a real id of 0.
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTask_id = null;
        } else {
          _tmpTask_id = _cursor.getLong(_cursorIndexOfTaskId);
        }
        _item.task_id = _tmpTask_id;
        Long _tmpDependsontask_id;
        if (_cursor.isNull(_cursorIndexOfDependsontaskId)) {
          _tmpDependsontask_id = null;
        } else {
          _tmpDependsontask_id = _cursor.getLong(_cursorIndexOfDependsontaskId);
        }
        _item.dependsontask_id = _tmpDependsontask_id;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SynchronizationTaskDependencyEntity> fetchForTaskIds(final List<Long> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from synchronizationtaskdependencies where task_id in (");
    // Adds one ? per id, so three ids give "task_id in (?,?,?)". An empty list gives "in ()",
    // which SQLite accepts and which matches no rows.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element binds NULL, which IN never matches, so it adds no rows. Duplicate ids
      // return each row only once, because every row is tested against the list a single time.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "task_id");
      final int _cursorIndexOfDependsontaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "dependsontask_id");
      final List<SynchronizationTaskDependencyEntity> _result = new ArrayList<SynchronizationTaskDependencyEntity>(_cursor.getCount());
      // Row mapping is the same as in fetchAll: each nullable column is read into a boxed Long.
      while(_cursor.moveToNext()) {
        final SynchronizationTaskDependencyEntity _item_1;
        _item_1 = new SynchronizationTaskDependencyEntity();
        Long _tmpTask_id;
        if (_cursor.isNull(_cursorIndexOfTaskId)) {
          _tmpTask_id = null;
        } else {
          _tmpTask_id = _cursor.getLong(_cursorIndexOfTaskId);
        }
        _item_1.task_id = _tmpTask_id;
        Long _tmpDependsontask_id;
        if (_cursor.isNull(_cursorIndexOfDependsontaskId)) {
          _tmpDependsontask_id = null;
        } else {
          _tmpDependsontask_id = _cursor.getLong(_cursorIndexOfDependsontaskId);
        }
        _item_1.dependsontask_id = _tmpDependsontask_id;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
