/*
 * Stores and reads patient encounter location transfers in the patientencounterlocationtransfers
 * table, mapping each row to a PatientEncounterLocationTransferEntity and back. The constructor
 * compiles fixed SQL once into an insertion adapter, update and deletion adapters and three shared
 * statements, all bound to the same RoomDatabase. Write methods bind their arguments, run inside a
 * transaction that commits only if setTransactionSuccessful was reached, and then hand reusable
 * statements back. Read methods bind arguments to a pooled RoomSQLiteQuery, run it through DBUtil
 * and copy each cursor row column by column into a new entity, turning URI text and timestamps
 * back into objects with Converters. The uri column is the key for update, delete and fetchForUri,
 * while encounter_uri groups transfers by encounter.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEncounterLocationTransferEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete subclass of the abstract PatientEncounterLocationTransferDAO: it supplies bodies for
 * the declared queries and wraps the superclass's upsert methods in transactions.
 */
@SuppressWarnings("unchecked")
public final class PatientEncounterLocationTransferDAO_Impl extends PatientEncounterLocationTransferDAO {
  /**
   * Database that every adapter, shared statement and query in this class runs against; all
   * transactions begin and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the 19-column INSERT statement; created once in the constructor and reused by
   * insert.
   */
  private final EntityInsertionAdapter<PatientEncounterLocationTransferEntity> __insertionAdapterOfPatientEncounterLocationTransferEntity;

  /**
   * Deletes one row chosen by the entity's uri; used only by delete.
   */
  private final EntityDeletionOrUpdateAdapter<PatientEncounterLocationTransferEntity> __deletionAdapterOfPatientEncounterLocationTransferEntity;

  /**
   * Rewrites all 19 columns of the row whose uri equals the entity's uri; used only by update.
   */
  private final EntityDeletionOrUpdateAdapter<PatientEncounterLocationTransferEntity> __updateAdapterOfPatientEncounterLocationTransferEntity;

