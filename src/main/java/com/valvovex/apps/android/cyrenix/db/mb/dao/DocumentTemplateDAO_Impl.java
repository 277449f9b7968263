/*
 * Implements DocumentTemplateDAO on a RoomDatabase by binding entity fields to positional
 * parameters of fixed SQL and reading cursor rows back into DocumentTemplateEntity. Uri fields
 * pass through Converters as strings in both directions. Each write opens its own transaction on
 * __db and marks it successful only after the statement returns, so an exception rolls it back.
 * Each read acquires a pooled RoomSQLiteQuery and closes the cursor and releases the query in
 * finally. The upsert methods wrap BaseDAO's upsert logic in one transaction so its steps commit
 * or fail together.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentTemplateEntity;

import java.util.ArrayList;
import java.util.List;

public final class DocumentTemplateDAO_Impl extends DocumentTemplateDAO {
  /**
   * The database every statement, transaction and query in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for one entity. Write methods use it inside their own transaction.
   */
  private final EntityInsertionAdapter<DocumentTemplateEntity> __insertionAdapterOfDocumentTemplateEntity;

  /**
   * Deletes by the entity's uri only; other fields are not bound.
   */
  private final EntityDeletionOrUpdateAdapter<DocumentTemplateEntity> __deletionAdapterOfDocumentTemplateEntity;

  /**
   * Rewrites all columns of the row whose uri equals the entity's uri.
   */
  private final EntityDeletionOrUpdateAdapter<DocumentTemplateEntity> __updateAdapterOfDocumentTemplateEntity;

  /**
   * One reusable compiled DELETE. Each deleteForUri call acquires it and must release it
   * afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteForUri;

  /**
   * Fixes all write SQL and bindings once, so each later call only binds values and executes.
   */
  public DocumentTemplateDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentTemplateEntity = new EntityInsertionAdapter<DocumentTemplateEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and abort this statement rather than replace
        // a row. The nine placeholders follow the column list order that bind must match.
        return "INSERT OR ABORT INTO `documenttemplates` (`uri`,`etag`,`medicalbusiness_uri`,`documenttype_uri`,`name`,`description`,`content`,`rendersmediatype`,`templateparameters`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentTemplateEntity value) {
        // uri is stored as text. A null conversion is bound as SQL NULL, because bindString cannot
        // take null.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Every nullable string field uses this pattern: NULL when absent, otherwise the value, at
        // its column's position.
        if (value.etag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.etag);
        }
        // Uri columns go through the same converter that the read paths reverse with
        // uriFromString.
        final String _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2 = Converters.uriToString(value.documenttype_uri);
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
        if (value.content == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.content);
        }
        if (value.rendersmediatype == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.rendersmediatype);
        }
        if (value.templateparameters == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.templateparameters);
        }
      }
    };
    // Deletion needs only the key, so it binds a single parameter.
    this.__deletionAdapterOfDocumentTemplateEntity = new EntityDeletionOrUpdateAdapter<DocumentTemplateEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `documenttemplates` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentTemplateEntity value) {
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfDocumentTemplateEntity = new EntityDeletionOrUpdateAdapter<DocumentTemplateEntity>(__db) {
      @Override
      public String createQuery() {
        // All nine columns are set, and parameter 10 in the WHERE clause selects the row. Because
        // both come from value.uri, an update cannot move a row to a new uri.
        return "UPDATE OR ABORT `documenttemplates` SET `uri` = ?,`etag` = ?,`medicalbusiness_uri` = ?,`documenttype_uri` = ?,`name` = ?,`description` = ?,`content` = ?,`rendersmediatype` = ?,`templateparameters` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentTemplateEntity value) {
        // Parameters 1 to 9 bind in the same order as the insert.
        final String _tmp = Converters.uriToString(value.uri);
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
        final String _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2 = Converters.uriToString(value.documenttype_uri);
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
        if (value.content == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.content);
        }
        if (value.rendersmediatype == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.rendersmediatype);
        }
        if (value.templateparameters == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.templateparameters);
        }
        // Parameter 10 is the WHERE key, taken again from value.uri.
        final String _tmp_3 = Converters.uriToString(value.uri);
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_3);
        }
      }
    };
    // Runs the same DELETE that deleteForUri declares, compiled once and reused.
    this.__preparedStmtOfDeleteForUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from documenttemplates where uri = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final DocumentTemplateEntity entity) {
    // Guards against running inside a Room suspending transaction, before this method opens its
    // own transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the new row's SQLite rowid. On conflict it throws, and the
      // transaction rolls back.
      long _result = __insertionAdapterOfDocumentTemplateEntity.insertAndReturnId(entity);
      // Marking success before endTransaction is what commits. If the insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DocumentTemplateEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, but this method discards it; a missing uri
      // deletes nothing and raises no error.
      __deletionAdapterOfDocumentTemplateEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final DocumentTemplateEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // Rows changed by the update: 0 when no row has the entity's uri, so a caller can detect a
      // missing row.
      _total += __updateAdapterOfDocumentTemplateEntity.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final DocumentTemplateEntity entity) {
    __db.beginTransaction();
    try {
      // BaseDAO's upsert logic runs inside this transaction, so its insert and update steps commit
      // or roll back as one unit.
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends DocumentTemplateEntity> vararg) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction. An exception on any element rolls back every
      // earlier element too.
      super.upsert(vararg);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteForUri(final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement, which is reused across calls. It is released in finally so
    // later calls can acquire it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForUri.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, 0 when no template has this uri.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction, even when the delete throws.
      __preparedStmtOfDeleteForUri.release(_stmt);
    }
  }

  @Override
  public DocumentTemplateEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from documenttemplates where uri = ?";
    // Takes a pooled query with one argument slot, filled next with the converted uri.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before reading; a missing column throws rather
      // than returning -1.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfDocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttype_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRendersmediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "rendersmediatype");
      final int _cursorIndexOfTemplateparameters = CursorUtil.getColumnIndexOrThrow(_cursor, "templateparameters");
      final DocumentTemplateEntity _result;
      // Only the first row is read. With no match the method returns null, not an empty entity.
      if (_cursor.moveToFirst()) {
        _result = new DocumentTemplateEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.etag = _cursor.getString(_cursorIndexOfEtag);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.documenttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDocumenttypeUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.rendersmediatype = _cursor.getString(_cursorIndexOfRendersmediatype);
        _result.templateparameters = _cursor.getString(_cursorIndexOfTemplateparameters);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor is closed first, then the query goes back to the pool, on both the normal and
      // the exception path.
      _statement.release();
    }
  }

  @Override
  public String fetchETagForUri(final Uri uri) {
    final String _sql = "select etag from documenttemplates where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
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
        // Column 0 is etag because it is the only selected column. Null comes back both when the
        // row is missing and when its etag is NULL.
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
  public List<DocumentTemplateEntity> fetchAll() {
    final String _sql = "select * from documenttemplates order by medicalbusiness_uri, documenttype_uri, name";
    // No arguments are bound, so the query takes zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfDocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttype_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfRendersmediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "rendersmediatype");
      final int _cursorIndexOfTemplateparameters = CursorUtil.getColumnIndexOrThrow(_cursor, "templateparameters");
      // Sized from the cursor's row count so the list need not grow while filling.
      final List<DocumentTemplateEntity> _result = new ArrayList<DocumentTemplateEntity>(_cursor.getCount());
      // moveToNext starts before the first row and visits each row once. An empty table gives an
      // empty list, never null.
      while (_cursor.moveToNext()) {
        final DocumentTemplateEntity _item;
        _item = new DocumentTemplateEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.etag = _cursor.getString(_cursorIndexOfEtag);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.documenttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDocumenttypeUri));
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.rendersmediatype = _cursor.getString(_cursorIndexOfRendersmediatype);
        _item.templateparameters = _cursor.getString(_cursorIndexOfTemplateparameters);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
