/*
 * Maps rows of the SQLite `prescriptions` table to and from PrescriptionEntity objects through
 * Room, implementing the abstract PrescriptionDAO. The constructor prepares insert, delete and
 * update adapters plus three shared single-purpose statements, and every later method reuses them
 * against the one RoomDatabase it was given. Each write binds its values, runs inside a
 * transaction that commits only if nothing threw, and then ends the transaction; reads bind their
 * arguments, run a query and copy each row into a new entity. Uri and Date fields go through
 * Converters in both directions, so the table stores them as text and as long timestamps.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete DAO whose writes and reads all go through the same database handle; it holds no
 * per-call state apart from the shared statements, which are acquired and released around each
 * use.
 */
public final class PrescriptionDAO_Impl extends PrescriptionDAO {
  /**
   * Database every adapter, shared statement and query in this class runs against; transactions
   * are begun and ended on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds the INSERT statement for one entity and binds its eleven columns; used only by insert.
   */
  private final EntityInsertionAdapter<PrescriptionEntity> __insertionAdapterOfPrescriptionEntity;

  /**
   * Deletes a single row whose `uri` matches the entity's uri; the other fields of the entity are
   * not read.
   */
  private final EntityDeletionOrUpdateAdapter<PrescriptionEntity> __deletionAdapterOfPrescriptionEntity;

  /**
   * Rewrites all eleven columns of the row whose `uri` equals the entity's own uri.
   */
  private final EntityDeletionOrUpdateAdapter<PrescriptionEntity> __updateAdapterOfPrescriptionEntity;

