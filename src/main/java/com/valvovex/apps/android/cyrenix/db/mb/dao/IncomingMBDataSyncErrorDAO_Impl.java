/*
 * Implements the sync error DAO on a Room database for the incomingmbdatasyncerrors table. The
 * constructor prepares insert, delete and update adapters, and the delete and update adapters find
 * a row by medicalbusiness_uri, filedate and count together. Each write runs its adapter in its
 * own transaction that commits only when no exception escapes, and fetchErrorCount reads a single
 * aggregate value for one mb_uri and filedate.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.IncomingMBDataSyncErrorEntity;

import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class IncomingMBDataSyncErrorDAO_Impl extends IncomingMBDataSyncErrorDAO {
  /**
   * Shared by the adapters, the transactions and the query below.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IncomingMBDataSyncErrorEntity> __insertionAdapterOfIncomingMBDataSyncErrorEntity;

  private final EntityDeletionOrUpdateAdapter<IncomingMBDataSyncErrorEntity> __deletionAdapterOfIncomingMBDataSyncErrorEntity;

  private final EntityDeletionOrUpdateAdapter<IncomingMBDataSyncErrorEntity> __updateAdapterOfIncomingMBDataSyncErrorEntity;

  public IncomingMBDataSyncErrorDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds six values in INSERT column order; OR ABORT turns a key conflict into an exception, so
    // insert's transaction rolls back instead of committing.
    this.__insertionAdapterOfIncomingMBDataSyncErrorEntity = new EntityInsertionAdapter<IncomingMBDataSyncErrorEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `incomingmbdatasyncerrors` (`medicalbusiness_uri`,`filedate`,`count`,`updatessincedate`,`object`,`error`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          IncomingMBDataSyncErrorEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.filedate);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        // count, object and error need no converter, so each is null-checked and bound directly,
        // and count is unboxed only after that check.
        if (value.count == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.count);
        }
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.updatessincedate);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        if (value.object == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.object);
        }
        if (value.error == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.error);
        }
      }
    };
    // A row is matched on all three key columns; because '= NULL' is never true in SQL, a null
    // count, filedate or converted mb_uri deletes nothing.
    this.__deletionAdapterOfIncomingMBDataSyncErrorEntity = new EntityDeletionOrUpdateAdapter<IncomingMBDataSyncErrorEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `incomingmbdatasyncerrors` WHERE `medicalbusiness_uri` = ? AND `filedate` = ? AND `count` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          IncomingMBDataSyncErrorEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.filedate);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        if (value.count == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.count);
        }
      }
    };
    // Placeholders 1 to 6 overwrite every column and 7 to 9 locate the row, all taken from the
    // same entity, so an entity changes only the row that already holds its medicalbusiness_uri,
    // filedate and count.
    this.__updateAdapterOfIncomingMBDataSyncErrorEntity = new EntityDeletionOrUpdateAdapter<IncomingMBDataSyncErrorEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `incomingmbdatasyncerrors` SET `medicalbusiness_uri` = ?,`filedate` = ?,`count` = ?,`updatessincedate` = ?,`object` = ?,`error` = ? WHERE `medicalbusiness_uri` = ? AND `filedate` = ? AND `count` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          IncomingMBDataSyncErrorEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = Converters.dateToTimestamp(value.filedate);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_1);
        }
        if (value.count == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.count);
        }
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.updatessincedate);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        if (value.object == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.object);
        }
        if (value.error == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.error);
        }
        // The key values are bound again, here for the WHERE clause.
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = Converters.dateToTimestamp(value.filedate);
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_4);
        }
        if (value.count == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.count);
        }
      }
    };
  }

  @Override
  public long insert(final IncomingMBDataSyncErrorEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's SQLite rowid; if the insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the insert back.
      long _result = __insertionAdapterOfIncomingMBDataSyncErrorEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final IncomingMBDataSyncErrorEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfIncomingMBDataSyncErrorEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final IncomingMBDataSyncErrorEntity p) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Counts the rows the statement changed, which is 0 when no row holds the entity's key, so
      // callers can tell a missed update apart.
      _total += __updateAdapterOfIncomingMBDataSyncErrorEntity.handle(p);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final IncomingMBDataSyncErrorEntity entity) {
    __db.beginTransaction();
    try {
      // The inherited upsert runs inside this transaction, so its writes commit only if it returns
      // without throwing.
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends IncomingMBDataSyncErrorEntity> entityList) {
    __db.beginTransaction();
    try {
      // Every element of the list shares this one transaction, so one failure rolls back the whole
      // batch.
      super.upsert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int fetchErrorCount(final Uri mb_uri, final Date filedate) {
    // Returns the largest count value for the pair, not the number of rows: rows with count 1, 2
    // and 5 give 5. With no matching rows, max yields NULL and coalesce turns it into 0.
    final String _sql = "select coalesce(max(count), 0) from incomingmbdatasyncerrors where medicalbusiness_uri = ? and filedate = ?";
    // Pooled query object for two arguments, handed back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(mb_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    // filedate is matched as its converted timestamp, so it must equal the stored value exactly; a
    // null conversion binds NULL, and the result is then 0.
    _tmp_1 = Converters.dateToTimestamp(filedate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY returns one row, so the first row holds the value; an empty
      // cursor still gives 0.
      if(_cursor.moveToFirst()) {
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(0);
        _result = _tmp_2;
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closed and released on every path, including exceptions, so neither the cursor nor the
      // pooled statement is left held.
      _cursor.close();
      _statement.release();
    }
  }
}
