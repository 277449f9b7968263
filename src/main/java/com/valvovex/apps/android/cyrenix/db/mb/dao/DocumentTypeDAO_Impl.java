/*
 * Stores and reads document types in the documenttypes table, turning each Uri field into a string
 * through Converters and the usages set into one integer through ModelConverters on the way in,
 * then back again on the way out. The constructor builds three entity adapters and two reusable
 * single-statement updates, all tied to the one RoomDatabase passed in: insert, delete by uri, and
 * full-row update keyed by uri. Each write method wraps its work in a transaction that commits
 * only if setTransactionSuccessful is reached before endTransaction. Each read method binds its
 * arguments, runs a cursor query, maps the columns back onto DocumentTypeEntity fields, and closes
 * the cursor and releases the query object in finally.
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
import com.valvovex.apps.android.cyrenix.common.models.IDocumentType;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentTypeEntity;
import com.valvovex.apps.android.cyrenix.db.mb.helpers.ModelConverters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentTypeDAO_Impl extends DocumentTypeDAO {
  // Database that every adapter, shared statement and query in this class runs against; it also
  // supplies the beginTransaction, setTransactionSuccessful and endTransaction calls used by the
  // write methods.
  private final RoomDatabase __db;

  // Binds all nine columns of one entity; insert uses it through insertAndReturnId.
  private final EntityInsertionAdapter<DocumentTypeEntity> __insertionAdapterOfDocumentTypeEntity;

  // Deletes by uri alone, so every other field of the entity passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<DocumentTypeEntity> __deletionAdapterOfDocumentTypeEntity;

  // Rewrites every column of the row whose uri equals the entity's uri; because the WHERE value
  // comes from that same field, this adapter never changes a row's uri.
  private final EntityDeletionOrUpdateAdapter<DocumentTypeEntity> __updateAdapterOfDocumentTypeEntity;

  // Cached single statement that sets only documenttemplates_etag for one row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateETagForDocumentTemplates;

  // Cached single statement that repoints documenttemplates_uri across all rows holding a given
  // value.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUriForDocumentTemplates;

  public DocumentTypeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentTypeEntity = new EntityInsertionAdapter<DocumentTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a constraint violation, such as a duplicate key, aborts the statement and
        // surfaces as an exception; in insert that skips setTransactionSuccessful, so the
        // transaction rolls back.
        return "INSERT OR ABORT INTO `documenttypes` (`uri`,`etag`,`medicalbusiness_uri`,`defaulttype_uri`,`name`,`description`,`usages`,`documenttemplates_uri`,`documenttemplates_etag`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentTypeEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.etag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.etag);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.defaulttype_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        final Integer _tmp_3;
        // usages is held in the table as one integer made from the set, so it is bound with
        // bindLong, and a null result from the converter becomes SQL NULL.
        _tmp_3 = ModelConverters.integerFromDocumentTypeUsageSet(value.usages);
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.documenttemplates_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        if (value.documenttemplates_etag == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.documenttemplates_etag);
        }
      }
    };
    this.__deletionAdapterOfDocumentTypeEntity = new EntityDeletionOrUpdateAdapter<DocumentTypeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `documenttypes` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentTypeEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfDocumentTypeEntity = new EntityDeletionOrUpdateAdapter<DocumentTypeEntity>(__db) {
      @Override
      public String createQuery() {
        // Same nine columns as the insert, plus a tenth placeholder for the WHERE clause.
        return "UPDATE OR ABORT `documenttypes` SET `uri` = ?,`etag` = ?,`medicalbusiness_uri` = ?,`defaulttype_uri` = ?,`name` = ?,`description` = ?,`usages` = ?,`documenttemplates_uri` = ?,`documenttemplates_etag` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentTypeEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.etag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.etag);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.defaulttype_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        final Integer _tmp_3;
        _tmp_3 = ModelConverters.integerFromDocumentTypeUsageSet(value.usages);
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.documenttemplates_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        if (value.documenttemplates_etag == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.documenttemplates_etag);
        }
        final String _tmp_5;
        // Placeholder 10 is the WHERE value and is taken from the same uri field as placeholder 1,
        // so the row is located by its current uri.
        _tmp_5 = Converters.uriToString(value.uri);
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
      }
    };
    this.__preparedStmtOfUpdateETagForDocumentTemplates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Binds etag first and the row uri second, the order updateETagForDocumentTemplates
        // follows.
        final String _query = "Update documenttypes set documenttemplates_etag = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUriForDocumentTemplates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the current templates uri rather than the row uri, so every document type
        // pointing at the old templates uri is repointed in one statement; for example two rows
        // sharing one templates uri both change and the count is 2.
        final String _query = "Update documenttypes set documenttemplates_uri = ? where documenttemplates_uri = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DocumentTypeEntity entity) {
    // Refuses to run while a suspending transaction is open on this thread; the update and delete
    // methods make the same check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDocumentTypeEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DocumentTypeEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDocumentTypeEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DocumentTypeEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfDocumentTypeEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final DocumentTypeEntity entity) {
    __db.beginTransaction();
    try {
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends DocumentTypeEntity> entities) {
    __db.beginTransaction();
    try {
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DocumentTypeEntity> fetchAll() {
    // The schema has no standardtype_uri column; the standard type is defaulttype_uri.
    final String _sql = "select * from documenttypes order by medicalbusiness_uri, defaulttype_uri";
    // The second argument is the placeholder count, 0 here because the query takes no arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once before the loop; a missing column makes
      // getColumnIndexOrThrow throw before any row is mapped.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUsages = CursorUtil.getColumnIndexOrThrow(_cursor, "usages");
      final int _cursorIndexOfDocumenttemplatesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplates_uri");
      final int _cursorIndexOfDocumenttemplatesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplates_etag");
      // The list is sized to the cursor's row count up front, so adding rows never grows it.
      final List<DocumentTypeEntity> _result = new ArrayList<DocumentTypeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentTypeEntity _item_1;
        _item_1 = new DocumentTypeEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.etag = _cursor.getString(_cursorIndexOfEtag);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        _item_1.description = _cursor.getString(_cursorIndexOfDescription);
        final Integer _tmp;
        // isNull is checked first because getInt cannot report NULL, and the converter has to tell
        // a NULL usages value apart from a stored 0.
        if (_cursor.isNull(_cursorIndexOfUsages)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUsages);
        }
        _item_1.usages = ModelConverters.documentTypeUsageSetFromInt(_tmp);
        _item_1.documenttemplates_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDocumenttemplatesUri));
        _item_1.documenttemplates_etag = _cursor.getString(_cursorIndexOfDocumenttemplatesEtag);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping throws, so neither is
      // left open after a failure.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DocumentTypeEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from documenttypes where uri = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(uri);
    // If the converter gives null, NULL is bound, and because uri = NULL is never true in SQL the
    // query then finds no row and the method returns null.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUsages = CursorUtil.getColumnIndexOrThrow(_cursor, "usages");
      final int _cursorIndexOfDocumenttemplatesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplates_uri");
      final int _cursorIndexOfDocumenttemplatesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplates_etag");
      final DocumentTypeEntity _result;
      // moveToFirst returns false on an empty result, which chooses the null branch below.
      if (_cursor.moveToFirst()) {
        _result = new DocumentTypeEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUsages)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUsages);
        }
        _result.usages = ModelConverters.documentTypeUsageSetFromInt(_tmp_1);
        _result.documenttemplates_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDocumenttemplatesUri));
        _result.documenttemplates_etag = _cursor.getString(_cursorIndexOfDocumenttemplatesEtag);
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
  public DocumentTypeEntity fetchForMedicalBusinessAndStandardType(final Uri medicalBusinessUri, final Uri standardTypeUri) {
    // The schema has no standardtype_uri column; the standard type is defaulttype_uri.
    final String _sql = "select * from documenttypes where medicalbusiness_uri = ? and defaulttype_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Argument order matches the placeholders: medical business first, standard type second.
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(standardTypeUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfDefaulttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "defaulttype_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUsages = CursorUtil.getColumnIndexOrThrow(_cursor, "usages");
      final int _cursorIndexOfDocumenttemplatesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplates_uri");
      final int _cursorIndexOfDocumenttemplatesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplates_etag");
      final DocumentTypeEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new DocumentTypeEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.defaulttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDefaulttypeUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfUsages)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfUsages);
        }
        _result.usages = ModelConverters.documentTypeUsageSetFromInt(_tmp_2);
        _result.documenttemplates_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDocumenttemplatesUri));
        _result.documenttemplates_etag = _cursor.getString(_cursorIndexOfDocumenttemplatesEtag);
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
  public String fetchETagForUri(final Uri uri) {
    final String _sql = "select etag from documenttypes where uri = ?";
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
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

  @Override
  public Uri fetchMedicalBusinessUriForUri(final Uri uri) {
    final String _sql = "select medicalbusiness_uri from documenttypes where uri = ?";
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      if (_cursor.moveToFirst()) {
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

  @Override
  public Uri fetchStandardTypeUriForUri(final Uri uri) {
    // The schema has no standardtype_uri column; the standard type is defaulttype_uri.
    final String _sql = "select defaulttype_uri from documenttypes where uri = ?";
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      if (_cursor.moveToFirst()) {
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

  @Override
  public String fetchTemplatesUriForUri(final Uri uri) {
    final String _sql = "select documenttemplates_uri from documenttypes where uri = ?";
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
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

  @Override
  public Uri fetchUriForMedicalBusinessAndStandardType(final Uri medicalBusinessUri, final Uri standardTypeUri) {
    // The schema has no standardtype_uri column; the standard type is defaulttype_uri.
    final String _sql = "select uri from documenttypes where medicalbusiness_uri = ? and defaulttype_uri = ?";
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

  @Override
  public int updateETagForDocumentTemplates(final String etag, final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement, so it has to be released once done; the
    // finally block does this after endTransaction, even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateETagForDocumentTemplates.acquire();
    int _argIndex = 1;
    if (etag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, etag);
    }
    _argIndex = 2;
    final String _tmp;
    _tmp = Converters.uriToString(uri);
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
      __preparedStmtOfUpdateETagForDocumentTemplates.release(_stmt);
    }
  }

  @Override
  public int updateUriForDocumentTemplates(final Uri oldUri, final Uri newUri) {
    // newUri fills the first placeholder and oldUri the second.
    __db.assertNotSuspendingTransaction();
    // Reuses the cached statement; it is released in finally after the transaction ends, whether
    // or not the update succeeded.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUriForDocumentTemplates.acquire();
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
    _tmp_1 = Converters.uriToString(oldUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUriForDocumentTemplates.release(_stmt);
    }
  }
}
