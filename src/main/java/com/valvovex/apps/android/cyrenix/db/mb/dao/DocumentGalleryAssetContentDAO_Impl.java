/*
 * Implements DocumentGalleryAssetContentDAO over the documentgalleryassetcontents table through
 * Room. The constructor prepares three entity adapters, for insert, delete and update, plus one
 * shared statement for the etag update. Each write method wraps its adapter or statement in a
 * transaction on __db and ends that transaction in finally, so an exception leaves nothing
 * committed. The four read methods bind arguments to a pooled RoomSQLiteQuery and map cursor
 * columns back to values, using Converters for the uri and file columns. They close the cursor and
 * release the query whether or not mapping succeeds. Writes and single-row reads address a row by
 * the pair documentgalleryassets_uri and language.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentGalleryAssetContentEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentGalleryAssetContentDAO_Impl extends DocumentGalleryAssetContentDAO {
  // Every method here uses this database's connection and transactions, and each write runs inside
  // its own beginTransaction and endTransaction pair.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DocumentGalleryAssetContentEntity> __insertionAdapterOfDocumentGalleryAssetContentEntity;

  private final EntityDeletionOrUpdateAdapter<DocumentGalleryAssetContentEntity> __deletionAdapterOfDocumentGalleryAssetContentEntity;

  private final EntityDeletionOrUpdateAdapter<DocumentGalleryAssetContentEntity> __updateAdapterOfDocumentGalleryAssetContentEntity;

  // The statement is compiled once and reused: acquire hands it out, and release must follow each
  // use so that the next call can take it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateETag;

  public DocumentGalleryAssetContentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentGalleryAssetContentEntity = new EntityInsertionAdapter<DocumentGalleryAssetContentEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 4 follow the column list order, and bind below must match it. OR ABORT
        // means a constraint violation aborts the statement and makes insert throw, so the
        // surrounding transaction is not marked successful.
        return "INSERT OR ABORT INTO `documentgalleryassetcontents` (`documentgalleryassets_uri`,`language`,`etag`,`contentfile`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentGalleryAssetContentEntity value) {
        final String _tmp;
        // The uri is stored as text through Converters; when the converter gives null, the column
        // is bound to NULL instead of a string.
        _tmp = Converters.uriToString(value.documentgalleryassets_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Language is bound as given, so a null language is stored as NULL and not as the
        // 'DEFAULT' that the coalesce lookups compare against. Such a row is not found by
        // updateETag, fetchForAssetUriAndLanguage, fetchContentFile or fetchETag.
        if (value.language == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.language);
        }
        if (value.etag == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.etag);
        }
        final String _tmp_1;
        _tmp_1 = Converters.fileToString(value.contentfile);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfDocumentGalleryAssetContentEntity = new EntityDeletionOrUpdateAdapter<DocumentGalleryAssetContentEntity>(__db) {
      @Override
      public String createQuery() {
        // Deletes by the uri and language key only, ignoring the other fields of the passed
        // entity. If either key part is NULL the comparison is never true, so nothing is deleted.
        return "DELETE FROM `documentgalleryassetcontents` WHERE `documentgalleryassets_uri` = ? AND `language` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentGalleryAssetContentEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.documentgalleryassets_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.language == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.language);
        }
      }
    };
    this.__updateAdapterOfDocumentGalleryAssetContentEntity = new EntityDeletionOrUpdateAdapter<DocumentGalleryAssetContentEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause matches on the same uri and language that the SET writes, both taken
        // from the same entity. Update can therefore change etag and contentfile but never move a
        // row to another key; that needs a delete followed by an insert.
        return "UPDATE OR ABORT `documentgalleryassetcontents` SET `documentgalleryassets_uri` = ?,`language` = ?,`etag` = ?,`contentfile` = ? WHERE `documentgalleryassets_uri` = ? AND `language` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentGalleryAssetContentEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.documentgalleryassets_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.language == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.language);
        }
        if (value.etag == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.etag);
        }
        final String _tmp_1;
        _tmp_1 = Converters.fileToString(value.contentfile);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.documentgalleryassets_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        if (value.language == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.language);
        }
      }
    };
    this.__preparedStmtOfUpdateETag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // coalesce turns a null language argument into 'DEFAULT', so updateETag(tag, uri, null)
        // changes the row whose language is 'DEFAULT'.
        final String _query = "update documentgalleryassetcontents set etag = ? where documentgalleryassets_uri = ? and language = coalesce(?, 'DEFAULT')";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DocumentGalleryAssetContentEntity entity) {
    // Room's check that this blocking call is not made inside a suspending transaction; it throws
    // if it is.
    __db.assertNotSuspendingTransaction();
    long _result;
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the new row.
      _result = __insertionAdapterOfDocumentGalleryAssetContentEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public void delete(final DocumentGalleryAssetContentEntity object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row with this entity's key. No row count is returned, so a delete that matches
      // nothing is silent.
      __deletionAdapterOfDocumentGalleryAssetContentEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DocumentGalleryAssetContentEntity object) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is 0 when no row has the entity's key, so
      // callers can detect a missing row from the result.
      _total +=__updateAdapterOfDocumentGalleryAssetContentEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  @Override
  public void upsert(final DocumentGalleryAssetContentEntity object) {
    // Unlike insert, delete and update, the upserts skip assertNotSuspendingTransaction. They only
    // wrap BaseDAO's upsert in a transaction so that its steps commit together.
    __db.beginTransaction();
    try {
      super.upsert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends DocumentGalleryAssetContentEntity> allObjects) {
    // One transaction covers the whole list. An exception on any element ends the transaction
    // unsuccessful, so no element of the batch is committed.
    __db.beginTransaction();
    try {
      super.upsert(allObjects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateETag(final String etag, final Uri documentgalleryassetcontents_uri,
      final String language) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateETag.acquire();
    int _argIndex = 1;
    if (etag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, etag);
    }
    _argIndex = 2;
    final String _tmp;
    _tmp = Converters.uriToString(documentgalleryassetcontents_uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    if (language == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, language);
    }
    // The statement runs inside its own transaction after binding. When called within an outer
    // transaction, it joins that transaction and commits only with it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returns the number of rows changed, which is 0 when no row matches the uri and language.
      return _result;
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction inside finally, so the shared statement is returned
      // even when execution throws.
      __preparedStmtOfUpdateETag.release(_stmt);
    }
  }

  @Override
  public DocumentGalleryAssetContentEntity fetchForAssetUriAndLanguage(
      final Uri documentgalleryassetcontents_uri, final String language) {
    final String _sql = "select * from documentgalleryassetcontents where documentgalleryassets_uri = ? and language = coalesce(?, 'DEFAULT')";
    // The second argument to acquire is the placeholder count, 2 here, and it must equal the
    // number of ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(documentgalleryassetcontents_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is not copied into memory and the query cannot
    // be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws if the select * result lacks a column, so a schema change
      // that drops one fails here instead of returning partial entities.
      final int _cursorIndexOfDocumentgalleryassetsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documentgalleryassets_uri");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfContentfile = CursorUtil.getColumnIndexOrThrow(_cursor, "contentfile");
      final DocumentGalleryAssetContentEntity _result;
      // Only the first row is read, and a missing key returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        _result = new DocumentGalleryAssetContentEntity();
        _result.documentgalleryassets_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDocumentgalleryassetsUri));
        _result.language = _cursor.getString(_cursorIndexOfLanguage);
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.contentfile = Converters.fileFromString(_cursor.getString(_cursorIndexOfContentfile));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // release returns the query object to Room's pool for reuse, so it must not be used after
      // this.
      _statement.release();
    }
  }

  @Override
  public List<DocumentGalleryAssetContentEntity> fetchForMedicalBusiness(final Uri Uri) {
    // Joins each content row to its asset on a.uri and filters by the asset's medicalbusiness_uri.
    // Content rows whose asset row is missing are not returned, and every language of each
    // matching asset comes back.
    final String _sql = "select c.* from documentgalleryassetcontents c join documentgalleryassets a on a.uri = c.documentgalleryassets_uri where a.medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(Uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDocumentgalleryassetsUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documentgalleryassets_uri");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfContentfile = CursorUtil.getColumnIndexOrThrow(_cursor, "contentfile");
      // The list is sized from the cursor count; with no match it is empty, never null.
      final List<DocumentGalleryAssetContentEntity> _result = new ArrayList<DocumentGalleryAssetContentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DocumentGalleryAssetContentEntity _item;
        _item = new DocumentGalleryAssetContentEntity();
        _item.documentgalleryassets_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDocumentgalleryassetsUri));
        _item.language = _cursor.getString(_cursorIndexOfLanguage);
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        _item.contentfile = Converters.fileFromString(_cursor.getString(_cursorIndexOfContentfile));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public File fetchContentFile(final Uri documentgalleryassets_uri, final String language) {
    final String _sql = "select contentfile from documentgalleryassetcontents where documentgalleryassets_uri = ? and language = coalesce(?, 'DEFAULT')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(documentgalleryassets_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final File _result;
      if(_cursor.moveToFirst()) {
        final String _tmp_1;
        // Column 0 is contentfile, the only column selected, so the index needs no lookup by name.
        _tmp_1 = _cursor.getString(0);
        _result = Converters.fileFromString(_tmp_1);
      } else {
        // Null when no row has this uri and language after the 'DEFAULT' substitution.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String fetchETag(final Uri documentgalleryassets_uri, final String language) {
    final String _sql = "select etag from documentgalleryassetcontents where documentgalleryassets_uri = ? and language = coalesce(?, 'DEFAULT')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(documentgalleryassets_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // A stored NULL etag also yields null, so callers cannot tell a missing row from a row
        // without an etag.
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
