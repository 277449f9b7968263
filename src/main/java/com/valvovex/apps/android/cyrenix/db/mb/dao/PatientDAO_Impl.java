/*
 * Stores and reads PatientEntity rows in the `patients` table of a Room database, mapping the
 * entity's fifteen fields to columns and converting its Uri fields to and from strings through
 * Converters. The constructor builds reusable statement objects once, and the write methods bind
 * entity fields into them in column order. Each write method opens its own transaction on __db,
 * marks it successful only after the statement returns, and ends it in finally, so an exception
 * rolls the change back. Each read method acquires a pooled query, binds its arguments, copies the
 * cursor rows into new PatientEntity objects, then closes the cursor and releases the query in
 * finally. The account lookups find patients through the patient_uri column of the patientaccounts
 * table.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete DAO whose statement objects all share the single database handle passed to the
 * constructor; the adapters and the shared statement are created once and reused across calls
 * rather than rebuilt per call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientDAO_Impl extends PatientDAO {
  // Database that every adapter and query runs against; it also owns the transactions that each
  // write method begins and ends.
  private final RoomDatabase __db;

  // Inserts with INSERT OR ABORT, so a constraint conflict makes the statement throw; insert then
  // never reaches setTransactionSuccessful, and the transaction rolls back.
  private final EntityInsertionAdapter<PatientEntity> __insertionAdapterOfPatientEntity;

  // Deletes by matching the entity's uri column only; every other field of the passed entity is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<PatientEntity> __deletionAdapterOfPatientEntity;

  // Rewrites all fifteen columns of the row whose uri equals the entity's uri; because the same
  // uri feeds both SET and WHERE, this adapter cannot move a row to a new uri, which is what
  // updateUri is for.
  private final EntityDeletionOrUpdateAdapter<PatientEntity> __updateAdapterOfPatientEntity;

  // Compiled statement for updateUri; every acquire must be paired with a release so the statement
  // can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  public PatientDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Parameter n of the INSERT is bound from the field for the nth column in createQuery, so
    // adding, removing or reordering a column means changing both the column list and every bind
    // index after it.
    this.__insertionAdapterOfPatientEntity = new EntityInsertionAdapter<PatientEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `patients` (`uri`,`client_uuid`,`personid`,`personidtypes_uri`,`account_uri`,`additionalpersonid1`,`additionalpersonidtypes1_uri`,`additionalpersonid2`,`additionalpersonidtypes2_uri`,`additionalpersonid3`,`additionalpersonidtypes3_uri`,`additionalpersonid4`,`additionalpersonidtypes4_uri`,`additionalpersonid5`,`additionalpersonidtypes5_uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientEntity value) {
        // A Uri field goes through Converters.uriToString first, and a null result is bound as SQL
        // NULL because bindString is not given null.
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Plain String fields need no conversion, only the same null check that maps a Java null
        // to SQL NULL.
        if (value.client_uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.client_uuid);
        }
        if (value.personid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.personid);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.personidtypes_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.account_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        if (value.additionalpersonid1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.additionalpersonid1);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.additionalpersonidtypes1_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        if (value.additionalpersonid2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.additionalpersonid2);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.additionalpersonidtypes2_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        if (value.additionalpersonid3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.additionalpersonid3);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.additionalpersonidtypes3_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_5);
        }
        if (value.additionalpersonid4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.additionalpersonid4);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.additionalpersonidtypes4_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_6);
        }
        if (value.additionalpersonid5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.additionalpersonid5);
        }
        final String _tmp_7;
        _tmp_7 = Converters.uriToString(value.additionalpersonidtypes5_uri);
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
      }
    };
    // Adapter behind delete; one positional parameter, the entity's uri as a string.
    this.__deletionAdapterOfPatientEntity = new EntityDeletionOrUpdateAdapter<PatientEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `patients` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientEntity value) {
        // Only the key column is bound here, matching the single ? in the DELETE.
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    // Adapter behind update; it binds sixteen parameters, fifteen for the SET list and one for the
    // WHERE clause.
    this.__updateAdapterOfPatientEntity = new EntityDeletionOrUpdateAdapter<PatientEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `patients` SET `uri` = ?,`client_uuid` = ?,`personid` = ?,`personidtypes_uri` = ?,`account_uri` = ?,`additionalpersonid1` = ?,`additionalpersonidtypes1_uri` = ?,`additionalpersonid2` = ?,`additionalpersonidtypes2_uri` = ?,`additionalpersonid3` = ?,`additionalpersonidtypes3_uri` = ?,`additionalpersonid4` = ?,`additionalpersonidtypes4_uri` = ?,`additionalpersonid5` = ?,`additionalpersonidtypes5_uri` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientEntity value) {
        // Indices 1 to 15 follow the same column order as the insertion adapter, so the two bind
        // methods have to be kept in step.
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
        if (value.personid == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.personid);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.personidtypes_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.account_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        if (value.additionalpersonid1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.additionalpersonid1);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.additionalpersonidtypes1_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        if (value.additionalpersonid2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.additionalpersonid2);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.additionalpersonidtypes2_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        if (value.additionalpersonid3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.additionalpersonid3);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.additionalpersonidtypes3_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_5);
        }
        if (value.additionalpersonid4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.additionalpersonid4);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.additionalpersonidtypes4_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_6);
        }
        if (value.additionalpersonid5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.additionalpersonid5);
        }
        final String _tmp_7;
        _tmp_7 = Converters.uriToString(value.additionalpersonidtypes5_uri);
        if (_tmp_7 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_7);
        }
        // The sixteenth parameter repeats the uri from index 1 to select the row; for example, an
        // entity whose uri matches no stored row updates nothing, and handle reports 0.
        final String _tmp_8;
        _tmp_8 = Converters.uriToString(value.uri);
        if (_tmp_8 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_8);
        }
      }
    };
    // Moves one row to a new uri and client_uuid: parameter 1 is the new uri, 2 the client uuid,
    // and 3 the current uri that picks the row.
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update patients set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
  }

  // Returns the row id that insertAndReturnId reports for the new row; a thrown conflict
  // propagates to the caller after the rollback.
  @Override
  public long insert(final PatientEntity entity) {
    // Guards this blocking call against running while a suspending transaction on the same
    // database is active in the caller's context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // setTransactionSuccessful is reached only if the insert did not throw; otherwise
      // endTransaction in finally discards the change.
      final long _result = __insertionAdapterOfPatientEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes any row whose uri matches the entity's uri; no count is returned, so deleting an
  // absent row completes without error.
  @Override
  public void delete(final PatientEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPatientEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows the UPDATE changed: 1 when the entity's uri is stored, 0 when it is
  // not, which lets a caller detect that nothing existed to update.
  @Override
  public int update(final PatientEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the affected-row count, which is added to _total starting from 0 and
      // returned after the transaction is marked successful.
      _total += __updateAdapterOfPatientEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass's upsert logic in one transaction, so database calls it makes on this
  // thread commit together; an exception skips setTransactionSuccessful and rolls all of them
  // back.
  @Override
  public void upsert(final PatientEntity entity) {
    __db.beginTransaction();
    try {
      // The merge logic itself lives in the superclass; this override only supplies the
      // transaction boundary around it.
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the superclass's list upsert inside a single transaction, so a failure on any element
  // also undoes the changes already made for earlier elements in the same call.
  @Override
  public void upsert(final List<? extends PatientEntity> entityList) {
    __db.beginTransaction();
    try {
      super.upsert(entityList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were changed; for example, updateUri(B, "u2", A) turns the row stored
  // under A into one stored under B with client_uuid "u2" and returns 1, or returns 0 if no row
  // has uri A.
  @Override
  public int updateUri(final Uri newUri, final String clientUUID, final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement; the matching release in finally returns it so later
    // calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    // Argument indices follow the order of the ? marks in the SQL: the new uri, then the client
    // uuid, then the current uri.
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(newUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (clientUUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientUUID);
    }
    _argIndex = 3;
    final String _tmp_1;
    // If the current uri converts to null it is bound as NULL, and since `uri = NULL` is never
    // true in SQL, no row matches and the result is 0.
    _tmp_1 = Converters.uriToString(uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    // Binding happens before the transaction begins; only executeUpdateDelete runs inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction and inside finally, so it is returned even
      // when the update throws.
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  // Returns the first row whose uri equals patient_uri, or null when none matches.
  @Override
  public PatientEntity fetchForUri(final Uri patient_uri) {
    final String _sql = "select * from patients where uri = ?";
    // Takes a pooled query sized for one argument; the release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patient_uri);
    // A null or null-converting uri is bound as NULL, which matches no row, so the method returns
    // null.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before any row is read; getColumnIndexOrThrow
      // throws if the result lacks a column, so a table that differs from the entity fails here
      // instead of filling wrong fields.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfPersonid = CursorUtil.getColumnIndexOrThrow(_cursor, "personid");
      final int _cursorIndexOfPersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "personidtypes_uri");
      final int _cursorIndexOfAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uri");
      final int _cursorIndexOfAdditionalpersonid1 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid1");
      final int _cursorIndexOfAdditionalpersonidtypes1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes1_uri");
      final int _cursorIndexOfAdditionalpersonid2 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid2");
      final int _cursorIndexOfAdditionalpersonidtypes2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes2_uri");
      final int _cursorIndexOfAdditionalpersonid3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid3");
      final int _cursorIndexOfAdditionalpersonidtypes3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes3_uri");
      final int _cursorIndexOfAdditionalpersonid4 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid4");
      final int _cursorIndexOfAdditionalpersonidtypes4Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes4_uri");
      final int _cursorIndexOfAdditionalpersonid5 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid5");
      final int _cursorIndexOfAdditionalpersonidtypes5Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes5_uri");
      final PatientEntity _result;
      // Only the first cursor row is read; with no ORDER BY, which row comes first among several
      // with the same uri is up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new PatientEntity();
        final String _tmp_1;
        // Uri columns come back as strings and are turned back into Uri objects by
        // Converters.uriFromString, mirroring the uriToString used when writing.
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp_1);
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.personid = _cursor.getString(_cursorIndexOfPersonid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPersonidtypesUri);
        _result.personidtypes_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAccountUri);
        _result.account_uri = Converters.uriFromString(_tmp_3);
        _result.additionalpersonid1 = _cursor.getString(_cursorIndexOfAdditionalpersonid1);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes1Uri);
        _result.additionalpersonidtypes1_uri = Converters.uriFromString(_tmp_4);
        _result.additionalpersonid2 = _cursor.getString(_cursorIndexOfAdditionalpersonid2);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes2Uri);
        _result.additionalpersonidtypes2_uri = Converters.uriFromString(_tmp_5);
        _result.additionalpersonid3 = _cursor.getString(_cursorIndexOfAdditionalpersonid3);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes3Uri);
        _result.additionalpersonidtypes3_uri = Converters.uriFromString(_tmp_6);
        _result.additionalpersonid4 = _cursor.getString(_cursorIndexOfAdditionalpersonid4);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes4Uri);
        _result.additionalpersonidtypes4_uri = Converters.uriFromString(_tmp_7);
        _result.additionalpersonid5 = _cursor.getString(_cursorIndexOfAdditionalpersonid5);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes5Uri);
        _result.additionalpersonidtypes5_uri = Converters.uriFromString(_tmp_8);
      } else {
        // No row matched, so callers must handle a null result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row whose uri is in patient_uris, reading all columns of each.
  @Override
  public List<PatientEntity> fetchForUris(final List<Uri> patient_uris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from patients where uri in (");
    final int _inputSize = patient_uris.size();
    // Writes one ? per input element; for example, three uris give "select * from patients where
    // uri in (?,?,?)", and an empty list gives "in ()", which SQLite evaluates as false, so the
    // result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size because the query has no fixed parameters besides
    // the placeholders.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Uris are bound in list order to indices 1 to n; a null element becomes NULL and matches no
    // row.
    for (Uri _item : patient_uris) {
      final String _tmp;
      _tmp = Converters.uriToString(_item);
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
      final int _cursorIndexOfPersonid = CursorUtil.getColumnIndexOrThrow(_cursor, "personid");
      final int _cursorIndexOfPersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "personidtypes_uri");
      final int _cursorIndexOfAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uri");
      final int _cursorIndexOfAdditionalpersonid1 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid1");
      final int _cursorIndexOfAdditionalpersonidtypes1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes1_uri");
      final int _cursorIndexOfAdditionalpersonid2 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid2");
      final int _cursorIndexOfAdditionalpersonidtypes2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes2_uri");
      final int _cursorIndexOfAdditionalpersonid3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid3");
      final int _cursorIndexOfAdditionalpersonidtypes3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes3_uri");
      final int _cursorIndexOfAdditionalpersonid4 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid4");
      final int _cursorIndexOfAdditionalpersonidtypes4Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes4_uri");
      final int _cursorIndexOfAdditionalpersonid5 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid5");
      final int _cursorIndexOfAdditionalpersonidtypes5Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes5_uri");
      // The list is presized from the cursor's row count; rows come in the cursor's order, not the
      // input order, and a uri repeated in the input still yields its row only once, since IN
      // tests each row once.
      final List<PatientEntity> _result = new ArrayList<PatientEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so this loop visits each result row exactly once
      // and skips the loop for an empty result.
      while (_cursor.moveToNext()) {
        final PatientEntity _item_1;
        _item_1 = new PatientEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.personid = _cursor.getString(_cursorIndexOfPersonid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPersonidtypesUri);
        _item_1.personidtypes_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAccountUri);
        _item_1.account_uri = Converters.uriFromString(_tmp_3);
        _item_1.additionalpersonid1 = _cursor.getString(_cursorIndexOfAdditionalpersonid1);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes1Uri);
        _item_1.additionalpersonidtypes1_uri = Converters.uriFromString(_tmp_4);
        _item_1.additionalpersonid2 = _cursor.getString(_cursorIndexOfAdditionalpersonid2);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes2Uri);
        _item_1.additionalpersonidtypes2_uri = Converters.uriFromString(_tmp_5);
        _item_1.additionalpersonid3 = _cursor.getString(_cursorIndexOfAdditionalpersonid3);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes3Uri);
        _item_1.additionalpersonidtypes3_uri = Converters.uriFromString(_tmp_6);
        _item_1.additionalpersonid4 = _cursor.getString(_cursorIndexOfAdditionalpersonid4);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes4Uri);
        _item_1.additionalpersonidtypes4_uri = Converters.uriFromString(_tmp_7);
        _item_1.additionalpersonid5 = _cursor.getString(_cursorIndexOfAdditionalpersonid5);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes5Uri);
        _item_1.additionalpersonidtypes5_uri = Converters.uriFromString(_tmp_8);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Resolves an account uri to its patient: the subquery reads patient_uri from the
  // patientaccounts row with that uri, and the outer query loads the patient stored under it.
  @Override
  public PatientEntity fetchForAccountUri(final Uri patient_account_uri) {
    // A scalar subquery yields the first row's patient_uri if several accounts match, and NULL if
    // none does, in which case the outer query finds nothing and the method returns null.
    final String _sql = "select * from patients where uri = (select patient_uri from patientaccounts where uri = (?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patient_account_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The account uri is converted the same way as patient uris, so both tables must store uris
      // in the string form Converters produces.
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfPersonid = CursorUtil.getColumnIndexOrThrow(_cursor, "personid");
      final int _cursorIndexOfPersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "personidtypes_uri");
      final int _cursorIndexOfAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uri");
      final int _cursorIndexOfAdditionalpersonid1 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid1");
      final int _cursorIndexOfAdditionalpersonidtypes1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes1_uri");
      final int _cursorIndexOfAdditionalpersonid2 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid2");
      final int _cursorIndexOfAdditionalpersonidtypes2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes2_uri");
      final int _cursorIndexOfAdditionalpersonid3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid3");
      final int _cursorIndexOfAdditionalpersonidtypes3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes3_uri");
      final int _cursorIndexOfAdditionalpersonid4 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid4");
      final int _cursorIndexOfAdditionalpersonidtypes4Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes4_uri");
      final int _cursorIndexOfAdditionalpersonid5 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid5");
      final int _cursorIndexOfAdditionalpersonidtypes5Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes5_uri");
      final PatientEntity _result;
      // As in fetchForUri, at most one patient is read and null is returned when the account chain
      // finds no row.
      if(_cursor.moveToFirst()) {
        _result = new PatientEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp_1);
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.personid = _cursor.getString(_cursorIndexOfPersonid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPersonidtypesUri);
        _result.personidtypes_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAccountUri);
        _result.account_uri = Converters.uriFromString(_tmp_3);
        _result.additionalpersonid1 = _cursor.getString(_cursorIndexOfAdditionalpersonid1);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes1Uri);
        _result.additionalpersonidtypes1_uri = Converters.uriFromString(_tmp_4);
        _result.additionalpersonid2 = _cursor.getString(_cursorIndexOfAdditionalpersonid2);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes2Uri);
        _result.additionalpersonidtypes2_uri = Converters.uriFromString(_tmp_5);
        _result.additionalpersonid3 = _cursor.getString(_cursorIndexOfAdditionalpersonid3);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes3Uri);
        _result.additionalpersonidtypes3_uri = Converters.uriFromString(_tmp_6);
        _result.additionalpersonid4 = _cursor.getString(_cursorIndexOfAdditionalpersonid4);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes4Uri);
        _result.additionalpersonidtypes4_uri = Converters.uriFromString(_tmp_7);
        _result.additionalpersonid5 = _cursor.getString(_cursorIndexOfAdditionalpersonid5);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes5Uri);
        _result.additionalpersonidtypes5_uri = Converters.uriFromString(_tmp_8);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the patients linked from any of the given account uris; a patient referenced by
  // several of those accounts appears once, since the outer IN tests each patient row once.
  @Override
  public List<PatientEntity> fetchForAccountUris(final List<Uri> patient_account_uris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    // The nested IN needs two closing parentheses; for example, two account uris give "... where
    // uri in (select patient_uri from patientaccounts where uri in (?,?))".
    _stringBuilder.append(" from patients where uri in (select patient_uri from patientaccounts where uri in (");
    final int _inputSize = patient_account_uris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append("))");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each account uri is bound in list order to indices 1 to n, with a null element bound as NULL
    // and matching nothing.
    for (Uri _item : patient_account_uris) {
      final String _tmp;
      _tmp = Converters.uriToString(_item);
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
      final int _cursorIndexOfPersonid = CursorUtil.getColumnIndexOrThrow(_cursor, "personid");
      final int _cursorIndexOfPersonidtypesUri = CursorUtil.getColumnIndexOrThrow(_cursor, "personidtypes_uri");
      final int _cursorIndexOfAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uri");
      final int _cursorIndexOfAdditionalpersonid1 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid1");
      final int _cursorIndexOfAdditionalpersonidtypes1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes1_uri");
      final int _cursorIndexOfAdditionalpersonid2 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid2");
      final int _cursorIndexOfAdditionalpersonidtypes2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes2_uri");
      final int _cursorIndexOfAdditionalpersonid3 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid3");
      final int _cursorIndexOfAdditionalpersonidtypes3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes3_uri");
      final int _cursorIndexOfAdditionalpersonid4 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid4");
      final int _cursorIndexOfAdditionalpersonidtypes4Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes4_uri");
      final int _cursorIndexOfAdditionalpersonid5 = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonid5");
      final int _cursorIndexOfAdditionalpersonidtypes5Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalpersonidtypes5_uri");
      // Each row becomes a fresh PatientEntity, appended in the cursor's order.
      final List<PatientEntity> _result = new ArrayList<PatientEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PatientEntity _item_1;
        _item_1 = new PatientEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.personid = _cursor.getString(_cursorIndexOfPersonid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPersonidtypesUri);
        _item_1.personidtypes_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfAccountUri);
        _item_1.account_uri = Converters.uriFromString(_tmp_3);
        _item_1.additionalpersonid1 = _cursor.getString(_cursorIndexOfAdditionalpersonid1);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes1Uri);
        _item_1.additionalpersonidtypes1_uri = Converters.uriFromString(_tmp_4);
        _item_1.additionalpersonid2 = _cursor.getString(_cursorIndexOfAdditionalpersonid2);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes2Uri);
        _item_1.additionalpersonidtypes2_uri = Converters.uriFromString(_tmp_5);
        _item_1.additionalpersonid3 = _cursor.getString(_cursorIndexOfAdditionalpersonid3);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes3Uri);
        _item_1.additionalpersonidtypes3_uri = Converters.uriFromString(_tmp_6);
        _item_1.additionalpersonid4 = _cursor.getString(_cursorIndexOfAdditionalpersonid4);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes4Uri);
        _item_1.additionalpersonidtypes4_uri = Converters.uriFromString(_tmp_7);
        _item_1.additionalpersonid5 = _cursor.getString(_cursorIndexOfAdditionalpersonid5);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfAdditionalpersonidtypes5Uri);
        _item_1.additionalpersonidtypes5_uri = Converters.uriFromString(_tmp_8);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the uri of the first patient whose client_uuid equals the argument, or null if none
  // matches; a null client_uuid is bound as NULL and so always yields null.
  @Override
  public Uri fetchUriForClientUUID(final String client_uuid) {
    final String _sql = "select uri from patients where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (client_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, client_uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      if(_cursor.moveToFirst()) {
        final String _tmp;
        // The query selects only the uri column, so index 0 is read directly without looking up a
        // column index by name.
        _tmp = _cursor.getString(0);
        _result = Converters.uriFromString(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released whether or not a row was found.
      _cursor.close();
      _statement.release();
    }
  }
}
