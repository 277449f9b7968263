/*
 * Maps rows of the ehr_compositiontypes table to EHRCompositionTypeEntity objects and back, for a
 * Room database. The constructor builds the insert, delete and update adapters and two shared
 * UPDATE statements once, and the methods below reuse them. Each write runs in its own transaction
 * that commits only if no exception escapes. Each read binds its arguments, maps every selected
 * row with the same eight-column mapping, and then closes its cursor and releases its statement.
 * Converters turns each Uri field into a string when binding and back into a Uri when reading.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionTypeEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Extends the abstract DAO. The upsert methods below get their logic from super.upsert and add
 * only the transaction around it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EHRCompositionTypeDAO_Impl extends EHRCompositionTypeDAO {
  // The one database handle behind every query, statement and transaction in this class.
  private final RoomDatabase __db;

  // Binds all eight entity fields to the INSERT text. It is used only by insert.
  private final EntityInsertionAdapter<EHRCompositionTypeEntity> __insertionAdapterOfEHRCompositionTypeEntity;

  // Matches a row by uri alone, so the other fields of the entity passed to delete play no part.
  private final EntityDeletionOrUpdateAdapter<EHRCompositionTypeEntity> __deletionAdapterOfEHRCompositionTypeEntity;

  // Rewrites every column of the row whose uri equals the entity's uri. Because it finds the row
  // by that same uri, it can never change the uri itself.
  private final EntityDeletionOrUpdateAdapter<EHRCompositionTypeEntity> __updateAdapterOfEHRCompositionTypeEntity;

  // Compiled once and reused by updateUri through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  // Compiled once and reused by updateUriForMedicalBusinessAndCustomTypeName through acquire and
  // release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUriForMedicalBusinessAndCustomTypeName;

  // Only stores the handle and builds the adapters and statements. No SQL runs until a method
  // below is called.
  public EHRCompositionTypeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEHRCompositionTypeEntity = new EntityInsertionAdapter<EHRCompositionTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n takes column n of this list, and bind must keep that order. OR ABORT makes
        // a constraint violation throw, so insert's transaction ends without success.
        return "INSERT OR ABORT INTO `ehr_compositiontypes` (`uri`,`client_uuid`,`medicalbusiness_uri`,`category_uri`,`defaulttype_uri`,`defaultentrycategory_uri`,`name`,`description`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EHRCompositionTypeEntity value) {
        final String _tmp;
        // The Uri is turned into text before binding. A null result from the converter becomes
        // NULL.
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.client_uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.client_uuid);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.category_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.defaulttype_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.defaultentrycategory_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        if (value.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.description);
        }
      }
    };
    this.__deletionAdapterOfEHRCompositionTypeEntity = new EntityDeletionOrUpdateAdapter<EHRCompositionTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the uri is bound. If no row has that uri, nothing is deleted.
        return "DELETE FROM `ehr_compositiontypes` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EHRCompositionTypeEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfEHRCompositionTypeEntity = new EntityDeletionOrUpdateAdapter<EHRCompositionTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 8 set the columns and placeholder 9 is the WHERE key. Both the new uri
        // and the key come from value.uri, so the SET leaves uri unchanged. Changing the uri goes
        // through updateUri instead.
        return "UPDATE OR ABORT `ehr_compositiontypes` SET `uri` = ?,`client_uuid` = ?,`medicalbusiness_uri` = ?,`category_uri` = ?,`defaulttype_uri` = ?,`defaultentrycategory_uri` = ?,`name` = ?,`description` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EHRCompositionTypeEntity value) {
        final String _tmp;
        // Index 1 sets the uri column to the same value that index 9 uses to find the row.
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.client_uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.client_uuid);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.category_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.defaulttype_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.defaultentrycategory_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        if (value.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.description);
        }
        final String _tmp_5;
        // The uri is converted a second time for the WHERE key. A row whose uri is NULL never
        // matches, because = NULL is never true in SQL.
        _tmp_5 = Converters.uriToString(value.uri);
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
      }
    };
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is re-keyed only if both its client_uuid and its current uri match. A stale old
        // uri, or the wrong uuid, changes zero rows.
        final String _query = "update ehr_compositiontypes set uri = ? where client_uuid = ? and uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUriForMedicalBusinessAndCustomTypeName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A custom type is selected by IS NULL, because defaulttype_uri = NULL would never be
        // true. Every custom type with this business and name is updated, not just the first.
        final String _query = "update ehr_compositiontypes set uri = ? where medicalbusiness_uri = ? and name = ? and defaulttype_uri is null";
        return _query;
      }
    };
  }

  @Override
  public long insert(final EHRCompositionTypeEntity entity) {
    // Room guard that throws if this blocking call runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction rolls
    // back.
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the new row. A conflict throws here instead of returning.
      long _result = __insertionAdapterOfEHRCompositionTypeEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EHRCompositionTypeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter's count of deleted rows is dropped, so callers can't tell a missing uri from a
      // deleted row.
      __deletionAdapterOfEHRCompositionTypeEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final EHRCompositionTypeEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // 0 when no row has the entity's uri, and 1 when one row has it. Nothing is inserted when
      // the uri is missing.
      _total += __updateAdapterOfEHRCompositionTypeEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final EHRCompositionTypeEntity entity) {
    // The superclass work runs inside this transaction. Every statement it issues commits
    // together, or all roll back if it throws.
    __db.beginTransaction();
    try {
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends EHRCompositionTypeEntity> entities) {
    // The whole list shares one transaction. A failure on any element rolls back the elements
    // already written, and an empty list commits nothing.
    __db.beginTransaction();
    try {
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public EHRCompositionTypeEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from ehr_compositiontypes where uri = ?";
    // Takes a statement with one argument slot from Room's pool. It must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(uri);
    // A null uri binds NULL, and uri = NULL matches no row, so the method then returns null.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query synchronously on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query. A column missing from the result
      // throws.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
      final int _cursorIndexOfDefaultentrycategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultentrycategory_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final EHRCompositionTypeEntity _result;
      // Reads only the first row. The method returns null when nothing matches.
      if (_cursor.moveToFirst()) {
        _result = new EHRCompositionTypeEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _result.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
        _result.defaultentrycategory_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaultentrycategoryUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EHRCompositionTypeEntity fetchForClientUUID(final String uuid) {
    // The column is client_uuid (the DAO names it clientuuid).
    final String _sql = "select * from ehr_compositiontypes where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid binds NULL and can't match any row, so the result is null.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
      final int _cursorIndexOfDefaultentrycategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultentrycategory_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final EHRCompositionTypeEntity _result;
      // The query has no ORDER BY. If several rows share a client_uuid, which one is returned
      // depends on the order SQLite gives.
      if (_cursor.moveToFirst()) {
        _result = new EHRCompositionTypeEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _result.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
        _result.defaultentrycategory_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaultentrycategoryUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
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
  public Flowable<List<EHRCompositionTypeEntity>> observeAll() {
    final String _sql = "select * from ehr_compositiontypes";
    // Acquired once and reused by every re-run of the query below for as long as the Flowable
    // exists.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom re-runs call() and emits a fresh list each time the named table is invalidated by a
    // write through this database. The table name here must match the one the SQL reads.
    return RxRoom.createFlowable(__db, false, new String[]{"ehr_compositiontypes"}, new Callable<List<EHRCompositionTypeEntity>>() {
      @Override
      public List<EHRCompositionTypeEntity> call() throws Exception {
        // Each re-run opens and closes its own cursor but keeps the shared statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
          final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
          final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
          final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
          final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
          final int _cursorIndexOfDefaultentrycategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultentrycategory_uri");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          // Sized to the row count up front. An empty table gives an empty list, never null.
          final List<EHRCompositionTypeEntity> _result = new ArrayList<EHRCompositionTypeEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EHRCompositionTypeEntity _item_1;
            _item_1 = new EHRCompositionTypeEntity();
            _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
            _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
            _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
            _item_1.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
            _item_1.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
            _item_1.defaultentrycategory_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaultentrycategoryUri));
            _item_1.name = _cursor.getString(_cursorIndexOfName);
            _item_1.description = _cursor.getString(_cursorIndexOfDescription);
            _result.add(_item_1);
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

  // IN collapses repeats, so a type used by three of the patient's compositions appears once. Rows
  // come back sorted by name, and SQLite puts NULL names first in ascending order.
  @Override
  public List<EHRCompositionTypeEntity> fetchForPatient(final Uri patientUri) {
    // ehr_compositiontypes has no patient_uri: the types of the patient are those of the
    // patient's compositions.
    final String _sql = "select * from ehr_compositiontypes where uri in (select type_uri from ehr_compositions where patient_uri = ?) order by name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientUri);
    // A null patient Uri binds NULL, and patient_uri = NULL matches nothing, so the list is empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
      final int _cursorIndexOfDefaultentrycategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultentrycategory_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      // Always a list, possibly empty, built in the order the ORDER BY name gives.
      final List<EHRCompositionTypeEntity> _result = new ArrayList<EHRCompositionTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionTypeEntity _item_1;
        _item_1 = new EHRCompositionTypeEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _item_1.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
        _item_1.defaultentrycategory_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaultentrycategoryUri));
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        _item_1.description = _cursor.getString(_cursorIndexOfDescription);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateUri(final Uri oldUri, final String clientUUID, final Uri newUri) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. It must go back through release, which the finally
    // block does after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    // newUri is bound first because the SET placeholder comes first in the SQL text.
    _tmp = Converters.uriToString(newUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null clientUUID binds NULL, and client_uuid = NULL never matches, so the update changes
    // nothing.
    if (clientUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientUUID);
    }
    _argIndex = 3;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(oldUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    // The transaction wraps only the execution. Binding happened before it, so a bind failure
    // never opens one.
    __db.beginTransaction();
    try {
      // Returns the number of rows re-keyed: 0 when no row matches both old uri and uuid, and 1
      // when one row does.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  @Override
  public List<EHRCompositionTypeEntity> fetchForMedicalBusiness(final Uri medicalBusinessUri) {
    // Returns standard and custom types alike, because no defaulttype_uri filter is applied. Rows
    // are ordered by name.
    final String _sql = "select * from ehr_compositiontypes where medicalbusiness_uri = ? order by name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    // A null business Uri binds NULL and yields an empty list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
      final int _cursorIndexOfDefaultentrycategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultentrycategory_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      // Never null. No match gives an empty list.
      final List<EHRCompositionTypeEntity> _result = new ArrayList<EHRCompositionTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionTypeEntity _item_1;
        _item_1 = new EHRCompositionTypeEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _item_1.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
        _item_1.defaultentrycategory_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaultentrycategoryUri));
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        _item_1.description = _cursor.getString(_cursorIndexOfDescription);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EHRCompositionTypeEntity fetchForMedicalBusinessAndCustomTypeName(final Uri medicalBusinessUri, final String customTypeName) {
    // The schema has no customtypename column: a custom type is one with no defaulttype_uri, named
    // by its name, as in EHRCompositionDAO.fetchForPatientAndCustomTypeName.
    final String _sql = "select * from ehr_compositiontypes where medicalbusiness_uri = ? and name = ? and defaulttype_uri is null";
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
    // A null name binds NULL, and name = NULL is never true, so the lookup returns null.
    if (customTypeName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, customTypeName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
      final int _cursorIndexOfDefaultentrycategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultentrycategory_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final EHRCompositionTypeEntity _result;
      // Only the first match is read. If duplicate custom names exist under one business, which
      // one comes back is up to SQLite.
      if (_cursor.moveToFirst()) {
        _result = new EHRCompositionTypeEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _result.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
        _result.defaultentrycategory_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaultentrycategoryUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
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
  public int updateUriForMedicalBusinessAndCustomTypeName(final Uri newUri, final Uri medicalBusinessUri, final String customTypeName) {
    // The schema has no customtypename column: a custom type is one with no defaulttype_uri, named
    // by its name, as in EHRCompositionDAO.fetchForPatientAndCustomTypeName.
    __db.assertNotSuspendingTransaction();
    // Placeholder order follows the SQL: 1 is the new uri, 2 is the business, 3 is the name. The
    // third Java parameter lands in slot 3, while the first lands in slot 1.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUriForMedicalBusinessAndCustomTypeName.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(newUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalBusinessUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    // A null customTypeName binds NULL, matches no row, and the method returns 0.
    if (customTypeName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, customTypeName);
    }
    __db.beginTransaction();
    try {
      // Counts every row renamed. Two custom types with the same business and name both receive
      // newUri, and the result is 2.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUriForMedicalBusinessAndCustomTypeName.release(_stmt);
    }
  }

  @Override
  public EHRCompositionTypeEntity fetchForMedicalBusinessAndStandardType(final Uri medicalBusinessUri, final Uri standardTypeUri) {
    // The standard type is defaulttype_uri (the DAO names it standardtypeuri).
    final String _sql = "select * from ehr_compositiontypes where medicalbusiness_uri = ? and defaulttype_uri = ?";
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
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(standardTypeUri);
    // A null standardTypeUri binds NULL, and defaulttype_uri = NULL never matches. So this lookup
    // can't find custom types, which are found through fetchForMedicalBusinessAndCustomTypeName.
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
      final int _cursorIndexOfDefaultentrycategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultentrycategory_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final EHRCompositionTypeEntity _result;
      // The query has no ORDER BY. With several rows for the same business and standard type, the
      // first one SQLite yields is returned.
      if (_cursor.moveToFirst()) {
        _result = new EHRCompositionTypeEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _result.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
        _result.defaultentrycategory_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaultentrycategoryUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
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
  public EHRCompositionTypeEntity fetchForMedicalBusinessAndName(final Uri medicalBusinessUri, final String name) {
    // Matches by name whether defaulttype_uri is set or not. A standard type and a custom type
    // with the same name under one business can both match, and the first row SQLite yields is
    // returned.
    final String _sql = "select * from ehr_compositiontypes where medicalbusiness_uri = ? and name = ?";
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
    // A null name binds NULL and gives a null result, since name = NULL matches no row.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
      final int _cursorIndexOfDefaultentrycategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaultentrycategory_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final EHRCompositionTypeEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new EHRCompositionTypeEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _result.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
        _result.defaultentrycategory_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaultentrycategoryUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path out of the try, including exceptions from the converters or getString.
      _cursor.close();
      _statement.release();
    }
  }
}
