/*
 * Implements the asset DAO on SQLite through Room. Each write runs in its own transaction, and the
 * constructor builds adapters that bind an entity's fields. The Uri is converted to a string, and
 * the other columns are bound as strings directly. Rows are found by medicalbusiness_uri and
 * assettype. The md5 reset uses a statement built once and reused on each call, while each read
 * acquires a query, binds the same two keys, maps the first row, and frees the cursor and query in
 * finally.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.MedicalBusinessAssetEntity;

import java.util.List;

@SuppressWarnings("unchecked")
public final class MedicalBusinessAssetDAO_Impl extends MedicalBusinessAssetDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MedicalBusinessAssetEntity> __insertionAdapterOfMedicalBusinessAssetEntity;

  private final EntityDeletionOrUpdateAdapter<MedicalBusinessAssetEntity> __deletionAdapterOfMedicalBusinessAssetEntity;

  private final EntityDeletionOrUpdateAdapter<MedicalBusinessAssetEntity> __updateAdapterOfMedicalBusinessAssetEntity;

  /**
   * Holds the reset statement. Each call acquires it and must release it so the next call can
   * reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearETagForMedicalBusinessUriAndType;

  public MedicalBusinessAssetDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMedicalBusinessAssetEntity = new EntityInsertionAdapter<MedicalBusinessAssetEntity>(__db) {
      @Override
      public String createQuery() {
        // The four columns follow the entity field order, and parameters 1 to 4 below bind in that
        // order.
        return "INSERT OR ABORT INTO `medicalbusinessassets` (`medicalbusiness_uri`,`assettype`,`contentfile`,`md5`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MedicalBusinessAssetEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // assettype, contentfile and md5 need no converter; a null field is bound as SQL NULL.
        if (value.assettype == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.assettype);
        }
        if (value.contentfile == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.contentfile);
        }
        if (value.md5 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.md5);
        }
      }
    };
    this.__deletionAdapterOfMedicalBusinessAssetEntity = new EntityDeletionOrUpdateAdapter<MedicalBusinessAssetEntity>(__db) {
      @Override
      public String createQuery() {
        // The delete matches on the business uri and asset type only; contentfile and md5 are
        // ignored.
        return "DELETE FROM `medicalbusinessassets` WHERE `medicalbusiness_uri` = ? AND `assettype` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MedicalBusinessAssetEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.assettype == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.assettype);
        }
      }
    };
    this.__updateAdapterOfMedicalBusinessAssetEntity = new EntityDeletionOrUpdateAdapter<MedicalBusinessAssetEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 4 set the new values and 5 to 6 select the row, so an update can change
        // contentfile and md5 but finds the row by its existing keys.
        return "UPDATE OR ABORT `medicalbusinessassets` SET `medicalbusiness_uri` = ?,`assettype` = ?,`contentfile` = ?,`md5` = ? WHERE `medicalbusiness_uri` = ? AND `assettype` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MedicalBusinessAssetEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.assettype == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.assettype);
        }
        if (value.contentfile == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.contentfile);
        }
        if (value.md5 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.md5);
        }
        // Binds the WHERE keys again from the same entity fields used for parameters 1 and 2.
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.assettype == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.assettype);
        }
      }
    };
    // Built once in the constructor, which fixes the md5 reset SQL for every later call of
    // clearETagForMedicalBusinessUriAndType.
    this.__preparedStmtOfClearETagForMedicalBusinessUriAndType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "update medicalbusinessassets set md5 = '00000000000000000000000000000000' where medicalbusiness_uri = ? and assettype = ?";
      }
    };
  }

  @Override
  public long insert(final MedicalBusinessAssetEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row. A conflict under OR ABORT throws instead, and the
      // finally block rolls the insert back.
      long _result = __insertionAdapterOfMedicalBusinessAssetEntity.insertAndReturnId(item);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MedicalBusinessAssetEntity item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the matched row inside the transaction; if the delete throws, endTransaction rolls
      // back without committing.
      __deletionAdapterOfMedicalBusinessAssetEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final MedicalBusinessAssetEntity item) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count is 0 when no asset has this business and type, and then nothing is written.
      _total +=__updateAdapterOfMedicalBusinessAssetEntity.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final MedicalBusinessAssetEntity item) {
    __db.beginTransaction();
    try {
      // Runs the inherited single-item upsert inside one transaction, so its steps commit
      // together.
      MedicalBusinessAssetDAO_Impl.super.upsert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends MedicalBusinessAssetEntity> items) {
    __db.beginTransaction();
    try {
      // All items in the list share one transaction, so a failure on any item rolls back the
      // earlier ones.
      MedicalBusinessAssetDAO_Impl.super.upsert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearETagForMedicalBusinessUriAndType(final Uri medicalBusinessUri,
      final String assetType) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, which the finally block hands back with release after the
    // update.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearETagForMedicalBusinessUriAndType.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (assetType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, assetType);
    }
    // Arguments are bound before the transaction opens, and executeUpdateDelete runs inside it, so
    // the md5 reset on the matching rows commits as one step.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is returned whether the update
      // succeeded or threw.
      __preparedStmtOfClearETagForMedicalBusinessUriAndType.release(_stmt);
    }
  }

  @Override
  public MedicalBusinessAssetEntity fetchForMedicalBusinessUriAndType(
      final Uri medicalBusinessUri, final String assetType) {
    final String _sql = "select * from medicalbusinessassets where medicalbusiness_uri = ? and assettype = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (assetType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, and a missing column throws instead of reading the
      // wrong field.
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAssettype = CursorUtil.getColumnIndexOrThrow(_cursor, "assettype");
      final int _cursorIndexOfContentfile = CursorUtil.getColumnIndexOrThrow(_cursor, "contentfile");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
      final MedicalBusinessAssetEntity _result;
      // Only the first row is mapped. The stored uri string goes back to a Uri through Converters,
      // and when no row matches the result is null.
      if(_cursor.moveToFirst()) {
        _result = new MedicalBusinessAssetEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _result.medicalbusiness_uri = Converters.uriFromString(_tmp_1);
        _result.assettype = _cursor.getString(_cursorIndexOfAssettype);
        _result.contentfile = _cursor.getString(_cursorIndexOfContentfile);
        _result.md5 = _cursor.getString(_cursorIndexOfMd5);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String fetchETagForMedicalBusinessUriAndType(final Uri medicalBusinessUri,
      final String assetType) {
    final String _sql = "select md5 from medicalbusinessassets where medicalbusiness_uri = ? and assettype = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (assetType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, assetType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // The single selected column is at index 0. A NULL md5 and a missing row both give null.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
