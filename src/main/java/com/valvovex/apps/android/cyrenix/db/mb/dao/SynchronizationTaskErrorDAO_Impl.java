/*
 * Implements SynchronizationTaskErrorDAO over a RoomDatabase. The constructor builds three
 * statement adapters, one each for insert, delete and update, and each is run by the matching
 * method inside its own transaction. A row holds a task id, an error time and an error text;
 * task_id and errortime together are the key the delete and update use. Every bind passes
 * errortime through Converters.dateToTimestamp, and a null result is bound as SQL NULL.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.SynchronizationTaskErrorEntity;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SynchronizationTaskErrorDAO_Impl extends SynchronizationTaskErrorDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SynchronizationTaskErrorEntity> __insertionAdapterOfSynchronizationTaskErrorEntity;

  private final EntityDeletionOrUpdateAdapter<SynchronizationTaskErrorEntity> __deletionAdapterOfSynchronizationTaskErrorEntity;

  private final EntityDeletionOrUpdateAdapter<SynchronizationTaskErrorEntity> __updateAdapterOfSynchronizationTaskErrorEntity;

  public SynchronizationTaskErrorDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSynchronizationTaskErrorEntity = new EntityInsertionAdapter<SynchronizationTaskErrorEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, so insert's transaction ends without
        // committing and no row is written.
        return "INSERT OR ABORT INTO `synchronizationtaskerrors` (`task_id`,`errortime`,`error`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SynchronizationTaskErrorEntity value) {
        if (value.task_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.task_id);
        }
        // errortime is stored in its converted numeric form, so lookups later match that same
        // form.
        final Long _tmp = Converters.dateToTimestamp(value.errortime);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.error == null) {
          stmt.bindNull(3);
        } else {
          // error is bound as text, while task_id and errortime are bound as integers.
          stmt.bindString(3, value.error);
        }
      }
    };
    this.__deletionAdapterOfSynchronizationTaskErrorEntity = new EntityDeletionOrUpdateAdapter<SynchronizationTaskErrorEntity>(__db) {
      @Override
      public String createQuery() {
        // Only task_id and errortime select the row, so the entity's error text plays no part in
        // which row is deleted.
        return "DELETE FROM `synchronizationtaskerrors` WHERE `task_id` = ? AND `errortime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SynchronizationTaskErrorEntity value) {
        if (value.task_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.task_id);
        }
        final Long _tmp = Converters.dateToTimestamp(value.errortime);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
      }
    };
    this.__updateAdapterOfSynchronizationTaskErrorEntity = new EntityDeletionOrUpdateAdapter<SynchronizationTaskErrorEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 3 write all three columns and 4 and 5 pick the row. Both sets come from
        // the same entity, so task_id and errortime are written back unchanged and only error can
        // actually change.
        return "UPDATE OR ABORT `synchronizationtaskerrors` SET `task_id` = ?,`errortime` = ?,`error` = ? WHERE `task_id` = ? AND `errortime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SynchronizationTaskErrorEntity value) {
        if (value.task_id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.task_id);
        }
        final Long _tmp = Converters.dateToTimestamp(value.errortime);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.error == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.error);
        }
        if (value.task_id == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.task_id);
        }
        // errortime is converted a second time for the WHERE clause; the value bound here is what
        // must equal the stored errortime for the row to match.
        final Long _tmp_1 = Converters.dateToTimestamp(value.errortime);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
      }
    };
  }

  @Override
  public long insert(final SynchronizationTaskErrorEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's rowid, or -1 when no row was inserted.
      long _result = __insertionAdapterOfSynchronizationTaskErrorEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SynchronizationTaskErrorEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfSynchronizationTaskErrorEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final SynchronizationTaskErrorEntity item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The count is 0 when no row has the entity's task_id and converted errortime.
      _total +=__updateAdapterOfSynchronizationTaskErrorEntity.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final SynchronizationTaskErrorEntity item) {
    // Unlike the other writes, upsert does not call assertNotSuspendingTransaction; the
    // surrounding transaction makes the inherited upsert's queries commit together.
    __db.beginTransaction();
    try {
      SynchronizationTaskErrorDAO_Impl.super.upsert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends SynchronizationTaskErrorEntity> items) {
    // A single transaction covers all items, so an exception partway rolls back the earlier ones
    // too.
    __db.beginTransaction();
    try {
      SynchronizationTaskErrorDAO_Impl.super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
