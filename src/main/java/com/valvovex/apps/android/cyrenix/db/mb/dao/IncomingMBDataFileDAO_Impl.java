/*
 * Implements the incoming data file DAO on a Room database for the incomingmbdatafiles table. The
 * constructor builds three statement adapters that share the database handle: one inserts, and the
 * other two delete or update a row found by medicalbusiness_uri plus filedate. Each write method
 * runs its adapter in its own transaction, which commits only if the adapter returns without
 * throwing. Reads map each cursor row back to an entity through Converters, either once per call
 * or as a Flowable that Room re-queries whenever the table changes.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.IncomingMBDataFileEntity;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class IncomingMBDataFileDAO_Impl extends IncomingMBDataFileDAO {
  /**
   * Shared by every adapter, query and transaction below, so all reads and writes go through this
   * one handle.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IncomingMBDataFileEntity> __insertionAdapterOfIncomingMBDataFileEntity;

  private final EntityDeletionOrUpdateAdapter<IncomingMBDataFileEntity> __deletionAdapterOfIncomingMBDataFileEntity;

  private final EntityDeletionOrUpdateAdapter<IncomingMBDataFileEntity> __updateAdapterOfIncomingMBDataFileEntity;

  public IncomingMBDataFileDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds four values in the column order of the INSERT; with OR ABORT a conflicting row throws,
    // so insert never marks its transaction successful and the insert rolls back.
    this.__insertionAdapterOfIncomingMBDataFileEntity = new EntityInsertionAdapter<IncomingMBDataFileEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `incomingmbdatafiles` (`medicalbusiness_uri`,`filedate`,`updatessincedate`,`filename`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IncomingMBDataFileEntity value) {
        // Each field is first converted to a storable form, and a null result is bound as SQL NULL
        // instead of being passed to bindString or bindLong.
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
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.updatessincedate);
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.fileToString(value.filename);
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
      }
    };
    // Matches a row by medicalbusiness_uri and filedate only; because '= NULL' is never true in
    // SQL, a null converted value for either field deletes nothing.
    this.__deletionAdapterOfIncomingMBDataFileEntity = new EntityDeletionOrUpdateAdapter<IncomingMBDataFileEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `incomingmbdatafiles` WHERE `medicalbusiness_uri` = ? AND `filedate` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IncomingMBDataFileEntity value) {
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
      }
    };
    // Placeholders 1 to 4 set every column and 5 and 6 locate the row, all bound from the same
    // entity, so a row is found by the key it already holds, and an entity whose key matches no
    // row updates nothing.
    this.__updateAdapterOfIncomingMBDataFileEntity = new EntityDeletionOrUpdateAdapter<IncomingMBDataFileEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `incomingmbdatafiles` SET `medicalbusiness_uri` = ?,`filedate` = ?,`updatessincedate` = ?,`filename` = ? WHERE `medicalbusiness_uri` = ? AND `filedate` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IncomingMBDataFileEntity value) {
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
        final Long _tmp_2;
        _tmp_2 = Converters.dateToTimestamp(value.updatessincedate);
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.fileToString(value.filename);
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        // The key fields are bound a second time, here for the WHERE clause.
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        final Long _tmp_5;
        _tmp_5 = Converters.dateToTimestamp(value.filedate);
        if (_tmp_5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_5);
        }
      }
    };
  }

  @Override
  public long insert(final IncomingMBDataFileEntity entity) {
    // Room's guard that this blocking write is not made inside a suspending transaction, checked
    // before the transaction starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the new row; if the insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the insert back.
      long _result = __insertionAdapterOfIncomingMBDataFileEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final IncomingMBDataFileEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfIncomingMBDataFileEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final IncomingMBDataFileEntity p) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns how many rows the statement changed, which is 0 when no row carries the
      // entity's key.
      _total += __updateAdapterOfIncomingMBDataFileEntity.handle(p);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final IncomingMBDataFileEntity entity) {
    __db.beginTransaction();
    try {
      // The inherited upsert runs inside this transaction, so whatever it writes commits only if
      // it returns normally.
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends IncomingMBDataFileEntity> entityList) {
    __db.beginTransaction();
    try {
      // The whole list shares this single transaction, so the batch either commits together or, if
      // any element throws, rolls back together.
      super.upsert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IncomingMBDataFileEntity> fetchForMedicalBusiness(final Uri mb_uri) {
    // Rows come back with the oldest filedate first; if the converter yields null for mb_uri, NULL
    // is bound and no row matches.
    final String _sql = "select * from incomingmbdatafiles where medicalbusiness_uri = ? order by filedate asc";
    // Takes a pooled query object sized for one argument, which the finally block hands back with
    // release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(mb_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up once by column name and throw if a column is missing, so the loop
      // does not depend on the column order of select *.
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfFiledate = CursorUtil.getColumnIndexOrThrow(_cursor, "filedate");
      final int _cursorIndexOfUpdatessincedate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatessincedate");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      // Presized to the row count; an empty result gives an empty list, never null.
      final List<IncomingMBDataFileEntity> _result = new ArrayList<IncomingMBDataFileEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IncomingMBDataFileEntity _item;
        final Uri _tmpMedicalbusiness_uri;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _tmpMedicalbusiness_uri = Converters.uriFromString(_tmp_1);
        final Date _tmpFiledate;
        final Long _tmp_2;
        // getLong cannot signal NULL, so isNull is checked first and the converter receives a null
        // Long instead.
        if (_cursor.isNull(_cursorIndexOfFiledate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfFiledate);
        }
        _tmpFiledate = Converters.dateFromTimestamp(_tmp_2);
        final Date _tmpUpdatessincedate;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfUpdatessincedate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfUpdatessincedate);
        }
        _tmpUpdatessincedate = Converters.dateFromTimestamp(_tmp_3);
        final File _tmpFilename;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfFilename);
        _tmpFilename = Converters.fileFromString(_tmp_4);
        _item = new IncomingMBDataFileEntity();
        _item.medicalbusiness_uri = _tmpMedicalbusiness_uri;
        _item.filedate = _tmpFiledate;
        _item.updatessincedate = _tmpUpdatessincedate;
        _item.filename = _tmpFilename;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both are released on every path, including exceptions, so neither the cursor nor the
      // pooled statement is left held.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  Flowable<List<IncomingMBDataFileEntity>> fetchAllHelper() {
    // This one statement is acquired here and reused by every re-query, so it is released only in
    // finalize, once the Callable is garbage collected, and not after each call.
    final String _sql = "select * from incomingmbdatafiles order by filedate asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom runs call() on subscription and again each time incomingmbdatafiles is invalidated,
    // emitting the full list every time. With rows A and B, inserting C emits [A, B, C], and
    // observeAll's distinct passes on only C from that list if C is unequal to A and B.
    return RxRoom.createFlowable(__db, false, new String[]{"incomingmbdatafiles"}, new Callable<List<IncomingMBDataFileEntity>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<IncomingMBDataFileEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
          final int _cursorIndexOfFiledate = CursorUtil.getColumnIndexOrThrow(_cursor, "filedate");
          final int _cursorIndexOfUpdatessincedate = CursorUtil.getColumnIndexOrThrow(_cursor, "updatessincedate");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final List<IncomingMBDataFileEntity> _result = new ArrayList<IncomingMBDataFileEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final IncomingMBDataFileEntity _item;
            final Uri _tmpMedicalbusiness_uri;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
            _tmpMedicalbusiness_uri = Converters.uriFromString(_tmp);
            final Date _tmpFiledate;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfFiledate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfFiledate);
            }
            _tmpFiledate = Converters.dateFromTimestamp(_tmp_1);
            final Date _tmpUpdatessincedate;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfUpdatessincedate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfUpdatessincedate);
            }
            _tmpUpdatessincedate = Converters.dateFromTimestamp(_tmp_2);
            final File _tmpFilename;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfFilename);
            _tmpFilename = Converters.fileFromString(_tmp_3);
            _item = new IncomingMBDataFileEntity();
            _item.medicalbusiness_uri = _tmpMedicalbusiness_uri;
            _item.filedate = _tmpFiledate;
            _item.updatessincedate = _tmpUpdatessincedate;
            _item.filename = _tmpFilename;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per call, while the statement stays held for the next
          // re-query.
          _cursor.close();
        }
      }
    });
  }
}
