/*
 * Implements the DAO's writes and its date lookup on SQLite through Room. Each write runs in its
 * own transaction and commits only once setTransactionSuccessful is reached. The constructor
 * builds statement adapters that bind an entity's fields, turning the Uri and ObjectType into
 * strings and the Date into a long timestamp. Delete and update find a row by medicalbusiness_uri
 * and objecttype together.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.LastSynchronizationDateEntity;

import java.util.Date;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LastSynchronizationDateDAO_Impl extends LastSynchronizationDateDAO {
  /**
   * Shared by the three adapters and by every method, so they all work on the same database and
   * its transactions.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LastSynchronizationDateEntity> __insertionAdapterOfLastSynchronizationDateEntity;

  private final EntityDeletionOrUpdateAdapter<LastSynchronizationDateEntity> __deletionAdapterOfLastSynchronizationDateEntity;

  private final EntityDeletionOrUpdateAdapter<LastSynchronizationDateEntity> __updateAdapterOfLastSynchronizationDateEntity;

  public LastSynchronizationDateDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLastSynchronizationDateEntity = new EntityInsertionAdapter<LastSynchronizationDateEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement. insert() then throws before it
        // can commit.
        return "INSERT OR ABORT INTO `lastsynchronizationdates` (`medicalbusiness_uri`,`objecttype`,`synchronizationdate`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastSynchronizationDateEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        // A null converted value is bound as SQL NULL rather than as a string; each column below
        // follows the same pattern.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = LastSynchronizationDateEntity.ObjectType.toString(value.objecttype);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final Long _tmp_2;
        // The date is stored as a long through Converters, and getLastSynchronizationDate turns it
        // back with dateFromTimestamp.
        _tmp_2 = Converters.dateToTimestamp(value.synchronizationdate);
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfLastSynchronizationDateEntity = new EntityDeletionOrUpdateAdapter<LastSynchronizationDateEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the two identifying columns are bound, so the entity's synchronizationdate plays no
        // part in which row is deleted.
        return "DELETE FROM `lastsynchronizationdates` WHERE `medicalbusiness_uri` = ? AND `objecttype` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastSynchronizationDateEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = LastSynchronizationDateEntity.ObjectType.toString(value.objecttype);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfLastSynchronizationDateEntity = new EntityDeletionOrUpdateAdapter<LastSynchronizationDateEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 3 carry the new values and 4 to 5 select the row. All five come from the
        // same entity, so the key columns are rewritten unchanged and in effect only
        // synchronizationdate changes.
        return "UPDATE OR ABORT `lastsynchronizationdates` SET `medicalbusiness_uri` = ?,`objecttype` = ?,`synchronizationdate` = ? WHERE `medicalbusiness_uri` = ? AND `objecttype` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LastSynchronizationDateEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = LastSynchronizationDateEntity.ObjectType.toString(value.objecttype);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.synchronizationdate);
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_2);
        }
        // Binds the WHERE parameters from the same key fields as parameters 1 and 2.
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = LastSynchronizationDateEntity.ObjectType.toString(value.objecttype);
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
      }
    };
  }

  @Override
  public long insert(final LastSynchronizationDateEntity item) {
    // Room checks that no suspending transaction is active before this opens a blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row.
      long _result = __insertionAdapterOfLastSynchronizationDateEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // If an exception skips setTransactionSuccessful, endTransaction in finally rolls the insert
      // back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LastSynchronizationDateEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLastSynchronizationDateEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final LastSynchronizationDateEntity item) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, so 0 means no row had this medical business and
      // object type.
      _total +=__updateAdapterOfLastSynchronizationDateEntity.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final LastSynchronizationDateEntity item) {
    // Wraps the inherited single-item upsert in one transaction, so whatever it does to the row
    // commits or rolls back together.
    __db.beginTransaction();
    try {
      LastSynchronizationDateDAO_Impl.super.upsert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends LastSynchronizationDateEntity> items) {
    // With a list, every item's upsert shares one transaction, so a failure partway through undoes
    // the items already written.
    __db.beginTransaction();
    try {
      LastSynchronizationDateDAO_Impl.super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Date getLastSynchronizationDate(final Uri mbUri, final LastSynchronizationDateEntity.ObjectType objectType) {
    final String _sql = "select synchronizationdate from lastsynchronizationdates where medicalbusiness_uri = ? and objecttype = ?";
    // Acquires a query with two bindable arguments; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(mbUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = LastSynchronizationDateEntity.ObjectType.toString(objectType);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Date _result;
      // Only the first row is read. No row gives null, and a NULL column is handed on to
      // dateFromTimestamp as a null Long.
      if(_cursor.moveToFirst()) {
        final Long _tmp_2;
        if (_cursor.isNull(0)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(0);
        }
        _result = Converters.dateFromTimestamp(_tmp_2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
