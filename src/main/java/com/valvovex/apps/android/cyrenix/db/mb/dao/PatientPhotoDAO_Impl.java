/*
 * Persists photo records for patients in the `patientphotos` SQLite table through Room and reads
 * them back as `PatientPhotoEntity` objects. Each write method binds entity fields or arguments to
 * a reusable statement, then runs it inside its own transaction. Each read method binds its
 * arguments to a pooled query, walks the cursor, and maps every column back through `Converters`.
 * Column names in the SQL strings, the placeholder indices in the bind methods, and the column
 * lookups in the readers must stay in step, because each side finds the other only by position or
 * by name. Pooled statements and queries are acquired before binding and released in `finally`
 * blocks.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientPhotoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract `PatientPhotoDAO` queries against one `RoomDatabase`. The adapters and
 * shared statements are built once in the constructor and reused by every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientPhotoDAO_Impl extends PatientPhotoDAO {
  // The database that owns the connection and transactions. Every adapter and shared statement
  // below is tied to this same instance, so all work here joins any transaction already open on
  // it.
  private final RoomDatabase __db;

  // Builds and binds the eleven-column INSERT used by `insert`. It is created once and reused for
  // every insert.
  private final EntityInsertionAdapter<PatientPhotoEntity> __insertionAdapterOfPatientPhotoEntity;

  // Deletes by the `uri` column alone, so only the entity's `uri` field matters to `delete`.
  private final EntityDeletionOrUpdateAdapter<PatientPhotoEntity> __deletionAdapterOfPatientPhotoEntity;

  // Rewrites all eleven columns of the row whose `uri` equals the entity's own `uri`.
  private final EntityDeletionOrUpdateAdapter<PatientPhotoEntity> __updateAdapterOfPatientPhotoEntity;

  // One compiled DELETE keyed by a bare `Uri` argument rather than an entity. It is acquired and
  // released around each `deleteForUri` call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForUri;

  // The only statement here that changes a row's `uri` key, together with its `client_uuid`, by
  // matching the old `uri`.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  // Single-column update used by `updateDescription`.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDescription;

  // Single-column update used by `updateFilename`.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFilename;

  // Builds every adapter and statement up front. Each `createQuery` returns fixed SQL, and the
  // bind methods fill placeholders by index at call time.
  public PatientPhotoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientPhotoEntity = new EntityInsertionAdapter<PatientPhotoEntity>(__db) {
      @Override
      public String createQuery() {
        // `OR ABORT` makes a constraint conflict, such as a duplicate key, fail this statement
        // with an exception instead of replacing the row. The column order here fixes the
        // placeholder numbers used in `bind` below.
        return "INSERT OR ABORT INTO `patientphotos` (`uri`,`client_uuid`,`medicalbusiness_uri`,`patient_uri`,`encounter_uri`,`description`,`datetaken`,`content_uri`,`thumbnail_uri`,`filetype`,`filename`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientPhotoEntity value) {
        // Placeholder 1 is `uri`, 2 is `client_uuid`, and so on up to 11 for `filename`, matching
        // the column list in `createQuery`. Reordering either side without the other writes values
        // into the wrong columns.
        final String _tmp = Converters.uriToString(value.uri);
        // When a converted value comes back null, SQL NULL is bound explicitly, because
        // `bindString` cannot take null.
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // `client_uuid`, `description` and `filetype` are plain strings and are bound without a
        // converter.
        if (value.client_uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.client_uuid);
        }
        final String _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2 = Converters.uriToString(value.patient_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3 = Converters.uriToString(value.encounter_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        // The date is stored as a `Long` from `dateToTimestamp` and bound with `bindLong`. A null
        // result leaves the column NULL.
        final Long _tmp_4 = Converters.dateToTimestamp(value.datetaken);
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_4);
        }
        final String _tmp_5 = Converters.uriToString(value.content_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6 = Converters.uriToString(value.thumbnail_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        if (value.filetype == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.filetype);
        }
        // The `File` field is stored as text through `fileToString`. The readers turn it back with
        // `fileFromString`.
        final String _tmp_7 = Converters.fileToString(value.filename);
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
      }
    };
    this.__deletionAdapterOfPatientPhotoEntity = new EntityDeletionOrUpdateAdapter<PatientPhotoEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses only `uri`, so two entities with the same `uri` but different
        // other fields delete the same row.
        return "DELETE FROM `patientphotos` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientPhotoEntity value) {
        // This must be the same conversion used on insert, otherwise the stored text would not
        // compare equal and nothing would be deleted.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfPatientPhotoEntity = new EntityDeletionOrUpdateAdapter<PatientPhotoEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE placeholder, number 12, is bound from the same `value.uri` as the SET `uri`
        // placeholder, so this update can never change a row's `uri`. Use `updateUri` for that.
        return "UPDATE OR ABORT `patientphotos` SET `uri` = ?,`client_uuid` = ?,`medicalbusiness_uri` = ?,`patient_uri` = ?,`encounter_uri` = ?,`description` = ?,`datetaken` = ?,`content_uri` = ?,`thumbnail_uri` = ?,`filetype` = ?,`filename` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientPhotoEntity value) {
        // Placeholders 1 to 11 follow the SET list in order, exactly as in the insertion adapter.
        final String _tmp = Converters.uriToString(value.uri);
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
        final String _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2 = Converters.uriToString(value.patient_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3 = Converters.uriToString(value.encounter_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        if (value.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.description);
        }
        final Long _tmp_4 = Converters.dateToTimestamp(value.datetaken);
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_4);
        }
        final String _tmp_5 = Converters.uriToString(value.content_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6 = Converters.uriToString(value.thumbnail_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        if (value.filetype == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.filetype);
        }
        final String _tmp_7 = Converters.fileToString(value.filename);
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
        // Placeholder 12 selects the target row. If no stored row has this `uri`, the update
        // touches nothing and `update` returns 0.
        final String _tmp_8 = Converters.uriToString(value.uri);
        if (_tmp_8 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_8);
        }
      }
    };
    this.__preparedStmtOfDeleteForUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL `uri = NULL` is never true, so a null argument deletes nothing and the method
        // returns 0.
        final String _query = "delete from patientphotos where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter order is new `uri`, new `client_uuid`, then old `uri` in the WHERE clause.
        // `updateUri` binds them in that order.
        final String _query = "update patientphotos set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDescription = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new description and parameter 2 is the row's `uri`, the reverse of
        // the Java argument order.
        final String _query = "update patientphotos set description = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFilename = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same layout as the description update: the value comes first and the `uri` key second.
        final String _query = "update patientphotos set filename = ? where uri = ?";
        return _query;
      }
    };
  }

  // Inserts one row and returns the SQLite row id that `insertAndReturnId` reports. A constraint
  // conflict throws out of the `try`, so `setTransactionSuccessful` is skipped and
  // `endTransaction` rolls back.
  @Override
  public long insert(PatientPhotoEntity entity) {
    // Guards this blocking call against running while a suspending Room transaction is active on
    // this thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row id is captured inside the transaction and returned only after the `finally` block
      // has ended it.
      long _result = __insertionAdapterOfPatientPhotoEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure. Without a prior `setTransactionSuccessful` the work is
      // rolled back; if an outer transaction is open, this nests inside it.
      __db.endTransaction();
    }
  }

  // Removes the row whose `uri` matches the entity; every other field of the entity is ignored.
  @Override
  public void delete(PatientPhotoEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds only the entity's `uri` and executes the DELETE. A missing row is not an error.
      __deletionAdapterOfPatientPhotoEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the keyed UPDATE changed: 1 when a row with the entity's `uri` exists, 0
  // otherwise.
  @Override
  public int update(PatientPhotoEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // `handle` returns the changed-row count for this single entity, added to a running total
      // that starts at 0.
      _total += __updateAdapterOfPatientPhotoEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the inherited single-object upsert in one transaction, so all statements that
  // `super.upsert` runs commit or roll back together.
  @Override
  public void upsert(PatientPhotoEntity object) {
    __db.beginTransaction();
    try {
      // Any exception thrown here skips `setTransactionSuccessful`, so `endTransaction` in the
      // `finally` undoes partial work.
      super.upsert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form of `upsert`. The whole list is processed in one transaction, so a failure on any
  // element rolls back the earlier ones too.
  @Override
  public void upsert(List<? extends PatientPhotoEntity> objectList) {
    __db.beginTransaction();
    try {
      super.upsert(objectList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes rows by a bare `Uri` and returns the number removed: 0 when none match or the
  // converted argument is null.
  @Override
  public int deleteForUri(Uri uri) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. It must be handed back with `release` in the `finally`
    // block, or the next caller cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForUri.acquire();
    int _argIndex = 1;
    // The `Uri` goes through the same converter used on insert, so it compares against the stored
    // text form.
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // Binding happens before the transaction starts. Only the execution sits inside `try`, with
    // release and `endTransaction` guaranteed afterwards.
    __db.beginTransaction();
    try {
      // `executeUpdateDelete` returns the count of affected rows, which becomes the method's
      // result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Releases after `endTransaction`, so the statement is not returned to the pool while the
      // transaction is still open.
      __preparedStmtOfDeleteForUri.release(_stmt);
    }
  }

  // Replaces both `uri` and `client_uuid` on the row currently keyed by `old_uri`, and returns the
  // number of rows changed. For example, a row stored with `uri` A called as `updateUri(B, "x",
  // A)` ends with `uri` B and `client_uuid` "x", and the method returns 1. A second call with
  // `old_uri` A then returns 0.
  @Override
  public int updateUri(Uri uri, final String client_uuid, Uri old_uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    int _argIndex = 1;
    // Argument 1 is the new `uri`. The old one is bound last, at argument 3, because it sits in
    // the WHERE clause.
    final String _tmp = Converters.uriToString(uri);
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
    // If `old_uri` converts to null, the WHERE clause matches nothing and no row changes.
    final String _tmp_1 = Converters.uriToString(old_uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // A constraint conflict on the new `uri` throws here, and the transaction is rolled back in
      // `finally`.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  // Sets only the `description` column of the row with the given `uri` and returns the number of
  // rows changed. The Java argument order is reversed relative to the SQL parameters.
  @Override
  public int updateDescription(Uri uri, final String description) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDescription.acquire();
    int _argIndex = 1;
    // A null description is stored as SQL NULL, which clears the column rather than leaving it
    // unchanged.
    if (description == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, description);
    }
    _argIndex = 2;
    final String _tmp = Converters.uriToString(uri);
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
      __preparedStmtOfUpdateDescription.release(_stmt);
    }
  }

  // Sets only the `filename` column of the row with the given `uri` and returns the number of rows
  // changed. Passing null clears the column, after which `fetchWhereFilenameIsNotNull` no longer
  // returns that row.
  @Override
  public int updateFilename(Uri uri, final File filename) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFilename.acquire();
    int _argIndex = 1;
    // The `File` goes through `fileToString`, the same conversion used on insert, so the readers
    // can turn it back with `fileFromString`.
    final String _tmp = Converters.fileToString(filename);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(uri);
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
      __preparedStmtOfUpdateFilename.release(_stmt);
    }
  }

  // Returns every photo row whose `encounter_uri` equals the argument. The list is empty, never
  // null, when no row matches, including when the argument converts to null.
  @Override
  public List<PatientPhotoEntity> fetchForEncounter(Uri uri) {
    final String _sql = "select * from patientphotos where encounter_uri = ?";
    // Takes a pooled query object sized for one argument. It must be released in `finally` and not
    // touched afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The check runs after binding but before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Opens the cursor without making a copy of it and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name rather than position, so `select *` column order does not
      // matter. A renamed or missing column throws before any row is read.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      // Presizes the list to the cursor's row count, so the loop adds without regrowing.
      final List<PatientPhotoEntity> _result = new ArrayList<PatientPhotoEntity>(_cursor.getCount());
      // Builds a fresh entity for each row. Text columns come back null for SQL NULL, and each URI
      // column passes through `uriFromString`.
      while(_cursor.moveToNext()) {
        final PatientPhotoEntity _item;
        _item = new PatientPhotoEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfClientUuid);
        _item.client_uuid = _tmp_2;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientUri);
        _item.patient_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item.encounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmp_6;
        final Long _tmp_7;
        // `getLong` has no way to return null, so the NULL check comes first. This keeps a missing
        // date null instead of turning it into a timestamp.
        if (_cursor.isNull(_cursorIndexOfDatetaken)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfDatetaken);
        }
        _item.datetaken = Converters.dateFromTimestamp(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfContentUri);
        _item.content_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfThumbnailUri);
        _item.thumbnail_uri = Converters.uriFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfFiletype);
        _item.filetype = _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfFilename);
        // `filename` is read as text and converted back to a `File`, mirroring `fileToString` on
        // the write side.
        _item.filename = Converters.fileFromString(_tmp_11);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns photo rows whose `encounter_uri` matches any URI in the list, using one query with one
  // placeholder per element. Duplicate URIs in the list add placeholders but cannot duplicate a
  // row, because `IN` matches each row at most once.
  @Override
  public List<PatientPhotoEntity> fetchForEncounters(List<Uri> uris) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from patientphotos where encounter_uri in (");
    // The list size fixes both the placeholder count and the number of bound arguments, so the
    // list must not change between here and the bind loop.
    final int _inputSize = uris.size();
    // Writes one comma-separated placeholder per element. For example, three URIs produce `...
    // encounter_uri in (?,?,?)`.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The `0 +` term is the count of fixed parameters outside the `IN` list, which is none here.
    // Three URIs give 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the URIs in iteration order to placeholders 1, 2, 3 and so on. An element that
    // converts to null is bound as NULL and matches no row.
    for (Uri _item : uris) {
      final String _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      // Advances to the next placeholder. After three URIs the index reaches 4, one past the last
      // one used.
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // From here on, the reading and mapping follow `fetchForEncounter` exactly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final List<PatientPhotoEntity> _result = new ArrayList<PatientPhotoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientPhotoEntity _item_1;
        _item_1 = new PatientPhotoEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.client_uuid = _tmp_2;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientUri);
        _item_1.patient_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item_1.encounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfDescription);
        _item_1.description = _tmp_6;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDatetaken)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfDatetaken);
        }
        _item_1.datetaken = Converters.dateFromTimestamp(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfContentUri);
        _item_1.content_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfThumbnailUri);
        _item_1.thumbnail_uri = Converters.uriFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfFiletype);
        _item_1.filetype = _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfFilename);
        _item_1.filename = Converters.fileFromString(_tmp_11);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every photo row for one `patient_uri`, mapped the same way as the encounter query. The
  // list is empty when nothing matches.
  @Override
  public List<PatientPhotoEntity> fetchForPatient(Uri uri) {
    final String _sql = "select * from patientphotos where patient_uri = ?";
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
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final List<PatientPhotoEntity> _result = new ArrayList<PatientPhotoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientPhotoEntity _item;
        _item = new PatientPhotoEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfClientUuid);
        _item.client_uuid = _tmp_2;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientUri);
        _item.patient_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item.encounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmp_6;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDatetaken)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfDatetaken);
        }
        _item.datetaken = Converters.dateFromTimestamp(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfContentUri);
        _item.content_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfThumbnailUri);
        _item.thumbnail_uri = Converters.uriFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfFiletype);
        _item.filetype = _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfFilename);
        _item.filename = Converters.fileFromString(_tmp_11);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows of one `medicalbusiness_uri` whose `filename` column is set. Rows cleared
  // through `updateFilename(uri, null)` drop out.
  @Override
  public List<PatientPhotoEntity> fetchWhereFilenameIsNotNull(Uri uri) {
    // `is not null` tests the stored column, so a row whose `File` was written as NULL is
    // excluded, while any non-NULL text is kept.
    final String _sql = "select * from patientphotos where medicalbusiness_uri = ? and filename is not null";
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
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final List<PatientPhotoEntity> _result = new ArrayList<PatientPhotoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientPhotoEntity _item;
        _item = new PatientPhotoEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfClientUuid);
        _item.client_uuid = _tmp_2;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientUri);
        _item.patient_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item.encounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmp_6;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDatetaken)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfDatetaken);
        }
        _item.datetaken = Converters.dateFromTimestamp(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfContentUri);
        _item.content_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfThumbnailUri);
        _item.thumbnail_uri = Converters.uriFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfFiletype);
        _item.filetype = _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfFilename);
        _item.filename = Converters.fileFromString(_tmp_11);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the given `uri`, or null when none exists. If several rows matched, only
  // the first the cursor yields is mapped.
  @Override
  public PatientPhotoEntity fetchForUri(Uri uri) {
    final String _sql = "select * from patientphotos where uri = ?";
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
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final PatientPhotoEntity _result;
      // `moveToFirst` is false on an empty result, which leads to the null branch below.
      if (_cursor.moveToFirst()) {
        _result = new PatientPhotoEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfClientUuid);
        _result.client_uuid = _tmp_2;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _result.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientUri);
        _result.patient_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEncounterUri);
        _result.encounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfDescription);
        _result.description = _tmp_6;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDatetaken)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfDatetaken);
        }
        _result.datetaken = Converters.dateFromTimestamp(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfContentUri);
        _result.content_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfThumbnailUri);
        _result.thumbnail_uri = Converters.uriFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfFiletype);
        _result.filetype = _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfFilename);
        _result.filename = Converters.fileFromString(_tmp_11);
      } else {
        // An empty result yields null rather than an empty entity, so callers must null-check.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a single row by `client_uuid`. It returns null when no row matches or when the
  // argument is null, since `= NULL` never matches. Only the first matching row is mapped.
  @Override
  public PatientPhotoEntity fetchForClientUUID(String uuid) {
    final String _sql = "select * from patientphotos where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null `uuid` is bound as NULL, which matches nothing, so the result is null.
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
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final PatientPhotoEntity _result;
      // The same first-row-only mapping as `fetchForUri`, so extra rows with the same
      // `client_uuid` are ignored.
      if (_cursor.moveToFirst()) {
        _result = new PatientPhotoEntity();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfClientUuid);
        _result.client_uuid = _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _result.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPatientUri);
        _result.patient_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfEncounterUri);
        _result.encounter_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfDescription);
        _result.description = _tmp_5;
        final Long _tmp_6;
        if (_cursor.isNull(_cursorIndexOfDatetaken)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfDatetaken);
        }
        _result.datetaken = Converters.dateFromTimestamp(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfContentUri);
        _result.content_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfThumbnailUri);
        _result.thumbnail_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfFiletype);
        _result.filetype = _tmp_9;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfFilename);
        _result.filename = Converters.fileFromString(_tmp_10);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns just the `uri` of the row with the given `client_uuid`, or null when there is none. It
  // reads one column instead of mapping a whole entity.
  @Override
  public Uri fetchUriForClientUUID(String uuid) {
    // Only `uri` is selected, so the cursor has one column and the reader can use index 0 without
    // a name lookup.
    final String _sql = "select uri from patientphotos where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      if (_cursor.moveToFirst()) {
        final String _tmp;
        // Column 0 is `uri`, as fixed by the select list. A NULL stored value is passed to
        // `uriFromString` as null.
        _tmp = _cursor.getString(0);
        _result = Converters.uriFromString(_tmp);
      } else {
        // No matching row gives null, which callers cannot tell apart from a row whose `uri`
        // converts to null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows of one `medicalbusiness_uri` whose `uri` text begins with the `urn:uuid:`
  // prefix. `updateUri` can replace such a `uri`, after which the row stops matching here.
  @Override
  public List<PatientPhotoEntity> fetchForMedicalBusinessHavingLocalURI(Uri uri) {
    // `%` in `LIKE` matches any trailing text, so only the prefix is tested. SQLite's default
    // `LIKE` ignores ASCII case, so a prefix such as `URN:UUID:` also matches.
    final String _sql = "select * from patientphotos where medicalbusiness_uri = ? and uri like 'urn:uuid:%'";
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
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDatetaken = CursorUtil.getColumnIndexOrThrow(_cursor, "datetaken");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfThumbnailUri = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_uri");
      final int _cursorIndexOfFiletype = CursorUtil.getColumnIndexOrThrow(_cursor, "filetype");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final List<PatientPhotoEntity> _result = new ArrayList<PatientPhotoEntity>(_cursor.getCount());
      // The same per-row mapping as the other list queries. An empty cursor yields an empty list.
      while(_cursor.moveToNext()) {
        final PatientPhotoEntity _item;
        _item = new PatientPhotoEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfClientUuid);
        _item.client_uuid = _tmp_2;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientUri);
        _item.patient_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item.encounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmp_6;
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfDatetaken)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfDatetaken);
        }
        _item.datetaken = Converters.dateFromTimestamp(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfContentUri);
        _item.content_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfThumbnailUri);
        _item.thumbnail_uri = Converters.uriFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfFiletype);
        _item.filetype = _tmp_10;
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfFilename);
        _item.filename = Converters.fileFromString(_tmp_11);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
