/*
 * Stores and queries patient accounts in a Room database. Each method binds its arguments into SQL
 * on the patientaccounts table, joining patientencounters, patientappointments, patientprofiles or
 * invoices where a filter needs them, and maps cursor rows back into PatientAccountEntity objects.
 * Uri and Date values pass through the Converters helpers, and the nullable Boolean active is
 * stored as 0 or 1. Writes run inside a transaction on the one shared database handle; reusable
 * single statements are acquired before and released after each call. Every query releases its
 * cursor and pooled statement in a finally block, and each paged list has a count method with the
 * same filters so a caller can size its pages.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAccountEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Concrete DAO over one database handle. The constructor builds the insert, delete and update
 * adapters and seven reusable UPDATE statements once and keeps them in final fields. Query methods
 * need no shared state beyond the handle: each one takes a fresh RoomSQLiteQuery from Room's pool
 * and returns it before leaving.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientAccountDAO_Impl extends PatientAccountDAO {
  // Handle used by every method for transactions and cursors. The adapters and shared statements
  // below are built on this same instance, so their writes join any transaction a caller has
  // already opened on it.
  private final RoomDatabase __db;

  // Holds the twelve-column INSERT and the code that binds an entity into it, so insert only
  // supplies the entity.
  private final EntityInsertionAdapter<PatientAccountEntity> __insertionAdapterOfPatientAccountEntity;

  // Deletes by uri alone; no other field of the passed entity takes part in matching.
  private final EntityDeletionOrUpdateAdapter<PatientAccountEntity> __deletionAdapterOfPatientAccountEntity;

  // Rewrites all twelve columns of the row whose uri equals the entity's uri.
  private final EntityDeletionOrUpdateAdapter<PatientAccountEntity> __updateAdapterOfPatientAccountEntity;

  // Each SharedSQLiteStatement wraps one fixed UPDATE text. A method acquires it, binds its
  // placeholders, executes it and releases it, so the compiled statement can be reused by the next
  // call of that method.
  private final SharedSQLiteStatement __preparedStmtOfClearActiveEncounterUri;

  // Points one account at a given active encounter, or at NULL.
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveEncounterUri;

  // Re-keys a row: the only statement here that writes a new value into the uri column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  // Replaces the record number of one account, matched by uri.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRecordNumber;

  // Writes the EHR tag to every row that has a given business and patient pair.
  private final SharedSQLiteStatement __preparedStmtOfUpdateETagForEHR;

  // Writes the documents tag of one account, matched by uri.
  private final SharedSQLiteStatement __preparedStmtOfUpdateETagForDocuments;

  // Writes the invoices tag of one account, matched by uri.
  private final SharedSQLiteStatement __preparedStmtOfUpdateETagForInvoices;

  // Only builds the adapters and statement holders. Nothing is read or written until a method
  // runs, so constructing the DAO costs no database work.
  public PatientAccountDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientAccountEntity = new EntityInsertionAdapter<PatientAccountEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflict with a table constraint abort this one statement and surface
        // as an exception, which insert's finally block turns into a rollback. The column order
        // written here fixes the parameter numbers that bind uses below, so the two must be
        // changed together.
        return "INSERT OR ABORT INTO `patientaccounts` (`uri`,`client_uuid`,`medicalbusiness_uri`,`patient_uri`,`activeencounter_uri`,`active`,`recordnumber`,`ipdrecordnumber`,`createdate`,`ehr_etag`,`documents_etag`,`invoices_etag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientAccountEntity value) {
        // Parameter 1 is the account uri converted to text. When the converter yields null the
        // column receives SQL NULL instead of a string.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Plain string columns are bound unchanged, with NULL standing for a null field.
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
        final String _tmp_3 = Converters.uriToString(value.activeencounter_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        // active is a nullable Boolean stored as an integer: true becomes 1, false becomes 0 and
        // null stays NULL. All three states survive a round trip, because the fetch methods read
        // NULL back as null and any non-zero value as true.
        final Integer _tmp_4;
        if (value.active == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.active ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_4);
        }
        if (value.recordnumber == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.recordnumber);
        }
        if (value.ipdrecordnumber == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ipdrecordnumber);
        }
        // createdate is stored as the Long from Converters.dateToTimestamp, or NULL when that
        // yields null. The fetch methods reverse this through dateFromTimestamp.
        final Long _tmp_5 = Converters.dateToTimestamp(value.createdate);
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_5);
        }
        if (value.ehr_etag == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ehr_etag);
        }
        if (value.documents_etag == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.documents_etag);
        }
        if (value.invoices_etag == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.invoices_etag);
        }
      }
    };
    this.__deletionAdapterOfPatientAccountEntity = new EntityDeletionOrUpdateAdapter<PatientAccountEntity>(__db) {
      @Override
      public String createQuery() {
        // Matching is on uri only. A null uri binds NULL, and since uri = NULL never holds in SQL,
        // such a delete removes nothing.
        return "DELETE FROM `patientaccounts` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientAccountEntity value) {
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    // Binds the same twelve values as the insert adapter, plus the key again for the WHERE clause.
    this.__updateAdapterOfPatientAccountEntity = new EntityDeletionOrUpdateAdapter<PatientAccountEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, and update's finally block then rolls back.
        // Parameter 13 repeats the entity's uri as the row key. The same value is also written
        // into the uri column, so this statement can never change a row's uri; updateUri does
        // that.
        return "UPDATE OR ABORT `patientaccounts` SET `uri` = ?,`client_uuid` = ?,`medicalbusiness_uri` = ?,`patient_uri` = ?,`activeencounter_uri` = ?,`active` = ?,`recordnumber` = ?,`ipdrecordnumber` = ?,`createdate` = ?,`ehr_etag` = ?,`documents_etag` = ?,`invoices_etag` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientAccountEntity value) {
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
        final String _tmp_3 = Converters.uriToString(value.activeencounter_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.active == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.active ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_4);
        }
        if (value.recordnumber == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.recordnumber);
        }
        if (value.ipdrecordnumber == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.ipdrecordnumber);
        }
        final Long _tmp_5 = Converters.dateToTimestamp(value.createdate);
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_5);
        }
        if (value.ehr_etag == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.ehr_etag);
        }
        if (value.documents_etag == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.documents_etag);
        }
        if (value.invoices_etag == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.invoices_etag);
        }
        // Same converted uri as parameter 1; here it selects the row to rewrite.
        final String _tmp_6 = Converters.uriToString(value.uri);
        if (_tmp_6 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_6);
        }
      }
    };
    this.__preparedStmtOfClearActiveEncounterUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the link on all accounts that point at the given encounter, not on one account
        // only.
        final String _query = "update patientaccounts set activeencounter_uri = null where activeencounter_uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateActiveEncounterUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order: the new active encounter first, then the account uri.
        final String _query = "update patientaccounts set activeencounter_uri = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes the key column itself, together with client_uuid, on the row that currently
        // holds the old uri.
        final String _query = "update patientaccounts set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRecordNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update patientaccounts set recordnumber = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateETagForEHR = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the business and patient pair rather than on uri, so every account row
        // carrying that pair gets the same tag.
        final String _query = "update patientaccounts set ehr_etag = ? where medicalbusiness_uri = ? and patient_uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateETagForDocuments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches by account uri, so a call affects one account's row.
        final String _query = "update patientaccounts set documents_etag = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateETagForInvoices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update patientaccounts set invoices_etag = ? where uri = ?";
        return _query;
      }
    };
  }

  // Returns the SQLite row id that insertAndReturnId reports for the new row. The insert runs in
  // its own transaction, or joins one the caller already holds. If the adapter throws, for example
  // on an OR ABORT conflict, setTransactionSuccessful is skipped and endTransaction rolls the
  // write back before the exception leaves.
  @Override
  public long insert(final PatientAccountEntity patientAccount) {
    // Room's guard against making this blocking call from inside a suspending transaction; it
    // throws when that is the case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPatientAccountEntity.insertAndReturnId(patientAccount);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose uri equals the entity's uri. The count of deleted rows is discarded, so
  // deleting an absent account does nothing and reports nothing.
  @Override
  public void delete(final PatientAccountEntity patientAccount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPatientAccountEntity.handle(patientAccount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the UPDATE changed: the number of rows whose uri matched, and 0 when
  // none did. A caller can use 0 to decide to insert instead.
  @Override
  public int update(final PatientAccountEntity patientAccount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the changed-row count for this entity; the running total starts at 0, so a
      // missing row gives 0.
      _total += __updateAdapterOfPatientAccountEntity.handle(patientAccount);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class's upsert inside one transaction, so all of its database steps commit
  // together or are rolled back together if it throws. Unlike the other writes in this class it
  // does not call assertNotSuspendingTransaction first.
  @Override
  public void upsert(final PatientAccountEntity patientAccount) {
    __db.beginTransaction();
    try {
      super.upsert(patientAccount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the whole list in one transaction. If the base method throws partway through,
  // endTransaction runs without success and the entries already written during this call are
  // rolled back with the rest.
  @Override
  public void upsert(final List<? extends PatientAccountEntity> patientAccounts) {
    __db.beginTransaction();
    try {
      super.upsert(patientAccounts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets activeencounter_uri to NULL on every account that points at the given encounter. A null
  // argument binds NULL, and activeencounter_uri = NULL matches no row, so nothing is cleared.
  @Override
  public void clearActiveEncounterUri(final Uri activeEncounterUri) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins; binding only fills
    // placeholders and does not touch the table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearActiveEncounterUri.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(activeEncounterUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // The update runs in its own transaction, or joins one the caller already holds on __db.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release follows endTransaction inside finally, so the shared statement is handed back even
      // when executeUpdateDelete throws and the next call can reuse it.
      __preparedStmtOfClearActiveEncounterUri.release(_stmt);
    }
  }

  // Binding follows the placeholder order in the SQL, not the parameter order: the new active
  // encounter goes to index 1 and the account uri to index 2. Passing null as activeEncounterUri
  // writes NULL, which clears the link for that one account only.
  @Override
  public void updateActiveEncounterUri(final Uri uri, final Uri activeEncounterUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveEncounterUri.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(activeEncounterUri);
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
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateActiveEncounterUri.release(_stmt);
    }
  }

  // Returns the number of rows re-keyed, 0 when no row holds currentUri. Only this table changes:
  // values in other tables that name the account, such as the patientaccount_uri columns joined by
  // the queries below, keep the old uri unless they are updated separately, and those joins match
  // on the stored text.
  @Override
  public int updateUri(final Uri newUri, final String client_uuid, final Uri currentUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    // Three placeholders in order: new uri, new client_uuid, current uri.
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(newUri);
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
    final String _tmp_1 = Converters.uriToString(currentUri);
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
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  // Returns the number of rows changed. A null recordNumber stores NULL, after which that account
  // is skipped by fetchRecordNumberForMostRecentlyCreatedPatientAccount and never found by
  // existsForRecordNumber or fetchForRecordNumber.
  @Override
  public int updateRecordNumber(final Uri uri, final String recordNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRecordNumber.acquire();
    int _argIndex = 1;
    if (recordNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, recordNumber);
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
      __preparedStmtOfUpdateRecordNumber.release(_stmt);
    }
  }

  // Returns how many account rows carry the business and patient pair; each receives the same tag.
  // A null etag stores NULL, which fetchETagForEHR later returns exactly as it does for a missing
  // row.
  @Override
  public int updateETagForEHR(final String etag, final Uri medicalbusinessUri,
      final Uri patientUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateETagForEHR.acquire();
    // Placeholder order: etag, then business uri, then patient uri.
    int _argIndex = 1;
    if (etag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, etag);
    }
    _argIndex = 2;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 3;
    final String _tmp_1 = Converters.uriToString(patientUri);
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
      __preparedStmtOfUpdateETagForEHR.release(_stmt);
    }
  }

  // Keyed by account uri. A result of 0 means no account has that uri, which tells a missing row
  // apart from a stored tag.
  @Override
  public int updateETagForDocuments(final String etag, final Uri patientAccountUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateETagForDocuments.acquire();
    int _argIndex = 1;
    if (etag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, etag);
    }
    _argIndex = 2;
    final String _tmp = Converters.uriToString(patientAccountUri);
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
      __preparedStmtOfUpdateETagForDocuments.release(_stmt);
    }
  }

  // Same shape as updateETagForDocuments but for the invoices tag. Returns 0 when the account does
  // not exist; a null etag stores NULL.
  @Override
  public int updateETagForInvoices(final String etag, final Uri patientAccountUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateETagForInvoices.acquire();
    int _argIndex = 1;
    if (etag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, etag);
    }
    _argIndex = 2;
    final String _tmp = Converters.uriToString(patientAccountUri);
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
      __preparedStmtOfUpdateETagForInvoices.release(_stmt);
    }
  }

  // Returns the account with the given uri, or null when there is none. A null argument binds NULL
  // and also yields null, since uri = NULL matches no row.
  @Override
  public PatientAccountEntity fetchForUri(final Uri patientAccountUri) {
    final String _sql = "select * from patientaccounts where uri = ?";
    // Takes a query object from Room's shared pool with one argument slot; release in finally
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patientAccountUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag leaves the cursor uncopied and the null leaves the query without a
    // cancellation signal; the cursor is read directly and closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws when the select * result lacks a column, so a table without one of these twelve
      // columns fails here rather than filling fields from the wrong positions.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final PatientAccountEntity _result;
      // Only the first row is read; moveToFirst is false on an empty result, which gives null.
      if(_cursor.moveToFirst()) {
        _result = new PatientAccountEntity();
        // A NULL text column comes back from getString as null, and each Uri field then holds
        // whatever uriFromString returns for null.
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _result.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        // active is read through Integer so SQL NULL stays null. Otherwise 0 maps to false and any
        // other value to true: a stored 1 and a stored 2 both give true.
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_2;
        if (_tmp_1 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_1 != 0;
        }
        _result.active = _tmp_2;
        _result.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _result.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        // getLong returns a primitive and cannot report NULL, so isNull is checked first and
        // dateFromTimestamp receives null for a missing date.
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _result.createdate = Converters.dateFromTimestamp(_tmp_3);
        _result.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _result.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _result.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports whether the business already has an account with this record number. count(*) > 0
  // evaluates to 0 or 1 in SQLite and is read as an int compared with 0. A null record number or
  // business binds NULL, and since equality with NULL never holds, the result is then false.
  @Override
  public boolean existsForRecordNumber(final String recordnumber, final Uri medicalbusinessUri) {
    final String _sql = "select count(*) > 0 from patientaccounts where recordnumber = ? and medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (recordnumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordnumber);
    }
    _argIndex = 2;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(0);
        _result = _tmp_1 != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same row mapping as fetchForUri, keyed by record number within one business. The query has no
  // ORDER BY, so when several rows share the pair, which one comes first is up to SQLite.
  @Override
  public PatientAccountEntity fetchForRecordNumber(final String recordnumber,
      final Uri medicalbusinessUri) {
    final String _sql = "select * from patientaccounts where recordnumber = ? and medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Record number at index 1, business uri at index 2, as in the SQL text.
    int _argIndex = 1;
    if (recordnumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, recordnumber);
    }
    _argIndex = 2;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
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
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final PatientAccountEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new PatientAccountEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _result.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_2;
        if (_tmp_1 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_1 != 0;
        }
        _result.active = _tmp_2;
        _result.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _result.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _result.createdate = Converters.dateFromTimestamp(_tmp_3);
        _result.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _result.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _result.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only the uri column of the first row whose client_uuid matches, or null when none
  // does. If a client_uuid occurs on several rows, the query does not define which row supplies
  // the result.
  @Override
  public Uri fetchUriForClientUUID(final String client_uuid) {
    final String _sql = "select uri from patientaccounts where client_uuid = ?";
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

  // Returns the accounts owning any of the given encounters. DISTINCT collapses an account reached
  // through several listed encounters into one entity. The join uses the encounter's
  // patientaccount_uri, not the account's activeencounter_uri, so any encounter of the account
  // counts, active or not.
  @Override
  public List<PatientAccountEntity> fetchForEncounterUris(final List<Uri> encounterUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select distinct ");
    _stringBuilder.append("a.*");
    _stringBuilder.append(" from patientaccounts a join patientencounters e on e.patientaccount_uri = a.uri and e.uri in (");
    // The IN list is built at call time: appendPlaceholders writes one '?' per element, so three
    // uris give 'in (?,?,?)'. With an empty list the SQL ends in 'in ()', which SQLite accepts and
    // which matches nothing, giving an empty result.
    final int _inputSize = encounterUris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The fixed part of the query has no placeholders, so the argument count is just the list
    // size. That size is also the number of host parameters, so it is bounded by SQLite's limit on
    // parameters per statement.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements are bound in list order from index 1. A null element, or one whose converter yields
    // null, binds NULL and matches no encounter.
    for (Uri _item : encounterUris) {
      final String _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      // The list is presized to the cursor's row count. Rows arrive in whatever order SQLite
      // produces, since the query has no ORDER BY.
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item_1;
        _item_1 = new PatientAccountEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item_1.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_2;
        if (_tmp_1 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_1 != 0;
        }
        _item_1.active = _tmp_2;
        _item_1.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item_1.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item_1.createdate = Converters.dateFromTimestamp(_tmp_3);
        _item_1.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item_1.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item_1.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same IN-list construction as fetchForEncounterUris, joined through
  // patientappointments.patientaccount_uri. An account with two of the listed appointments is
  // returned once because of DISTINCT; an empty list yields an empty result.
  @Override
  public List<PatientAccountEntity> fetchForAppointmentUris(final List<Uri> appointmentUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select distinct ");
    _stringBuilder.append("a.*");
    _stringBuilder.append(" from patientaccounts a join patientappointments appt on appt.patientaccount_uri = a.uri and appt.uri in (");
    final int _inputSize = appointmentUris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Uri _item : appointmentUris) {
      final String _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item_1;
        _item_1 = new PatientAccountEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item_1.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_2;
        if (_tmp_1 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_1 != 0;
        }
        _item_1.active = _tmp_2;
        _item_1.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item_1.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item_1.createdate = Converters.dateFromTimestamp(_tmp_3);
        _item_1.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item_1.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item_1.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same pattern against the invoices table: each account that owns at least one of the listed
  // invoices, once, in no set order. Invoice uris not found in the invoices table contribute
  // nothing.
  @Override
  public List<PatientAccountEntity> fetchForInvoiceUris(final List<Uri> invoiceUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select distinct ");
    _stringBuilder.append("a.*");
    _stringBuilder.append(" from patientaccounts a join invoices i on i.patientaccount_uri = a.uri and i.uri in (");
    final int _inputSize = invoiceUris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Uri _item : invoiceUris) {
      final String _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item_1;
        _item_1 = new PatientAccountEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item_1.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_2;
        if (_tmp_1 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_1 != 0;
        }
        _item_1.active = _tmp_2;
        _item_1.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item_1.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item_1.createdate = Converters.dateFromTimestamp(_tmp_3);
        _item_1.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item_1.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item_1.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a business's accounts whose uri text starts with 'urn:uuid:'. SQLite's LIKE ignores
  // ASCII case by default, so a prefix written in capitals matches as well. The pattern is part of
  // the SQL text, so the statement has one argument slot, for the business.
  @Override
  public List<PatientAccountEntity> fetchForMedicalBusinessHavingLocalURI(
      final Uri medicalbusinessUri) {
    final String _sql = "select * from patientaccounts where medicalbusiness_uri = ? and uri like 'urn:uuid:%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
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
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_2;
        if (_tmp_1 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_1 != 0;
        }
        _item.active = _tmp_2;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_3);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of a business's accounts where the search term occurs in the profile name,
  // given name, surname or phone, or in either record number. The term is placed between '%'
  // wildcards by SQL concatenation, so a '%' or '_' inside it also acts as a wildcard. Only
  // accounts with a joined patientprofiles row can appear, and an account with several matching
  // profile rows appears once per such row.
  @Override
  public List<PatientAccountEntity> pageForSearchTerm(final Uri medicalbusinessUri,
      final String searchTerm, final int offset, final int limit) {
    final String _sql = "select a.* from patientaccounts a join patientprofiles p on p.patientaccount_uri = a.uri where a.medicalbusiness_uri = ? and (lower(p.name) like '%' || ? || '%' or lower(a.recordnumber) like '%' || ? || '%' or lower(a.ipdrecordnumber) like '%' || ? || '%' or lower(p.givenname) like '%' || ? || '%' or lower(p.surname) like '%' || ? || '%' or p.phone1 like '%' || ? || '%') order by p.surname limit ? offset ?";
    // Nine placeholders in textual order: business, the six copies of the term, then limit and
    // offset.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 9);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The same term is bound into all six places. A null term makes each concatenation NULL and
    // each LIKE unknown, so the page is empty.
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 3;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 4;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 5;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 6;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 7;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 8;
    // LIMIT precedes OFFSET in the SQL, so limit goes to index 8 and offset to index 9 even though
    // the method receives offset first. With offset 40 and limit 20 the page holds rows 41 to 60
    // in surname order. Rows with equal surnames have no defined order between them.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 9;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_2;
        if (_tmp_1 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_1 != 0;
        }
        _item.active = _tmp_2;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_3);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts joined rows with the same filter as pageForSearchTerm, without ordering or paging, so
  // an account with several matching profile rows is counted once per row, just as the page lists
  // it. Seven placeholders: business, then six copies of the term.
  @Override
  public Integer countForSearchTerm(final Uri medicalbusinessUri, final String searchTerm) {
    final String _sql = "select count(*) from patientaccounts a join patientprofiles p on p.patientaccount_uri = a.uri where a.medicalbusiness_uri = ? and (lower(p.name) like '%' || ? || '%' or lower(a.recordnumber) like '%' || ? || '%' or lower(a.ipdrecordnumber) like '%' || ? || '%' or lower(p.givenname) like '%' || ? || '%' or lower(p.surname) like '%' || ? || '%' or p.phone1 like '%' || ? || '%')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 3;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 4;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 5;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 6;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    _argIndex = 7;
    if (searchTerm == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchTerm);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // The Integer stays null when the cursor is empty or the column is NULL; otherwise getInt
      // reads the count.
      if(_cursor.moveToFirst()) {
        final Integer _tmp_1;
        if (_cursor.isNull(0)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(0);
        }
        _result = _tmp_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The inner join on activeencounter_uri keeps only accounts whose active encounter exists in
  // patientencounters; a NULL link or a link to a missing encounter drops the account. Pages are
  // ordered by that encounter's starttime ascending, earliest start first.
  @Override
  public List<PatientAccountEntity> pageWithActiveEncounters(final Uri medicalbusinessUri,
      final int offset, final int limit) {
    final String _sql = "select a.* from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri where a.medicalbusiness_uri = ? order by e.starttime limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // limit at index 2 and offset at index 3, following the SQL text rather than the parameter
    // order.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_2;
        if (_tmp_1 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_1 != 0;
        }
        _item.active = _tmp_2;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_3);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds a filter on the active encounter's encountertype_uri. A null type binds NULL and yields
  // an empty page.
  @Override
  public List<PatientAccountEntity> pageWithActiveEncounterType(final Uri medicalbusinessUri,
      final Uri encounterTypeUri, final int offset, final int limit) {
    final String _sql = "select a.* from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri where a.medicalbusiness_uri = ? and e.encountertype_uri = ? order by e.starttime limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(encounterTypeUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.active = _tmp_3;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_4);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses '!=' on the encounter type. Under SQL rules an encounter whose encountertype_uri is NULL
  // fails this test too, so it appears neither here nor in pageWithActiveEncounterType; a null
  // argument also gives an empty page.
  @Override
  public List<PatientAccountEntity> pageWithoutActiveEncounterType(final Uri medicalbusinessUri,
      final Uri encounterTypeUri, final int offset, final int limit) {
    final String _sql = "select a.* from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri where a.medicalbusiness_uri = ? and e.encountertype_uri != ? order by e.starttime limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(encounterTypeUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.active = _tmp_3;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_4);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts with the same join and business filter as pageWithActiveEncounters, so it equals the
  // number of rows that paging through that list can return.
  @Override
  public Integer countWithActiveEncounters(final Uri medicalbusinessUri) {
    final String _sql = "select count(*) from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri where a.medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_1;
        if (_cursor.isNull(0)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(0);
        }
        _result = _tmp_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same filter as pageWithActiveEncounterType without limit and offset; a null type counts
  // nothing.
  @Override
  public Integer countWithActiveEncounterType(final Uri medicalbusinessUri,
      final Uri encounterTypeUri) {
    final String _sql = "select count(*) from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri where a.medicalbusiness_uri = ? and e.encountertype_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(encounterTypeUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_2;
        if (_cursor.isNull(0)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(0);
        }
        _result = _tmp_2;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same filter as pageWithoutActiveEncounterType; encounters with a NULL type are not counted
  // here either.
  @Override
  public Integer countWithoutActiveEncounterType(final Uri medicalbusinessUri,
      final Uri encounterTypeUri) {
    final String _sql = "select count(*) from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri where a.medicalbusiness_uri = ? and e.encountertype_uri != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(encounterTypeUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_2;
        if (_cursor.isNull(0)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(0);
        }
        _result = _tmp_2;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The participant condition sits in the join's ON clause, and its placeholder comes first in the
  // text, so the participant uri is bound at index 1 and the business at index 2, the reverse of
  // the method's parameter order. For an inner join this selects the same rows as the condition
  // would in WHERE.
  @Override
  public List<PatientAccountEntity> pageWithActiveEncountersForPrincipalMedicalParticipant(
      final Uri medicalbusinessUri, final Uri principalMedicalParticipantUri, final int offset,
      final int limit) {
    final String _sql = "select a.* from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri and e.principalmedicalparticipant_uri = ? where a.medicalbusiness_uri = ? order by e.starttime limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.active = _tmp_3;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_4);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Five placeholders in textual order: participant, business, encounter type, limit, offset.
  @Override
  public List<PatientAccountEntity> pageWithActiveEncounterTypeForPrincipalMedicalParticipant(
      final Uri medicalbusinessUri, final Uri encounterTypeUri,
      final Uri principalMedicalParticipantUri, final int offset, final int limit) {
    final String _sql = "select a.* from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri and e.principalmedicalparticipant_uri = ? where a.medicalbusiness_uri = ? and e.encountertype_uri = ? order by e.starttime limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2 = Converters.uriToString(encounterTypeUri);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_4;
        if (_tmp_3 == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _tmp_3 != 0;
        }
        _item.active = _tmp_4;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_5);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as the previous method with '!=' on the encounter type; a NULL type on the encounter or
  // in the argument drops the row.
  @Override
  public List<PatientAccountEntity> pageWithoutActiveEncounterTypeForPrincipalMedicalParticipant(
      final Uri medicalbusinessUri, final Uri encounterTypeUri,
      final Uri principalMedicalParticipantUri, final int offset, final int limit) {
    final String _sql = "select a.* from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri and e.principalmedicalparticipant_uri = ? where a.medicalbusiness_uri = ? and e.encountertype_uri != ? order by e.starttime limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2 = Converters.uriToString(encounterTypeUri);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_4;
        if (_tmp_3 == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _tmp_3 != 0;
        }
        _item.active = _tmp_4;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_5);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts what pageWithActiveEncountersForPrincipalMedicalParticipant lists; participant bound at
  // index 1, business at index 2.
  @Override
  public Integer countWithActiveEncountersForPrincipalMedicalParticipant(
      final Uri medicalbusinessUri, final Uri principalMedicalParticipantUri) {
    final String _sql = "select count(*) from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri and e.principalmedicalparticipant_uri = ? where a.medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_2;
        if (_cursor.isNull(0)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(0);
        }
        _result = _tmp_2;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Three placeholders: participant, business, encounter type; counts what the matching page
  // method lists.
  @Override
  public Integer countWithActiveEncounterTypeForPrincipalMedicalParticipant(
      final Uri medicalbusinessUri, final Uri encounterTypeUri,
      final Uri principalMedicalParticipantUri) {
    final String _sql = "select count(*) from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri and e.principalmedicalparticipant_uri = ? where a.medicalbusiness_uri = ? and e.encountertype_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2 = Converters.uriToString(encounterTypeUri);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_3;
        if (_cursor.isNull(0)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(0);
        }
        _result = _tmp_3;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counting counterpart of the '!=' page; rows whose encounter type is NULL are not counted.
  @Override
  public Integer countWithoutActiveEncounterTypeForPrincipalMedicalParticipant(
      final Uri medicalbusinessUri, final Uri encounterTypeUri,
      final Uri principalMedicalParticipantUri) {
    final String _sql = "select count(*) from patientaccounts a join patientencounters e on e.uri = a.activeencounter_uri and e.principalmedicalparticipant_uri = ? where a.medicalbusiness_uri = ? and e.encountertype_uri != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2 = Converters.uriToString(encounterTypeUri);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_3;
        if (_cursor.isNull(0)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(0);
        }
        _result = _tmp_3;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The derived table tmp reduces the business's appointments with the scheduled status to one row
  // per account carrying its earliest scheduledtime. The outer join keeps that business's accounts
  // and orders them by that earliest time. No time window applies, so an appointment with the
  // scheduled status counts whatever its scheduledtime. Accounts with no such appointment are left
  // out.
  @Override
  public List<PatientAccountEntity> pageWithUpcomingAppointmentOrderByEarliestAppointmentScheduledStartTime(
      final Uri medicalbusinessUri, final int offset, final int limit) {
    // The status is compared with a fixed string literal in the SQL, so only appointments whose
    // status_uri equals that text exactly take part.
    final String _sql = "select a.* from patientaccounts a join (select patientaccount_uri, min(scheduledtime) scheduledtime from patientappointments where status_uri = 'http://schema.org/EventScheduled' and medicalbusiness_uri = ? group by patientaccount_uri) as tmp on tmp.patientaccount_uri = a.uri where a.medicalbusiness_uri = ? order by tmp.scheduledtime limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // medicalbusinessUri fills two placeholders: index 1 filters appointments inside the subquery,
    // index 2 filters accounts outside it. For example, an account with scheduled appointments at
    // times 300 and 200 appears once, with 200 as its sort key.
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    // limit at index 3, offset at index 4.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.active = _tmp_3;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_4);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the accounts the upcoming-appointment page can list in total. The subquery's GROUP BY
  // leaves one row per account, so an account with several scheduled appointments counts once.
  @Override
  public Integer countWithUpcomingAppointment(final Uri medicalbusinessUri) {
    final String _sql = "select count(*) from patientaccounts a join (select patientaccount_uri, min(scheduledtime) scheduledtime from patientappointments where status_uri = 'http://schema.org/EventScheduled' and medicalbusiness_uri = ? group by patientaccount_uri) as tmp on tmp.patientaccount_uri = a.uri where a.medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_2;
        if (_cursor.isNull(0)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(0);
        }
        _result = _tmp_2;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The subquery filters appointments by principal participant instead of business, and the outer
  // query restricts only the accounts to the business. The business condition therefore applies to
  // the account, not to the appointments that supply the sort key.
  @Override
  public List<PatientAccountEntity> pageWithUpcomingAppointmentForPrincipalMedicalParticipantOrderByEarliestAppointmentScheduledStartTime(
      final Uri medicalbusinessUri, final Uri principalMedicalParticipantUri, final int offset,
      final int limit) {
    final String _sql = "select a.* from patientaccounts a join (select patientaccount_uri, min(scheduledtime) scheduledtime from patientappointments where status_uri = 'http://schema.org/EventScheduled' and principalmedicalparticipant_uri = ? group by patientaccount_uri) as tmp on tmp.patientaccount_uri = a.uri where a.medicalbusiness_uri = ? order by tmp.scheduledtime limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Participant uri at index 1 for the subquery, business uri at index 2 for the outer filter.
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.active = _tmp_3;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_4);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counting counterpart of the participant page above; one count per account, participant bound
  // first.
  @Override
  public Integer countWithUpcomingAppointmentForPrincipalMedicalParticipant(
      final Uri medicalbusinessUri, final Uri principalMedicalParticipantUri) {
    final String _sql = "select count(*) from patientaccounts a join (select patientaccount_uri, min(scheduledtime) scheduledtime from patientappointments where status_uri = 'http://schema.org/EventScheduled' and principalmedicalparticipant_uri = ? group by patientaccount_uri) as tmp on tmp.patientaccount_uri = a.uri where a.medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_2;
        if (_cursor.isNull(0)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(0);
        }
        _result = _tmp_2;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a plain int, 0 when the cursor is empty. BETWEEN is inclusive at both ends on the Long
  // timestamps from dateToTimestamp: with bounds 1000 and 2000, appointments at 1000 and at 2000
  // both count. A null bound binds NULL and the count is 0. Each account counts once however many
  // of its appointments fall in range.
  @Override
  public int countWithAppointmentScheduledTimeBetweenForPrincipalMedicalParticipant(
      final Uri medicalbusinessUri, final Date scheduledtimeFrom, final Date scheduledtimeTo,
      final Uri principalMedicalParticipantUri) {
    final String _sql = "select count(*) from patientaccounts a join (select patientaccount_uri, min(scheduledtime) scheduledtime from patientappointments where status_uri = 'http://schema.org/EventScheduled' and principalmedicalparticipant_uri = ? and scheduledtime between ? and ? group by patientaccount_uri) as tmp on tmp.patientaccount_uri = a.uri where a.medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Binding order follows the SQL: participant, lower bound, upper bound, business.
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = Converters.dateToTimestamp(scheduledtimeFrom);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(scheduledtimeTo);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    final String _tmp_3 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_3);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Same range count with the appointments filtered by business instead of participant, so the
  // business uri fills both index 1 and index 4. Bounds are inclusive, null bounds give 0.
  @Override
  public int countWithAppointmentScheduledTimeBetween(final Uri medicalbusinessUri,
      final Date scheduledtimeFrom, final Date scheduledtimeTo) {
    final String _sql = "select count(*) from patientaccounts a join (select patientaccount_uri, min(scheduledtime) scheduledtime from patientappointments where status_uri = 'http://schema.org/EventScheduled' and medicalbusiness_uri = ? and scheduledtime between ? and ? group by patientaccount_uri) as tmp on tmp.patientaccount_uri = a.uri where a.medicalbusiness_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = Converters.dateToTimestamp(scheduledtimeFrom);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(scheduledtimeTo);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    final String _tmp_3 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_3);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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

  // Lists a business's accounts that have at least one encounter other than their active one,
  // newest first by the latest such encounter's starttime. For example, encounters starting at 5
  // (active), 3 and 1 give a sort key of 3, while an account whose only encounter is the active
  // one is left out.
  @Override
  public List<PatientAccountEntity> pageRecentlySeen(final Uri medicalbusinessUri, final int offset,
      final int limit) {
    // coalesce turns a missing active encounter into '' so the '!=' test holds for every
    // encounter; e.uri != NULL alone would be unknown and drop accounts that have no active
    // encounter. GROUP BY a.uri then collapses the join to one row per account.
    final String _sql = "select a.* from patientaccounts a join patientencounters e on e.patientaccount_uri = a.uri and e.uri != coalesce(a.activeencounter_uri, '') where a.medicalbusiness_uri = ? group by a.uri order by max(e.starttime) desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // limit at index 2, offset at index 3, as in the SQL text.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_2;
        if (_tmp_1 == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _tmp_1 != 0;
        }
        _item.active = _tmp_2;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_3);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the groups produced by the inner query, which equals the number of distinct accounts
  // pageRecentlySeen can list. The inner select only needs one row per account, which select 1
  // with GROUP BY provides.
  @Override
  public Integer countRecentlySeen(final Uri medicalbusinessUri) {
    final String _sql = "select count(*) from (select 1 from patientaccounts a join patientencounters e on e.patientaccount_uri = a.uri and e.uri != coalesce(a.activeencounter_uri, '') where a.medicalbusiness_uri = ? group by a.uri order by max(e.starttime))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_1;
        if (_cursor.isNull(0)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(0);
        }
        _result = _tmp_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Only encounters led by the given participant enter the join, so both membership and the sort
  // key come from that participant's encounters: an account last seen by someone else is ordered
  // by its latest non-active encounter with this participant.
  @Override
  public List<PatientAccountEntity> pageRecentlySeenForPrincipalMedicalParticipant(
      final Uri medicalbusinessUri, final Uri principalMedicalParticipantUri, final int offset,
      final int limit) {
    final String _sql = "select a.* from patientaccounts a join patientencounters e on e.patientaccount_uri = a.uri and e.uri != coalesce(a.activeencounter_uri, '') and e.principalmedicalparticipant_uri = ? where a.medicalbusiness_uri = ? group by a.uri order by max(e.starttime) desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Participant at index 1 because its placeholder sits in the ON clause, ahead of the business
    // in WHERE.
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfActiveencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "activeencounter_uri");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfRecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordnumber");
      final int _cursorIndexOfIpdrecordnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "ipdrecordnumber");
      final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
      final int _cursorIndexOfEhrEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "ehr_etag");
      final int _cursorIndexOfDocumentsEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documents_etag");
      final int _cursorIndexOfInvoicesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "invoices_etag");
      final List<PatientAccountEntity> _result = new ArrayList<PatientAccountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountEntity _item;
        _item = new PatientAccountEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.activeencounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfActiveencounterUri));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfActive)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfActive);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.active = _tmp_3;
        _item.recordnumber = _cursor.getString(_cursorIndexOfRecordnumber);
        _item.ipdrecordnumber = _cursor.getString(_cursorIndexOfIpdrecordnumber);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreatedate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreatedate);
        }
        _item.createdate = Converters.dateFromTimestamp(_tmp_4);
        _item.ehr_etag = _cursor.getString(_cursorIndexOfEhrEtag);
        _item.documents_etag = _cursor.getString(_cursorIndexOfDocumentsEtag);
        _item.invoices_etag = _cursor.getString(_cursorIndexOfInvoicesEtag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the accounts the participant variant of the recently seen page can list; participant
  // bound at index 1, business at index 2.
  @Override
  public Integer countRecentlySeenForPrincipalMedicalParticipant(final Uri medicalbusinessUri,
      final Uri principalMedicalParticipantUri) {
    final String _sql = "select count(*) from (select 1 from patientaccounts a join patientencounters e on e.patientaccount_uri = a.uri and e.uri != coalesce(a.activeencounter_uri, '') and e.principalmedicalparticipant_uri = ? where a.medicalbusiness_uri = ? group by a.uri order by max(e.starttime))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(principalMedicalParticipantUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_2;
        if (_cursor.isNull(0)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(0);
        }
        _result = _tmp_2;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Among a business's rows that have both a record number and a creation date, returns the record
  // number of the row with the greatest createdate timestamp; null when no such row exists. Rows
  // lacking either value never take part, and with equal timestamps the row chosen is not defined.
  @Override
  public String fetchRecordNumberForMostRecentlyCreatedPatientAccount(
      final Uri medicalbusinessUri) {
    final String _sql = "select recordnumber from patientaccounts where medicalbusiness_uri = ? and recordnumber is not null and createdate is not null order by createdate desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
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

  // Returns the ehr_etag of the first row for the business and patient pair. null comes back both
  // when no row matches and when the stored tag is NULL, so the result alone does not tell these
  // apart.
  @Override
  public String fetchETagForEHR(final Uri medicalbusinessUri, final Uri patientUri) {
    final String _sql = "select ehr_etag from patientaccounts where medicalbusiness_uri = ? and patient_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(patientUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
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

  // Returns the documents tag of the account with this uri; null when the account is absent or has
  // no tag stored.
  @Override
  public String fetchETagForDocuments(final Uri patientAccountUri) {
    final String _sql = "select documents_etag from patientaccounts where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patientAccountUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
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

  // Returns the invoices tag of the account with this uri; null for a missing account and for a
  // NULL tag alike.
  @Override
  public String fetchETagForInvoices(final Uri patientAccountUri) {
    final String _sql = "select invoices_etag from patientaccounts where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patientAccountUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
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

  // Maps an account uri to its business uri; null when the account is absent or the column is
  // NULL.
  @Override
  public Uri fetchMedicalBusinessUriForUri(final Uri patientAccountUri) {
    final String _sql = "select medicalbusiness_uri from patientaccounts where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patientAccountUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      if(_cursor.moveToFirst()) {
        final String _tmp_1;
        _tmp_1 = _cursor.getString(0);
        _result = Converters.uriFromString(_tmp_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A patient may have accounts in several businesses; only the first row SQLite returns is used,
  // and the query sets no order for choosing it.
  @Override
  public Uri fetchMedicalBusinessUriForPatientUri(final Uri patientUri) {
    final String _sql = "select medicalbusiness_uri from patientaccounts where patient_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patientUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      if(_cursor.moveToFirst()) {
        final String _tmp_1;
        _tmp_1 = _cursor.getString(0);
        _result = Converters.uriFromString(_tmp_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one InvoiceBalanceResult per listed account found in patientaccounts, in no set order;
  // uris that are not in the table produce no entry. The LEFT JOIN keeps accounts without
  // invoices, and coalesce gives them a balance of 0.00 rather than NULL.
  @Override
  public List<InvoiceBalanceResult> fetchInvoiceBalancesByAccountUris(
      final List<Uri> patientAccountUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // currency comes from a correlated subquery that takes the currency of one invoice of the
    // account; it is NULL when the account has no invoices. The sum runs over every joined invoice
    // row of the account.
    _stringBuilder.append("select acct.uri as accounturi, coalesce(sum(i.remainingpaymentdue), 0.00) as invoicebalance, (select currency from invoices where patientaccount_uri = acct.uri limit 1) as currency from patientaccounts acct left join invoices i on i.patientaccount_uri = acct.uri where acct.uri in (");
    final int _inputSize = patientAccountUris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Because the subquery yields a single currency per account, grouping by it as well still
    // leaves one row per account.
    _stringBuilder.append(") group by acct.uri, currency");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size: two uris give 'in (?,?)' and two bound values. A
    // uri listed twice still yields one row, since IN only tests membership.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Uri _item : patientAccountUris) {
      final String _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfAccounturi = CursorUtil.getColumnIndexOrThrow(_cursor, "accounturi");
      final int _cursorIndexOfInvoicebalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicebalance");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final List<InvoiceBalanceResult> _result = new ArrayList<InvoiceBalanceResult>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceBalanceResult _item_1;
        _item_1 = new InvoiceBalanceResult();
        _item_1.accounturi = Converters.uriFromString(_cursor.getString(_cursorIndexOfAccounturi));
        // The sum is read with getString, which renders a numeric column as text, for example a
        // sum of 10.5 and 4.5 as '15.0'; that text is then handed to
        // Converters.bigDecimalFromString.
        _item_1.invoicebalance = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfInvoicebalance));
        _item_1.currency = _cursor.getString(_cursorIndexOfCurrency);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