  /**
   * Reusable compiled statement that re-keys a row by replacing its uri and client_uuid; acquired
   * and released around each updateUri call.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  /**
   * Reusable compiled statement removing every transfer of one encounter.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteForEncounter;

  /**
   * Reusable compiled statement removing an encounter's transfers except those still referenced by
   * a row in synchronizationtasks.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteForEncounterWithNoSyncTasks;

  /**
   * Only stores the database and builds the adapter and statement objects; no SQL runs here, each
   * statement is compiled when first used.
   */
  public PatientEncounterLocationTransferDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientEncounterLocationTransferEntity = new EntityInsertionAdapter<PatientEncounterLocationTransferEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes parameter indexes 1 to 19 in bind below, so adding or moving
        // a column means changing both together. With OR ABORT a constraint violation fails this
        // statement and surfaces as an exception to insert.
        return "INSERT OR ABORT INTO `patientencounterlocationtransfers` (`uri`,`client_uuid`,`encounter_uri`,`transferdate`,`transferreason`,`fromdepartment`,`fromlocation1_uri`,`fromlocationinfo1`,`fromlocation2_uri`,`fromlocationinfo2`,`fromlocation3_uri`,`fromlocationinfo3`,`todepartment`,`tolocation1_uri`,`tolocationinfo1`,`tolocation2_uri`,`tolocationinfo2`,`tolocation3_uri`,`tolocationinfo3`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PatientEncounterLocationTransferEntity value) {
        final String _tmp;
        // Uri columns are stored as text from Converters.uriToString; whenever the conversion
        // gives null the column receives SQL NULL instead of a string.
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Plain string fields need no conversion; a null field is bound as NULL because bindString
        // does not take null.
        if (value.client_uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.client_uuid);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.encounter_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final Long _tmp_2;
        // The transfer date is stored as a Long timestamp from Converters.dateToTimestamp and
        // bound with bindLong, or as NULL when the conversion yields null.
        _tmp_2 = Converters.dateToTimestamp(value.transferdate);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        if (value.transferreason == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.transferreason);
        }
        if (value.fromdepartment == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fromdepartment);
        }
        // Slots 7 to 12 alternate a from-location Uri with its info text for locations 1, 2 and 3,
        // and slots 14 to 19 repeat the same pattern for the to-locations.
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.fromlocation1_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        if (value.fromlocationinfo1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.fromlocationinfo1);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.fromlocation2_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        if (value.fromlocationinfo2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.fromlocationinfo2);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.fromlocation3_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_5);
        }
        if (value.fromlocationinfo3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fromlocationinfo3);
        }
        if (value.todepartment == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.todepartment);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.tolocation1_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        if (value.tolocationinfo1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.tolocationinfo1);
        }
        final String _tmp_7;
        _tmp_7 = Converters.uriToString(value.tolocation2_uri);
        if (_tmp_7 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_7);
        }
        if (value.tolocationinfo2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.tolocationinfo2);
        }
        final String _tmp_8;
        _tmp_8 = Converters.uriToString(value.tolocation3_uri);
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_8);
        }
        if (value.tolocationinfo3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.tolocationinfo3);
        }
      }
    };
    this.__deletionAdapterOfPatientEncounterLocationTransferEntity = new EntityDeletionOrUpdateAdapter<PatientEncounterLocationTransferEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches only on uri. A null uri binds NULL, and uri = NULL is never true in SQL, so such
        // an entity deletes nothing.
        return "DELETE FROM `patientencounterlocationtransfers` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PatientEncounterLocationTransferEntity value) {
        final String _tmp;
        // Same Uri-to-text conversion as the insert, so the key compared here has the same form as
        // the key stored at insert time.
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfPatientEncounterLocationTransferEntity = new EntityDeletionOrUpdateAdapter<PatientEncounterLocationTransferEntity>(__db) {
      @Override
      public String createQuery() {
        // Twenty parameters: 1 to 19 carry the new column values and 20 is the key in the WHERE
        // clause. Both parameter 1 and parameter 20 come from the same entity's uri, so this
        // update can never change a row's uri; updateUri exists for that.
        return "UPDATE OR ABORT `patientencounterlocationtransfers` SET `uri` = ?,`client_uuid` = ?,`encounter_uri` = ?,`transferdate` = ?,`transferreason` = ?,`fromdepartment` = ?,`fromlocation1_uri` = ?,`fromlocationinfo1` = ?,`fromlocation2_uri` = ?,`fromlocationinfo2` = ?,`fromlocation3_uri` = ?,`fromlocationinfo3` = ?,`todepartment` = ?,`tolocation1_uri` = ?,`tolocationinfo1` = ?,`tolocation2_uri` = ?,`tolocationinfo2` = ?,`tolocation3_uri` = ?,`tolocationinfo3` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PatientEncounterLocationTransferEntity value) {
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
        _tmp_1 = Converters.uriToString(value.encounter_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final Long _tmp_2;
        // Same timestamp conversion as the insert, so a date written here reads back through
        // dateFromTimestamp in the fetch methods.
        _tmp_2 = Converters.dateToTimestamp(value.transferdate);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_2);
        }
        if (value.transferreason == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.transferreason);
        }
        if (value.fromdepartment == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fromdepartment);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.fromlocation1_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        if (value.fromlocationinfo1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.fromlocationinfo1);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.fromlocation2_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        if (value.fromlocationinfo2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.fromlocationinfo2);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.fromlocation3_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_5);
        }
        if (value.fromlocationinfo3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fromlocationinfo3);
        }
        if (value.todepartment == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.todepartment);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.tolocation1_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_6);
        }
        if (value.tolocationinfo1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.tolocationinfo1);
        }
        final String _tmp_7;
        _tmp_7 = Converters.uriToString(value.tolocation2_uri);
        if (_tmp_7 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_7);
        }
        if (value.tolocationinfo2 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.tolocationinfo2);
        }
        final String _tmp_8;
        _tmp_8 = Converters.uriToString(value.tolocation3_uri);
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_8);
        }
        if (value.tolocationinfo3 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.tolocationinfo3);
        }
        final String _tmp_9;
        // Parameter 20 binds value.uri a second time as the WHERE key. For an entity whose uri is
        // X, the row keyed X gets all nineteen columns overwritten, uri staying X; if no row has
        // key X nothing changes and update returns 0.
        _tmp_9 = Converters.uriToString(value.uri);
        if (_tmp_9 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_9);
        }
      }
    };
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes the key and client_uuid in one statement. Example: updateUri(B, "c1", A) turns
        // the row keyed A into a row keyed B with client_uuid "c1" and returns 1, or returns 0
        // when no row is keyed A.
        final String _query = "update patientencounterlocationtransfers set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForEncounter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every transfer of the encounter whatever its synchronization state;
        // deleteForEncounterWithNoSyncTasks is the filtered variant.
        final String _query = "delete from patientencounterlocationtransfers where encounter_uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForEncounterWithNoSyncTasks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The correlated subquery checks, for each candidate transfer, whether any
        // synchronizationtasks row has object_uri equal to that transfer's uri; only transfers
        // with none are deleted. Example: encounter E has T1 and T2 and a task refers to T2, so
        // only T1 goes and the call returns 1.
        final String _query = "delete from patientencounterlocationtransfers where encounter_uri = ? and not exists (select 1 from synchronizationtasks where object_uri = patientencounterlocationtransfers.uri)";
        return _query;
      }
    };
  }

  @Override
  public long insert(PatientEncounterLocationTransferEntity transfer) {
    // Fails fast if this blocking call is made from inside a Room suspending transaction, which
    // this synchronous path must not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the new row. If OR ABORT fires, the
      // exception skips setTransactionSuccessful, so the finally block rolls the transaction back.
      long _result = __insertionAdapterOfPatientEncounterLocationTransferEntity.insertAndReturnId(transfer);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only when setTransactionSuccessful ran first; on any exception it
      // rolls back, and running it in finally means the transaction is never left open.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PatientEncounterLocationTransferEntity transfer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, but this method throws it away, so deleting an
      // entity whose uri is absent completes silently.
      __deletionAdapterOfPatientEncounterLocationTransferEntity.handle(transfer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(PatientEncounterLocationTransferEntity transfer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The total starts at 0 and takes the count from handle, which is the number of rows whose
      // uri matched the entity's uri; 0 means nothing was updated.
      _total += __updateAdapterOfPatientEncounterLocationTransferEntity.handle(transfer);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(PatientEncounterLocationTransferEntity timedEvent) {
    // Runs the superclass's upsert inside a transaction on __db, so any writes it makes through
    // this database commit together; if it throws, setTransactionSuccessful is skipped and they
    // roll back.
    __db.beginTransaction();
    try {
      super.upsert(timedEvent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(List<? extends PatientEncounterLocationTransferEntity> timedEvents) {
    // Same wrapping for a list: one transaction covers the superclass's work for every element, so
    // an exception from any element undoes the writes made for the whole list.
    __db.beginTransaction();
    try {
      super.upsert(timedEvents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateUri(Uri newuri, String client_uuid, Uri olduri) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement when it is free, or a fresh one when another
    // caller holds it; it has to go back through release, done in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    // Arguments are bound in placeholder order: 1 is the new uri, 2 is client_uuid, 3 is the old
    // uri matched in the WHERE clause.
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(newuri);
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
    // The old uri goes through the same conversion as stored keys so the comparison matches; a
    // null olduri binds NULL and changes no rows.
    _tmp_1 = Converters.uriToString(olduri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    // Binding happens before the transaction opens; only the execution runs inside it, and the
    // statement is released after the transaction ends.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the UPDATE changed, which becomes the method's
      // result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  @Override
  public int deleteForEncounter(Uri encounterUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForEncounter.acquire();
    int _argIndex = 1;
    final String _tmp;
    // A null encounterUri, or one that converts to null, binds NULL; encounter_uri = NULL matches
    // nothing, so the delete removes no rows and returns 0.
    _tmp = Converters.uriToString(encounterUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      // The returned count is the number of transfers removed for this encounter; 0 is a normal
      // result when the encounter had none.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForEncounter.release(_stmt);
    }
  }

  @Override
  public int deleteForEncounterWithNoSyncTasks(Uri encounterUri) {
    __db.assertNotSuspendingTransaction();
    // Uses its own shared statement, so it can run alongside deleteForEncounter without either
    // waiting for the other's statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForEncounterWithNoSyncTasks.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounterUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      // Counts only the rows actually removed, so transfers kept back by a synchronization task
      // are not included in the result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForEncounterWithNoSyncTasks.release(_stmt);
    }
  }

  @Override
  public PatientEncounterLocationTransferEntity fetchForUri(Uri uri) {
    // Selects every column, which the column lookups below depend on by name.
    final String _sql = "select * from patientencounterlocationtransfers where uri = ?";
    // Takes a pooled query object sized for one argument; the finally block releases it back to
    // the pool after the cursor closes.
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
    // Runs the bound query directly on __db and returns a cursor over the matching rows; no
    // cancellation signal is passed, so the call cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before reading rows; a missing column throws
      // IllegalArgumentException instead of reading a wrong slot.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfTransferdate = CursorUtil.getColumnIndexOrThrow(_cursor, "transferdate");
      final int _cursorIndexOfTransferreason = CursorUtil.getColumnIndexOrThrow(_cursor, "transferreason");
      final int _cursorIndexOfFromdepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "fromdepartment");
      final int _cursorIndexOfFromlocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation1_uri");
      final int _cursorIndexOfFromlocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo1");
      final int _cursorIndexOfFromlocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation2_uri");
      final int _cursorIndexOfFromlocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo2");
      final int _cursorIndexOfFromlocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation3_uri");
      final int _cursorIndexOfFromlocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo3");
      final int _cursorIndexOfTodepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "todepartment");
      final int _cursorIndexOfTolocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation1_uri");
      final int _cursorIndexOfTolocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo1");
      final int _cursorIndexOfTolocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation2_uri");
      final int _cursorIndexOfTolocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo2");
      final int _cursorIndexOfTolocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation3_uri");
      final int _cursorIndexOfTolocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo3");
      final PatientEncounterLocationTransferEntity _result;
      // An empty result makes moveToFirst return false and the method return null. Only the first
      // row is read; the query has no ORDER BY, so if several rows shared a uri which one came
      // first would be unspecified.
      if (_cursor.moveToFirst()) {
        _result = new PatientEncounterLocationTransferEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        // isNull is checked before getLong so a stored NULL stays a null Long instead of becoming
        // a number such as 0.
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTransferdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTransferdate);
        }
        // Turns the stored timestamp back into the entity's date, the reverse of the
        // dateToTimestamp call used when writing.
        _result.transferdate = Converters.dateFromTimestamp(_tmp_1);
        _result.transferreason = _cursor.getString(_cursorIndexOfTransferreason);
        _result.fromdepartment = _cursor.getString(_cursorIndexOfFromdepartment);
        _result.fromlocation1_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation1Uri));
        _result.fromlocationinfo1 = _cursor.getString(_cursorIndexOfFromlocationinfo1);
        _result.fromlocation2_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation2Uri));
        _result.fromlocationinfo2 = _cursor.getString(_cursorIndexOfFromlocationinfo2);
        _result.fromlocation3_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation3Uri));
        _result.fromlocationinfo3 = _cursor.getString(_cursorIndexOfFromlocationinfo3);
        _result.todepartment = _cursor.getString(_cursorIndexOfTodepartment);
        _result.tolocation1_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation1Uri));
        _result.tolocationinfo1 = _cursor.getString(_cursorIndexOfTolocationinfo1);
        _result.tolocation2_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation2Uri));
        _result.tolocationinfo2 = _cursor.getString(_cursorIndexOfTolocationinfo2);
        _result.tolocation3_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation3Uri));
        _result.tolocationinfo3 = _cursor.getString(_cursorIndexOfTolocationinfo3);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even when row
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Uri fetchUriForClientUUID(String client_uuid) {
    // Only the uri column is selected, so the cursor has one column and index 0 below reads it.
    final String _sql = "select uri from patientencounterlocationtransfers where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null client_uuid binds NULL, which client_uuid = NULL never matches, so the method returns
    // null.
    if (client_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, client_uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      // Only the first matching row counts; with no rows the result is null, and with several the
      // one returned is not fixed by any ordering.
      if (_cursor.moveToFirst()) {
        final String _tmp;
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

  @Override
  public List<PatientEncounterLocationTransferEntity> fetchForEncounter(Uri encounterUri) {
    // Same column set as fetchForUri, but every matching row is kept instead of only the first.
    final String _sql = "select * from patientencounterlocationtransfers where encounter_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounterUri);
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
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfTransferdate = CursorUtil.getColumnIndexOrThrow(_cursor, "transferdate");
      final int _cursorIndexOfTransferreason = CursorUtil.getColumnIndexOrThrow(_cursor, "transferreason");
      final int _cursorIndexOfFromdepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "fromdepartment");
      final int _cursorIndexOfFromlocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation1_uri");
      final int _cursorIndexOfFromlocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo1");
      final int _cursorIndexOfFromlocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation2_uri");
      final int _cursorIndexOfFromlocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo2");
      final int _cursorIndexOfFromlocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation3_uri");
      final int _cursorIndexOfFromlocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo3");
      final int _cursorIndexOfTodepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "todepartment");
      final int _cursorIndexOfTolocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation1_uri");
      final int _cursorIndexOfTolocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo1");
      final int _cursorIndexOfTolocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation2_uri");
      final int _cursorIndexOfTolocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo2");
      final int _cursorIndexOfTolocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation3_uri");
      final int _cursorIndexOfTolocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo3");
      // The list is presized to the cursor's row count; a query with no matches returns an empty
      // list, never null.
      final List<PatientEncounterLocationTransferEntity> _result = new ArrayList<PatientEncounterLocationTransferEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and a
      // fresh entity is built for each.
      while (_cursor.moveToNext()) {
        final PatientEncounterLocationTransferEntity _item;
        _item = new PatientEncounterLocationTransferEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTransferdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTransferdate);
        }
        // Same NULL-preserving timestamp conversion as in fetchForUri.
        _item.transferdate = Converters.dateFromTimestamp(_tmp_1);
        _item.transferreason = _cursor.getString(_cursorIndexOfTransferreason);
        _item.fromdepartment = _cursor.getString(_cursorIndexOfFromdepartment);
        _item.fromlocation1_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation1Uri));
        _item.fromlocationinfo1 = _cursor.getString(_cursorIndexOfFromlocationinfo1);
        _item.fromlocation2_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation2Uri));
        _item.fromlocationinfo2 = _cursor.getString(_cursorIndexOfFromlocationinfo2);
        _item.fromlocation3_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation3Uri));
        _item.fromlocationinfo3 = _cursor.getString(_cursorIndexOfFromlocationinfo3);
        _item.todepartment = _cursor.getString(_cursorIndexOfTodepartment);
        _item.tolocation1_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation1Uri));
        _item.tolocationinfo1 = _cursor.getString(_cursorIndexOfTolocationinfo1);
        _item.tolocation2_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation2Uri));
        _item.tolocationinfo2 = _cursor.getString(_cursorIndexOfTolocationinfo2);
        _item.tolocation3_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation3Uri));
        _item.tolocationinfo3 = _cursor.getString(_cursorIndexOfTolocationinfo3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PatientEncounterLocationTransferEntity> fetchForEncounters(
      List<Uri> encounterUris) {
    // The SQL is assembled at call time because the number of placeholders in the IN list depends
    // on how many URIs were passed.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from patientencounterlocationtransfers where encounter_uri in (");
    // Calling size on a null list throws NullPointerException before any SQL is built.
    final int _inputSize = encounterUris.size();
    // Appends one comma-separated ? per URI. Example: three URIs produce "select * from
    // patientencounterlocationtransfers where encounter_uri in (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size because the IN list is the only source of
    // parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // URIs are bound in list order from index 1, each converted to text; one that converts to null
    // binds NULL, which never equals any encounter_uri inside IN, so it adds no rows.
    for (Uri _item : encounterUris) {
      final String _tmp;
      _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      // The index advances once per element so each URI lands in its own placeholder; the last one
      // is bound at index equal to the list size.
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfTransferdate = CursorUtil.getColumnIndexOrThrow(_cursor, "transferdate");
      final int _cursorIndexOfTransferreason = CursorUtil.getColumnIndexOrThrow(_cursor, "transferreason");
      final int _cursorIndexOfFromdepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "fromdepartment");
      final int _cursorIndexOfFromlocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation1_uri");
      final int _cursorIndexOfFromlocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo1");
      final int _cursorIndexOfFromlocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation2_uri");
      final int _cursorIndexOfFromlocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo2");
      final int _cursorIndexOfFromlocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation3_uri");
      final int _cursorIndexOfFromlocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo3");
      final int _cursorIndexOfTodepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "todepartment");
      final int _cursorIndexOfTolocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation1_uri");
      final int _cursorIndexOfTolocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo1");
      final int _cursorIndexOfTolocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation2_uri");
      final int _cursorIndexOfTolocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo2");
      final int _cursorIndexOfTolocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation3_uri");
      final int _cursorIndexOfTolocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo3");
      // Rows come back in whatever order SQLite returns them, not grouped by the order of
      // encounterUris, and an encounter with no transfers simply adds nothing.
      final List<PatientEncounterLocationTransferEntity> _result = new ArrayList<PatientEncounterLocationTransferEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PatientEncounterLocationTransferEntity _item_1;
        _item_1 = new PatientEncounterLocationTransferEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTransferdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTransferdate);
        }
        // Same NULL-preserving timestamp conversion as the other fetch methods.
        _item_1.transferdate = Converters.dateFromTimestamp(_tmp_1);
        _item_1.transferreason = _cursor.getString(_cursorIndexOfTransferreason);
        _item_1.fromdepartment = _cursor.getString(_cursorIndexOfFromdepartment);
        _item_1.fromlocation1_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation1Uri));
        _item_1.fromlocationinfo1 = _cursor.getString(_cursorIndexOfFromlocationinfo1);
        _item_1.fromlocation2_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation2Uri));
        _item_1.fromlocationinfo2 = _cursor.getString(_cursorIndexOfFromlocationinfo2);
        _item_1.fromlocation3_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation3Uri));
        _item_1.fromlocationinfo3 = _cursor.getString(_cursorIndexOfFromlocationinfo3);
        _item_1.todepartment = _cursor.getString(_cursorIndexOfTodepartment);
        _item_1.tolocation1_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation1Uri));
        _item_1.tolocationinfo1 = _cursor.getString(_cursorIndexOfTolocationinfo1);
        _item_1.tolocation2_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation2Uri));
        _item_1.tolocationinfo2 = _cursor.getString(_cursorIndexOfTolocationinfo2);
        _item_1.tolocation3_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation3Uri));
        _item_1.tolocationinfo3 = _cursor.getString(_cursorIndexOfTolocationinfo3);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PatientEncounterLocationTransferEntity> fetchForMedicalBusinessHavingLocalURI(
      Uri medicalbusinessUri) {
    // Joins each transfer to its encounter to filter on the encounter's medicalbusiness_uri;
    // transfers whose encounter_uri has no patientencounters row drop out of the inner join. The
    // LIKE keeps only keys starting with 'urn:uuid:', so 'urn:uuid:1234' is returned while a key
    // with another scheme is not. Selecting t.* keeps only transfer columns, so the name lookups
    // below find them.
    final String _sql = "select t.* from patientencounterlocationtransfers t join patientencounters enc on enc.uri = t.encounter_uri where enc.medicalbusiness_uri = ? and t.uri like 'urn:uuid:%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // A null business Uri binds NULL, so no encounter matches and the result is an empty list.
    _tmp = Converters.uriToString(medicalbusinessUri);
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
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfTransferdate = CursorUtil.getColumnIndexOrThrow(_cursor, "transferdate");
      final int _cursorIndexOfTransferreason = CursorUtil.getColumnIndexOrThrow(_cursor, "transferreason");
      final int _cursorIndexOfFromdepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "fromdepartment");
      final int _cursorIndexOfFromlocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation1_uri");
      final int _cursorIndexOfFromlocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo1");
      final int _cursorIndexOfFromlocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation2_uri");
      final int _cursorIndexOfFromlocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo2");
      final int _cursorIndexOfFromlocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocation3_uri");
      final int _cursorIndexOfFromlocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "fromlocationinfo3");
      final int _cursorIndexOfTodepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "todepartment");
      final int _cursorIndexOfTolocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation1_uri");
      final int _cursorIndexOfTolocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo1");
      final int _cursorIndexOfTolocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation2_uri");
      final int _cursorIndexOfTolocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo2");
      final int _cursorIndexOfTolocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocation3_uri");
      final int _cursorIndexOfTolocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "tolocationinfo3");
      // Filled row by row exactly as in fetchForEncounter, using the same column mapping.
      final List<PatientEncounterLocationTransferEntity> _result = new ArrayList<PatientEncounterLocationTransferEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PatientEncounterLocationTransferEntity _item;
        _item = new PatientEncounterLocationTransferEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTransferdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfTransferdate);
        }
        // Timestamp handling is identical to the other read methods, so a NULL date reads back as
        // null here too.
        _item.transferdate = Converters.dateFromTimestamp(_tmp_1);
        _item.transferreason = _cursor.getString(_cursorIndexOfTransferreason);
        _item.fromdepartment = _cursor.getString(_cursorIndexOfFromdepartment);
        _item.fromlocation1_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation1Uri));
        _item.fromlocationinfo1 = _cursor.getString(_cursorIndexOfFromlocationinfo1);
        _item.fromlocation2_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation2Uri));
        _item.fromlocationinfo2 = _cursor.getString(_cursorIndexOfFromlocationinfo2);
        _item.fromlocation3_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfFromlocation3Uri));
        _item.fromlocationinfo3 = _cursor.getString(_cursorIndexOfFromlocationinfo3);
        _item.todepartment = _cursor.getString(_cursorIndexOfTodepartment);
        _item.tolocation1_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation1Uri));
        _item.tolocationinfo1 = _cursor.getString(_cursorIndexOfTolocationinfo1);
        _item.tolocation2_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation2Uri));
        _item.tolocationinfo2 = _cursor.getString(_cursorIndexOfTolocationinfo2);
        _item.tolocation3_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfTolocation3Uri));
        _item.tolocationinfo3 = _cursor.getString(_cursorIndexOfTolocationinfo3);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally keeps both from leaking when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