  /**
   * Reusable statement that moves a row to a new uri and client_uuid; acquired and released inside
   * updateUri.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  /**
   * Reusable statement that replaces only `document_uri` on one row, used by updateDocumentUri.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDocumentUri;

  /**
   * Reusable statement that deletes rows by uri, used by deleteForUri; it does the same job as the
   * deletion adapter but takes a bare Uri instead of an entity.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteForUri;

  /**
   * Only builds objects that hold SQL text and binding logic; no SQL runs here, so the constructor
   * does not touch the database file.
   */
  public PrescriptionDAO_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrescriptionEntity = new EntityInsertionAdapter<PrescriptionEntity>(__db) {
      @Override
      public String createQuery() {
        // Slot order here fixes the bind positions below: slot 1 is uri, slot 2 client_uuid, and
        // so on through slot 11 for document_uri. OR ABORT makes a constraint conflict throw
        // rather than replace or skip the row.
        return "INSERT OR ABORT INTO `prescriptions` (`uri`,`client_uuid`,`medicalbusiness_uri`,`prescriber_uri`,`patientaccount_uri`,`encounter_uri`,`pharmacy_uri`,`status_uri`,`usage_uri`,`datewritten`,`document_uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions must stay in step with the column list in createQuery; adding a column means
      // adding both a name there and a bind here.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final PrescriptionEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        // A null from the converter is bound as SQL NULL rather than passed to bindString, so an
        // entity with a null uri still binds without error.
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
        _tmp_2 = Converters.uriToString(value.prescriber_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.encounter_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.pharmacy_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.status_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = Converters.uriToString(value.usage_uri);
        if (_tmp_7 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_7);
        }
        // datewritten is the only non-text column: the Date is turned into a Long timestamp and
        // bound with bindLong, or as NULL when the converter yields null.
        final Long _tmp_8;
        _tmp_8 = Converters.dateToTimestamp(value.datewritten);
        if (_tmp_8 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = Converters.uriToString(value.document_uri);
        if (_tmp_9 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_9);
        }
      }
    };
    this.__deletionAdapterOfPrescriptionEntity = new EntityDeletionOrUpdateAdapter<PrescriptionEntity>(__db) {
      @Override
      public String createQuery() {
        // If the entity's uri converts to null, NULL is bound and `uri = NULL` is never true in
        // SQL, so no row is deleted.
        return "DELETE FROM `prescriptions` WHERE `uri` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final PrescriptionEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfPrescriptionEntity = new EntityDeletionOrUpdateAdapter<PrescriptionEntity>(__db) {
      @Override
      public String createQuery() {
        // Slots 1 to 11 set the columns and slot 12 feeds the WHERE clause. Both slot 1 and slot
        // 12 come from value.uri, so this update always finds the row by its current uri and can
        // never move it to a different one; updateUri does that instead.
        return "UPDATE OR ABORT `prescriptions` SET `uri` = ?,`client_uuid` = ?,`medicalbusiness_uri` = ?,`prescriber_uri` = ?,`patientaccount_uri` = ?,`encounter_uri` = ?,`pharmacy_uri` = ?,`status_uri` = ?,`usage_uri` = ?,`datewritten` = ?,`document_uri` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final PrescriptionEntity value) {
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
        _tmp_2 = Converters.uriToString(value.prescriber_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.encounter_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.pharmacy_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.status_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = Converters.uriToString(value.usage_uri);
        if (_tmp_7 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = Converters.dateToTimestamp(value.datewritten);
        if (_tmp_8 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = Converters.uriToString(value.document_uri);
        if (_tmp_9 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_9);
        }
        // Same value as slot 1; it selects the row to change. For an entity with uri X the
        // statement becomes SET uri = X … WHERE uri = X.
        final String _tmp_10;
        _tmp_10 = Converters.uriToString(value.uri);
        if (_tmp_10 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_10);
        }
      }
    };
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 3 picks the row and arguments 1 and 2 overwrite its uri and client_uuid; any
        // row whose uri is already argument 1 is left untouched by this statement.
        final String _query = "update prescriptions set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDocumentUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the new document_uri and argument 2 selects the row, which is the reverse
        // of the order of the Java parameters.
        final String _query = "update prescriptions set document_uri = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row with this uri and reports how many were removed.
        final String _query = "delete from prescriptions where uri = ?";
        return _query;
      }
    };
  }

  /**
   * Wraps the insert in its own transaction so a thrown conflict leaves the transaction unmarked
   * and it is rolled back when it ends.
   */
  @Override
  public long insert(final PrescriptionEntity prescription) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigns to the new row; the call throws instead of returning
      // when OR ABORT stops the insert.
      final long _result = __insertionAdapterOfPrescriptionEntity.insertAndReturnId(prescription);
      // Marking success only after the insert means any exception skips this line and
      // endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns nothing, so callers cannot tell whether a row with that uri existed; deleteForUri
   * returns the count instead.
   */
  @Override
  public void delete(final PrescriptionEntity prescription) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPrescriptionEntity.handle(prescription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows the adapter reports as changed, which is 0 when no row has the
   * entity's uri.
   */
  @Override
  public int update(final PrescriptionEntity prescription) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The counter starts at zero and takes the single adapter result; with one entity it holds
      // just that count.
      int _total = 0;
      _total += __updateAdapterOfPrescriptionEntity.handle(prescription);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base class's upsert for one entity inside one transaction, so all the reads and
   * writes it makes commit together or not at all.
   */
  @Override
  public void upsert(final PrescriptionEntity prescription) {
    __db.beginTransaction();
    try {
      super.upsert(prescription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base class's list upsert inside a single transaction, so an exception for any element
   * rolls back the work already done for earlier elements.
   */
  @Override
  public void upsert(final List<? extends PrescriptionEntity> prescriptions) {
    __db.beginTransaction();
    try {
      super.upsert(prescriptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Re-keys one row: the row whose uri equals mbox_uri gets local_uri as its uri and client_uuid
   * as its client_uuid. Returns the number of rows changed, 0 if mbox_uri matches nothing or
   * converts to null.
   */
  @Override
  public int updateUri(final Uri local_uri, final String client_uuid, final Uri mbox_uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(local_uri);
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
    _tmp_1 = Converters.uriToString(mbox_uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    // Binding happens before the transaction begins; only the execution itself is inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of rows the UPDATE touched, which becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release runs in the finally block so the shared statement is handed back even when
      // execution throws; skipping it would stop later calls from reusing the statement.
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  /**
   * Sets the document_uri of the row whose uri is rx_uri; a null document_uri is stored as NULL,
   * which clears the column.
   */
  @Override
  public void updateDocumentUri(final Uri rx_uri, final Uri document_uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDocumentUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(document_uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(rx_uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // The changed-row count is discarded, so callers cannot see whether rx_uri matched a row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDocumentUri.release(_stmt);
    }
  }

  /**
   * Returns how many rows were removed; a uri that converts to null binds NULL and removes
   * nothing, since `uri = NULL` never matches.
   */
  @Override
  public int deleteForUri(final Uri uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForUri.acquire();
    int _argIndex = 1;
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
      __preparedStmtOfDeleteForUri.release(_stmt);
    }
  }

  /**
   * Counts rows matching both a status and an encounter. Either argument converting to null binds
   * NULL, and the equality then never holds, so the count is 0.
   */
  @Override
  public int countForStatusAndEncounter(final Uri status_uri, final Uri encounter_uri) {
    final String _sql = "select count(*) from prescriptions where status_uri = ? and encounter_uri = ?";
    // Acquires a query with room for two bound arguments, matching the two placeholders in the
    // SQL; it is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(status_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(encounter_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row, so the 0 branch only guards against an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every prescription for one encounter, in no stated order since the SQL has no ORDER
   * BY; an encounter with no rows gives an empty list, never null.
   */
  @Override
  public List<PrescriptionEntity> fetchForEncounter(final Uri encounter_uri) {
    final String _sql = "select * from prescriptions where encounter_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounter_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query rather than per row; a missing
      // column throws here before any row is read.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrescriberUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriber_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfPharmacyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pharmacy_uri");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfUsageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "usage_uri");
      final int _cursorIndexOfDatewritten = CursorUtil.getColumnIndexOrThrow(_cursor, "datewritten");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      // The list is sized from the cursor's row count so adding every row needs no regrowth.
      final List<PrescriptionEntity> _result = new ArrayList<PrescriptionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PrescriptionEntity _item;
        _item = new PrescriptionEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrescriberUri);
        _item.prescriber_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item.encounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfPharmacyUri);
        _item.pharmacy_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfUsageUri);
        _item.usage_uri = Converters.uriFromString(_tmp_8);
        final Long _tmp_9;
        // getLong cannot report NULL, so the null check comes first and a NULL column becomes a
        // null Long and then whatever dateFromTimestamp returns for null.
        if (_cursor.isNull(_cursorIndexOfDatewritten)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfDatewritten);
        }
        _item.datewritten = Converters.dateFromTimestamp(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDocumentUri);
        _item.document_uri = Converters.uriFromString(_tmp_10);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns prescriptions for any encounter in the list. The list must not be null, because size()
   * is called on it before anything else.
   */
  @Override
  public List<PrescriptionEntity> fetchForEncounters(final List<Uri> encounter_uris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from prescriptions where encounter_uri in (");
    final int _inputSize = encounter_uris.size();
    // One placeholder per element: for three URIs the SQL ends with `in (?,?,?)` and the argument
    // count is 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in list order starting at position 1, so the Nth URI fills the Nth
    // placeholder; duplicate URIs only repeat a placeholder and do not duplicate result rows.
    for (Uri _item : encounter_uris) {
      final String _tmp;
      _tmp = Converters.uriToString(_item);
      // A URI converting to null binds NULL, which never matches in an IN list, so it adds no
      // rows.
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
      final int _cursorIndexOfPrescriberUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriber_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfPharmacyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pharmacy_uri");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfUsageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "usage_uri");
      final int _cursorIndexOfDatewritten = CursorUtil.getColumnIndexOrThrow(_cursor, "datewritten");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      final List<PrescriptionEntity> _result = new ArrayList<PrescriptionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PrescriptionEntity _item_1;
        _item_1 = new PrescriptionEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrescriberUri);
        _item_1.prescriber_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item_1.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item_1.encounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfPharmacyUri);
        _item_1.pharmacy_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfStatusUri);
        _item_1.status_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfUsageUri);
        _item_1.usage_uri = Converters.uriFromString(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfDatewritten)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfDatewritten);
        }
        _item_1.datewritten = Converters.dateFromTimestamp(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDocumentUri);
        _item_1.document_uri = Converters.uriFromString(_tmp_10);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single prescription by its uri and returns null when no row matches.
   */
  @Override
  public PrescriptionEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from prescriptions where uri = ?";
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
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrescriberUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriber_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfPharmacyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pharmacy_uri");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfUsageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "usage_uri");
      final int _cursorIndexOfDatewritten = CursorUtil.getColumnIndexOrThrow(_cursor, "datewritten");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      final PrescriptionEntity _result;
      // Only the first row is read; any further rows with the same uri are ignored.
      if (_cursor.moveToFirst()) {
        _result = new PrescriptionEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp_1);
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _result.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrescriberUri);
        _result.prescriber_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _result.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEncounterUri);
        _result.encounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfPharmacyUri);
        _result.pharmacy_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfStatusUri);
        _result.status_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfUsageUri);
        _result.usage_uri = Converters.uriFromString(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfDatewritten)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfDatewritten);
        }
        _result.datewritten = Converters.dateFromTimestamp(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDocumentUri);
        _result.document_uri = Converters.uriFromString(_tmp_10);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the uri of a row with the given client_uuid, or null when none matches; a null
   * clientUUID binds NULL and therefore never matches.
   */
  @Override
  public Uri fetchUriForClientUUID(final String clientUUID) {
    final String _sql = "select uri from prescriptions where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientUUID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      // With several matching rows the first one returned is used, and without ORDER BY which one
      // that is is not fixed.
      if (_cursor.moveToFirst()) {
        final String _tmp;
        // The query selects the uri column alone, so it is read by position 0 rather than by name.
        _tmp = _cursor.getString(0);
        _result = Converters.uriFromString(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists uris of the encounter's prescriptions that have at least one row in
   * `synchronizationtasks` whose object_uri equals the prescription uri.
   */
  @Override
  public List<Uri> fetchUrisForEncounterWithPendingSynchronizationTasks(
      final Uri encounter_uri) {
    // An inner join, so prescriptions without a task row are left out, and one with two matching
    // task rows appears twice since there is no DISTINCT.
    final String _sql = "select p.uri from prescriptions p join synchronizationtasks t on t.object_uri = p.uri where p.encounter_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounter_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Uri> _result = new ArrayList<Uri>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Uri _item;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(0);
        _item = Converters.uriFromString(_tmp_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows of one medical business whose uri starts with the text `urn:uuid:`; an empty
   * list when none match.
   */
  @Override
  public List<PrescriptionEntity> fetchForMedicalBusinessHavingLocalURI(
      final Uri medicalbusiness_uri) {
    // In LIKE, % matches any run of characters, so only the prefix is checked; SQLite's LIKE also
    // ignores the case of ASCII letters by default.
    final String _sql = "select * from prescriptions where medicalbusiness_uri = ? and uri like 'urn:uuid:%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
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
      final int _cursorIndexOfPrescriberUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriber_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfPharmacyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "pharmacy_uri");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfUsageUri = CursorUtil.getColumnIndexOrThrow(_cursor, "usage_uri");
      final int _cursorIndexOfDatewritten = CursorUtil.getColumnIndexOrThrow(_cursor, "datewritten");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      // Rows are built the same way as in fetchForEncounter, so a column added to the entity must
      // be read here, in fetchForEncounter, in fetchForEncounters and in fetchForUri.
      final List<PrescriptionEntity> _result = new ArrayList<PrescriptionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PrescriptionEntity _item;
        _item = new PrescriptionEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrescriberUri);
        _item.prescriber_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item.encounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfPharmacyUri);
        _item.pharmacy_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfUsageUri);
        _item.usage_uri = Converters.uriFromString(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfDatewritten)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfDatewritten);
        }
        _item.datewritten = Converters.dateFromTimestamp(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDocumentUri);
        _item.document_uri = Converters.uriFromString(_tmp_10);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
