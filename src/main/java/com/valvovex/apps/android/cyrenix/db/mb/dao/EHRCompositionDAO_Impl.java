/*
 * Maps EHRCompositionEntity objects to and from the ehr_compositions table through Room. The
 * constructor builds three entity adapters and one shared statement over the given RoomDatabase.
 * The write methods run an adapter or the statement inside a transaction that commits only once
 * that work has returned. The read methods bind arguments into a pooled RoomSQLiteQuery, run it
 * with DBUtil.query and copy each cursor row into a new entity or Uri. Uri values are turned into
 * strings with Converters.uriToString before binding and rebuilt with Converters.uriFromString
 * when read, and a null string is bound as SQL NULL.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EHRCompositionDAO_Impl extends EHRCompositionDAO {
  // Every adapter, shared statement and query below runs against this database, and its
  // beginTransaction, setTransactionSuccessful and endTransaction calls frame each write.
  private final RoomDatabase __db;

  // Writes all eight columns under OR ABORT, so a constraint conflict aborts the statement and
  // surfaces as an exception instead of replacing the existing row.
  private final EntityInsertionAdapter<EHRCompositionEntity> __insertionAdapterOfEHRCompositionEntity;

  // Matches rows on uri alone; the other fields of the passed entity play no part in the delete.
  private final EntityDeletionOrUpdateAdapter<EHRCompositionEntity> __deletionAdapterOfEHRCompositionEntity;

  // Rewrites every column of the row whose uri equals the entity's current uri.
  private final EntityDeletionOrUpdateAdapter<EHRCompositionEntity> __updateAdapterOfEHRCompositionEntity;

  // One compiled statement reused across updateUri calls; each acquire must be paired with a
  // release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  public EHRCompositionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEHRCompositionEntity = new EntityInsertionAdapter<EHRCompositionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ehr_compositions` (`uri`,`client_uuid`,`medicalbusiness_uri`,`patient_uri`,`category_uri`,`type_uri`,`name`,`description`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Parameter positions follow the column list in createQuery: 1 uri, 2 client_uuid, 3
      // medicalbusiness_uri, 4 patient_uri, 5 category_uri, 6 type_uri, 7 name, 8 description.
      // Changing one list means changing the other.
      @Override
      public void bind(SupportSQLiteStatement stmt, EHRCompositionEntity value) {
        // A null conversion result is bound with bindNull, because bindString rejects null; the
        // same null check guards every field below.
        final String _tmp;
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
        _tmp_2 = Converters.uriToString(value.patient_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.category_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.type_uri);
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
    this.__deletionAdapterOfEHRCompositionEntity = new EntityDeletionOrUpdateAdapter<EHRCompositionEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ehr_compositions` WHERE `uri` = ?";
      }

      // With a null uri, the WHERE clause compares against NULL, which is never true in SQL, so no
      // row is deleted.
      @Override
      public void bind(SupportSQLiteStatement stmt, EHRCompositionEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfEHRCompositionEntity = new EntityDeletionOrUpdateAdapter<EHRCompositionEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 9 in the WHERE clause receives the same value.uri as placeholder 1, so this
        // update can never move a row to another uri. Changing a uri goes through updateUri.
        return "UPDATE OR ABORT `ehr_compositions` SET `uri` = ?,`client_uuid` = ?,`medicalbusiness_uri` = ?,`patient_uri` = ?,`category_uri` = ?,`type_uri` = ?,`name` = ?,`description` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EHRCompositionEntity value) {
        final String _tmp;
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
        _tmp_2 = Converters.uriToString(value.patient_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.category_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.type_uri);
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
        // The entity's current uri is bound again as the lookup key. When it is null, no row
        // matches and handle reports 0.
        final String _tmp_5;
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
        // Changes only the uri and client_uuid of the row stored under the old uri; all other
        // columns keep their values.
        final String _query = "update ehr_compositions set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
  }

  // Returns the rowid that insertAndReturnId reports for the new row. A constraint failure throws
  // before setTransactionSuccessful, so endTransaction rolls the insert back.
  @Override
  public long insert(final EHRCompositionEntity entity) {
    // Room refuses blocking DAO calls made from inside a suspending transaction; this check throws
    // in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfEHRCompositionEntity.insertAndReturnId(entity);
      // Marking success here is what lets endTransaction commit. An exception thrown by the
      // adapter skips this line, and the finally block then rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The row count from handle is discarded, so deleting an entity whose uri is not stored has no
  // effect and raises no error.
  @Override
  public void delete(final EHRCompositionEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEHRCompositionEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed, as counted by handle. The result is 0 when no row has the
  // entity's uri.
  @Override
  public int update(final EHRCompositionEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfEHRCompositionEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // The superclass upsert runs inside one transaction, so whatever statements it issues commit or
  // roll back as a unit.
  @Override
  public void upsert(final EHRCompositionEntity object) {
    __db.beginTransaction();
    try {
      super.upsert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is handled in one transaction. If any element throws, none of this call's
  // writes are marked successful.
  @Override
  public void upsert(final List<? extends EHRCompositionEntity> upsertEntities) {
    __db.beginTransaction();
    try {
      super.upsert(upsertEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the new uri, client_uuid and old uri to positions 1 to 3 and returns the number of rows
  // changed. For example, an oldURI stored on one row gives 1, an unknown or null oldURI gives 0.
  @Override
  public int updateUri(final Uri uri, final String client_uuid, final Uri oldURI) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a new one if that statement is already
    // in use. Release in the finally block is what makes it reusable for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (client_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, client_uuid);
    }
    _argIndex = 3;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(oldURI);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    // Only the execution runs inside the transaction; the argument binding above happens before it
    // starts.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The release comes after endTransaction in finally, so the statement goes back even when
      // executeUpdateDelete throws.
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  // Returns the row whose uri equals the argument, or null when none exists. A null uri binds NULL
  // and therefore always yields null.
  @Override
  public EHRCompositionEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from ehr_compositions where uri = ?";
    // Takes a query from Room's pool, sized for one argument. The release in finally returns it to
    // the pool, so it must not be touched after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read in place (maybeCopy false, no cancellation signal) and closed in the
    // finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // throws IllegalArgumentException instead of silently reading the wrong column.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "type_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final EHRCompositionEntity _result;
      // Only the first row is read, and any further rows the cursor holds are ignored.
      if (_cursor.moveToFirst()) {
        _result = new EHRCompositionEntity();
        // Uri columns are rebuilt through Converters.uriFromString, and text columns are copied as
        // read, so an SQL NULL becomes a null field.
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _result.type_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTypeUri));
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

  // Builds an IN list with one placeholder per element. For example, three uris give "select *
  // from ehr_compositions where uri in (?,?,?)" with arguments 1 to 3 bound in list order. Rows
  // come back in database order, not input order, and uris with no row are simply absent.
  @Override
  public List<EHRCompositionEntity> fetchForUris(final List<Uri> uris) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from ehr_compositions where uri in (");
    final int _inputSize = uris.size();
    // An empty uris list appends no placeholders, which leaves "in ()" with zero arguments; SQLite
    // treats that list as matching no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // _argIndex advances for every element, including one bound as NULL, so positions stay aligned
    // with the placeholders. A NULL element matches nothing.
    for (Uri _item : uris) {
      final String _tmp = Converters.uriToString(_item);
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
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "type_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      // The list is presized from getCount, and the loop below copies every row into a fresh
      // entity. The result is an empty list, not null, when nothing matches.
      final List<EHRCompositionEntity> _result = new ArrayList<EHRCompositionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntity _item_1;
        _item_1 = new EHRCompositionEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item_1.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _item_1.type_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTypeUri));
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

  // Finds a composition of the patient whose type has the given name and a NULL defaulttype_uri.
  // Without ORDER BY, which row is returned is not fixed when several match, and null is returned
  // when none do.
  @Override
  public EHRCompositionEntity fetchForPatientAndCustomTypeName(final Uri patient_uri,
      final String name) {
    final String _sql = "select c.* from ehr_compositions c join ehr_compositiontypes t on t.uri = c.type_uri and t.name = ? and t.defaulttype_uri is null where c.patient_uri = ?";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // name takes position 1 because its placeholder sits in the join condition, ahead of the
    // patient_uri placeholder in the WHERE clause.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    final String _tmp;
    _tmp = Converters.uriToString(patient_uri);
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
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "type_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final EHRCompositionEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new EHRCompositionEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _result.type_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTypeUri));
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

  // Same single-row lookup, but the type is matched on defaulttype_uri. A null standardTypeUri
  // binds NULL and matches no type, so the result is null.
  @Override
  public EHRCompositionEntity fetchForPatientAndStandardType(final Uri patient_uri,
      final Uri standardTypeUri) {
    final String _sql = "select c.* from ehr_compositions c join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri = ? where c.patient_uri = ?";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    // standardTypeUri is bound first to match the placeholder order: the join condition comes
    // before the WHERE clause.
    _tmp = Converters.uriToString(standardTypeUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(patient_uri);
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
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "type_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final EHRCompositionEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new EHRCompositionEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        _result.type_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTypeUri));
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

  // Runs the same join as fetchForPatientAndStandardType but selects only c.uri. It returns the
  // first match's uri, or null when there is none.
  @Override
  public Uri fetchUriForPatientAndStandardType(final Uri patient_uri, final Uri standardTypeUri) {
    final String _sql = "select c.uri from ehr_compositions c join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri = ? where c.patient_uri = ?";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(standardTypeUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(patient_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      if (_cursor.moveToFirst()) {
        // The query has a single column, so it is read at index 0 without a name lookup.
        _result = Converters.uriFromString(_cursor.getString(0));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the composition uris of business mb_uri whose type has defaulttype_uri equal to the
  // second parameter. Note that the second parameter is bound first and mb_uri second, the reverse
  // of the parameter order, following the placeholders in the SQL.
  @Override
  public List<Uri> fetchUrisForMedicalBusinessAndStandardType(final Uri mb_uri,
      final Uri uri) {
    final String _sql = "select c.uri from ehr_compositions c join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri = ? where c.medicalbusiness_uri = ?";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(mb_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns an empty list rather than null when nothing matches, and one Uri per matching row.
      final List<Uri> _result = new ArrayList<Uri>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Uri _item;
        _item = Converters.uriFromString(_cursor.getString(0));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
