/*
 * Stores and loads invoice rows in the invoices table, implementing the abstract InvoiceDAO on top
 * of the RoomDatabase held in __db. The constructor builds the adapters and shared statements
 * once, and every later write reuses them. Each write runs in its own transaction, which commits
 * only if setTransactionSuccessful is reached before endTransaction. Each read acquires a pooled
 * RoomSQLiteQuery, binds its arguments, runs it through DBUtil.query, and maps every row into a
 * fresh InvoiceEntity, always closing the cursor and releasing the query in finally. Uris, dates
 * and BigDecimal amounts pass through Converters in both directions, so every column value crosses
 * into SQLite as a string, a long or SQL NULL.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.InvoiceEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class InvoiceDAO_Impl extends InvoiceDAO {
  // The database that every statement and query here runs against. It also owns the transactions
  // that the beginTransaction and endTransaction pairs below open and close, so nested calls made
  // on it share one transaction.
  private final RoomDatabase __db;

  // Holds the compiled 19-column INSERT. insert() uses it to bind one entity and get back the new
  // rowid.
  private final EntityInsertionAdapter<InvoiceEntity> __insertionAdapterOfInvoiceEntity;

  // Deletes by the uri column alone, so delete() looks only at entity.uri and ignores every other
  // field.
  private final EntityDeletionOrUpdateAdapter<InvoiceEntity> __deletionAdapterOfInvoiceEntity;

  // Rewrites all 19 columns of the row whose uri equals the entity's own uri; update() returns its
  // changed-row count.
  private final EntityDeletionOrUpdateAdapter<InvoiceEntity> __updateAdapterOfInvoiceEntity;

  // Shared compiled statement for updateUri. Every acquire of it in that method is paired with a
  // release in finally, so the statement goes back for reuse even when execution throws.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  // Shared compiled statement for updateDocumentUri, acquired and released the same way as the one
  // above.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDocumentUri;

  // Shared compiled statement for updateRemainingPaymentDue, which changes only that one amount
  // column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRemainingPaymentDue;

  // Shared compiled statement for updateStatus, which changes only status_uri.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Wires each adapter and shared statement to the given database and stores it. No row is read or
  // written here, so constructing the DAO has no effect on stored data.
  public InvoiceDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes a constraint conflict, such as a duplicate value in a unique column,
    // throw an exception instead of replacing the existing row. The enclosing transaction in
    // insert() is then left unmarked, so it rolls back.
    this.__insertionAdapterOfInvoiceEntity = new EntityInsertionAdapter<InvoiceEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter numbers used in bind below: uri is 1 and
        // remainingpaymentdue is 19. Adding or reordering a column means renumbering every bind
        // call after it, and the update adapter's list must change to match.
        return "INSERT OR ABORT INTO `invoices` (`uri`,`client_uuid`,`medicalbusiness_uri`,`patientaccount_uri`,`encounter_uri`,`document_uri`,`invoiceno`,`status_uri`,`invoicedate`,`currency`,`paymentduedate`,`subtotal`,`discountamount`,`discounttype_uri`,`appliedorderleveldiscount`,`appliedtotaldiscount`,`invoicetotal`,`totalpaymentdue`,`remainingpaymentdue`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceEntity value) {
        // Each field is converted first, then bound as SQL NULL whenever the conversion yields
        // null, because bindString and bindLong need a non-null value.
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Plain String fields such as client_uuid skip Converters and are null-checked directly
        // before binding.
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
        _tmp_2 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.encounter_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.document_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        // invoiceno is stored exactly as given, with no conversion.
        if (value.invoiceno == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.invoiceno);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.status_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        // Dates are bound as long timestamps from dateToTimestamp. Those longs are what the later
        // ordering and BETWEEN filters on invoicedate compare.
        final Long _tmp_6;
        _tmp_6 = Converters.dateToTimestamp(value.invoicedate);
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_6);
        }
        // currency is a plain string column, bound as is.
        if (value.currency == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.currency);
        }
        final Long _tmp_7;
        _tmp_7 = Converters.dateToTimestamp(value.paymentduedate);
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_7);
        }
        // Money amounts are stored as text produced by bigDecimalToString rather than as numbers.
        // The fetches read them back with getString and bigDecimalFromString, so the two
        // converters must stay inverse to each other.
        final String _tmp_8;
        _tmp_8 = Converters.bigDecimalToString(value.subtotal);
        if (_tmp_8 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = Converters.bigDecimalToString(value.discountamount);
        if (_tmp_9 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_9);
        }
        // discounttype_uri sits among the money columns at position 14, so the bind index does not
        // follow field type, only the column list above.
        final String _tmp_10;
        _tmp_10 = Converters.uriToString(value.discounttype_uri);
        if (_tmp_10 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = Converters.bigDecimalToString(value.appliedorderleveldiscount);
        if (_tmp_11 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_11);
        }
        final String _tmp_12;
        _tmp_12 = Converters.bigDecimalToString(value.appliedtotaldiscount);
        if (_tmp_12 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = Converters.bigDecimalToString(value.invoicetotal);
        if (_tmp_13 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_13);
        }
        final String _tmp_14;
        _tmp_14 = Converters.bigDecimalToString(value.totalpaymentdue);
        if (_tmp_14 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_14);
        }
        final String _tmp_15;
        _tmp_15 = Converters.bigDecimalToString(value.remainingpaymentdue);
        if (_tmp_15 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_15);
        }
      }
    };
    // Only the uri is bound. If the uri converts to null, NULL is bound, and `uri = NULL` is never
    // true in SQL, so nothing is deleted and no error is raised.
    this.__deletionAdapterOfInvoiceEntity = new EntityDeletionOrUpdateAdapter<InvoiceEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `invoices` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    // The whole row is replaced in a single statement. UPDATE OR ABORT throws on a constraint
    // conflict instead of silently skipping the row.
    this.__updateAdapterOfInvoiceEntity = new EntityDeletionOrUpdateAdapter<InvoiceEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 19 are the new values, in the same order as the insert. Parameter 20 is
        // the WHERE key.
        return "UPDATE OR ABORT `invoices` SET `uri` = ?,`client_uuid` = ?,`medicalbusiness_uri` = ?,`patientaccount_uri` = ?,`encounter_uri` = ?,`document_uri` = ?,`invoiceno` = ?,`status_uri` = ?,`invoicedate` = ?,`currency` = ?,`paymentduedate` = ?,`subtotal` = ?,`discountamount` = ?,`discounttype_uri` = ?,`appliedorderleveldiscount` = ?,`appliedtotaldiscount` = ?,`invoicetotal` = ?,`totalpaymentdue` = ?,`remainingpaymentdue` = ? WHERE `uri` = ?";
      }

      // There is no partial update: a null field in the entity overwrites the stored column with
      // NULL, so callers must pass a fully loaded entity.
      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceEntity value) {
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
        _tmp_2 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.encounter_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.document_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        if (value.invoiceno == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.invoiceno);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.status_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final Long _tmp_6;
        _tmp_6 = Converters.dateToTimestamp(value.invoicedate);
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_6);
        }
        if (value.currency == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.currency);
        }
        final Long _tmp_7;
        _tmp_7 = Converters.dateToTimestamp(value.paymentduedate);
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = Converters.bigDecimalToString(value.subtotal);
        if (_tmp_8 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = Converters.bigDecimalToString(value.discountamount);
        if (_tmp_9 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = Converters.uriToString(value.discounttype_uri);
        if (_tmp_10 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_10);
        }
        final String _tmp_11;
        _tmp_11 = Converters.bigDecimalToString(value.appliedorderleveldiscount);
        if (_tmp_11 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_11);
        }
        final String _tmp_12;
        _tmp_12 = Converters.bigDecimalToString(value.appliedtotaldiscount);
        if (_tmp_12 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_12);
        }
        final String _tmp_13;
        _tmp_13 = Converters.bigDecimalToString(value.invoicetotal);
        if (_tmp_13 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_13);
        }
        final String _tmp_14;
        _tmp_14 = Converters.bigDecimalToString(value.totalpaymentdue);
        if (_tmp_14 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_14);
        }
        final String _tmp_15;
        _tmp_15 = Converters.bigDecimalToString(value.remainingpaymentdue);
        if (_tmp_15 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_15);
        }
        // The 20th parameter repeats value.uri as the WHERE key. Because it equals the value
        // written to position 1, this adapter can never move a row to a different uri; updateUri
        // exists for that.
        final String _tmp_16;
        _tmp_16 = Converters.uriToString(value.uri);
        if (_tmp_16 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_16);
        }
      }
    };
    // Replaces a row's uri and client_uuid together, keyed on the row's current uri.
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update invoices set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
    // Sets only document_uri on the row identified by uri.
    this.__preparedStmtOfUpdateDocumentUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update invoices set document_uri = ? where uri = ?";
        return _query;
      }
    };
    // Sets only remainingpaymentdue on the row identified by uri.
    this.__preparedStmtOfUpdateRemainingPaymentDue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update invoices set remainingpaymentdue = ? where uri = ?";
        return _query;
      }
    };
    // Sets only status_uri on the row identified by uri.
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update invoices set status_uri = ? where uri = ?";
        return _query;
      }
    };
  }

  // Returns the rowid that insertAndReturnId reports for the new row, which is SQLite's internal
  // row number, not the invoice uri. If binding or the insert throws, setTransactionSuccessful is
  // skipped, endTransaction in finally rolls back, and the exception reaches the caller.
  @Override
  public long insert(final InvoiceEntity obj) {
    // Fails fast when this blocking call is made from inside a suspending transaction on the same
    // database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds the entity and executes the insert in one step, inside the transaction
      // opened just above.
      long _result = __insertionAdapterOfInvoiceEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose uri equals entity.uri, in its own transaction. The count returned by
  // handle is discarded, so a uri with no row changes nothing and gives the caller no signal.
  @Override
  public void delete(final InvoiceEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInvoiceEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows the update changed, which is 0 when no row has obj.uri. That lets a
  // caller tell a miss from a hit, for example to fall back to insert.
  @Override
  public int update(final InvoiceEntity obj) {
    __db.assertNotSuspendingTransaction();
    // _total starts at 0 and is added to once, so it ends up equal to handle's count.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfInvoiceEntity.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base-class upsert for the whole list inside one transaction. If anything throws,
  // every row written so far rolls back together. On Android, nested transactions opened by calls
  // that super.upsert makes only become permanent when this outer transaction ends successfully.
  @Override
  public void upsert(final List<? extends InvoiceEntity> list) {
    // This overload and the single-entity one do not call assertNotSuspendingTransaction before
    // opening the transaction.
    __db.beginTransaction();
    try {
      super.upsert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transactional wrapper as the list overload, for a single entity: whatever super.upsert
  // writes commits or rolls back as one unit.
  @Override
  public void upsert(final InvoiceEntity obj) {
    __db.beginTransaction();
    try {
      super.upsert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Moves one invoice to a new key: on the row currently at uri, sets uri to newUri and
  // client_uuid to the given value. Returns the number of rows changed, which is 0 when no row has
  // the old uri. Only the invoices table is touched; rows elsewhere that hold the old uri, such as
  // synchronizationtasks.object_uri joined in
  // fetchUrisForEncounterWithPendingSynchronizationTasks, keep it.
  @Override
  public int updateUri(final Uri newUri, final String client_uuid, final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; the release in finally returns it even when
    // the execute throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(newUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // _argIndex is set explicitly for each parameter, following the placeholder order: new uri,
    // client_uuid, old uri.
    _argIndex = 2;
    if (client_uuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, client_uuid);
    }
    // The old uri is bound last as the WHERE key. A null old uri binds NULL, which matches no row,
    // so the result is 0.
    _argIndex = 3;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    // Only the execute runs inside the transaction; binding above touches the statement alone, not
    // the database.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // executeUpdateDelete reports the number of rows changed, and that count is returned
      // unchanged.
      return _result;
    } finally {
      // endTransaction runs before release, so the statement goes back to the pool only after the
      // commit or rollback has finished.
      __db.endTransaction();
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  // Sets document_uri on the row at uri. The bind order is reversed from the Java signature: the
  // new value binds first and the key second, matching the SQL text. The changed-row count is
  // dropped, so a missing row goes unnoticed.
  @Override
  public void updateDocumentUri(final Uri uri, final Uri document_uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDocumentUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(document_uri);
    // A document_uri that converts to null clears the column to NULL rather than being skipped.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    // The single UPDATE runs in its own transaction, like every other write here.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDocumentUri.release(_stmt);
    }
  }

  // Overwrites remainingpaymentdue on one row with the text form of the given amount. No other
  // amount column, such as totalpaymentdue or invoicetotal, is recalculated here, so callers must
  // keep those consistent themselves.
  @Override
  public void updateRemainingPaymentDue(final Uri uri, final BigDecimal remainingpaymentdue) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRemainingPaymentDue.acquire();
    int _argIndex = 1;
    final String _tmp;
    // The amount goes through the same bigDecimalToString conversion used by the adapters, so
    // fetches parse it back with bigDecimalFromString.
    _tmp = Converters.bigDecimalToString(remainingpaymentdue);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(uri);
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
      __preparedStmtOfUpdateRemainingPaymentDue.release(_stmt);
    }
  }

  // Sets status_uri on the row at uri, binding the new status first and the key second, with the
  // changed-row count discarded. Changing the status moves the row into or out of the sets that
  // countForUnsubmittedAndEncounter and fetchForPatientAccount select.
  @Override
  public void updateStatus(final Uri uri, final Uri status_uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(status_uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(uri);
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
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  // Counts an encounter's invoices whose status_uri is exactly the unsubmitted-status constant
  // written into the SQL. The comparison is exact text equality, so the stored status must match
  // that constant character for character.
  @Override
  public int countForUnsubmittedAndEncounter(final Uri encounter_uri) {
    final String _sql = "select count(*) from invoices where status_uri = 'http://cyrenix.com/vocab#InvoiceUnsubmitted' and encounter_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounter_uri);
    // A null encounter binds NULL, and `encounter_uri = NULL` is never true, so the count is 0
    // rather than the number of invoices without an encounter.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The assert runs after binding and before the query, since binding changes only the pooled
    // query object.
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil.query not to copy the cursor into memory; the null argument
    // means no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) returns exactly one row even when nothing matches, so the else branch only covers
      // an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, in finally, so both happen even if
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every invoice of one encounter, newest invoicedate first, in a new list that is empty
  // when nothing matches. Rows with a NULL invoicedate come last, because SQLite treats NULL as
  // smaller than any value and the sort is descending.
  @Override
  public List<InvoiceEntity> fetchForEncounter(final Uri encounter_uri) {
    final String _sql = "select * from invoices where encounter_uri = ? order by invoicedate desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounter_uri);
    if (_tmp == null) {
      // As in the count above, a null encounter binds NULL and yields an empty list.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a name is missing from the result, so any column rename must
      // be mirrored here.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      final int _cursorIndexOfInvoiceno = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceno");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfInvoicedate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicedate");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfPaymentduedate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentduedate");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfAppliedorderleveldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedorderleveldiscount");
      final int _cursorIndexOfAppliedtotaldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedtotaldiscount");
      final int _cursorIndexOfInvoicetotal = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicetotal");
      final int _cursorIndexOfTotalpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalpaymentdue");
      final int _cursorIndexOfRemainingpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingpaymentdue");
      // The list is presized to the cursor's row count, so adding rows never resizes it.
      final List<InvoiceEntity> _result = new ArrayList<InvoiceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceEntity _item;
        _item = new InvoiceEntity();
        final String _tmp_1;
        // getString returns null for a SQL NULL, and that null is passed to the converter
        // unchanged.
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item.encounter_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfDocumentUri);
        _item.document_uri = Converters.uriFromString(_tmp_5);
        _item.invoiceno = _cursor.getString(_cursorIndexOfInvoiceno);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_6);
        final Long _tmp_7;
        // isNull is checked first because getLong returns 0 for NULL. Without the check, a missing
        // date would come back as the epoch instead of null.
        if (_cursor.isNull(_cursorIndexOfInvoicedate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfInvoicedate);
        }
        _item.invoicedate = Converters.dateFromTimestamp(_tmp_7);
        _item.currency = _cursor.getString(_cursorIndexOfCurrency);
        final Long _tmp_8;
        // The same NULL guard protects paymentduedate.
        if (_cursor.isNull(_cursorIndexOfPaymentduedate)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfPaymentduedate);
        }
        _item.paymentduedate = Converters.dateFromTimestamp(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfSubtotal);
        // Each amount is parsed back from its stored text, the reverse of the bigDecimalToString
        // call used when writing.
        _item.subtotal = Converters.bigDecimalFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDiscountamount);
        _item.discountamount = Converters.bigDecimalFromString(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfDiscounttypeUri);
        _item.discounttype_uri = Converters.uriFromString(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfAppliedorderleveldiscount);
        _item.appliedorderleveldiscount = Converters.bigDecimalFromString(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfAppliedtotaldiscount);
        _item.appliedtotaldiscount = Converters.bigDecimalFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfInvoicetotal);
        _item.invoicetotal = Converters.bigDecimalFromString(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfTotalpaymentdue);
        _item.totalpaymentdue = Converters.bigDecimalFromString(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfRemainingpaymentdue);
        _item.remainingpaymentdue = Converters.bigDecimalFromString(_tmp_16);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same row mapping as fetchForEncounter, but for several encounters at once. The SQL
  // text is built on every call, with one placeholder per list element. For three uris it becomes
  // `... encounter_uri in (?,?,?) order by invoicedate desc`, with arguments bound at positions 1,
  // 2 and 3.
  @Override
  public List<InvoiceEntity> fetchForEncounters(final List<Uri> encounter_uris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from invoices where encounter_uri in (");
    // This size sets both the placeholder count and the argument count, so the list must not
    // change while this method runs.
    final int _inputSize = encounter_uris.size();
    // An empty list produces `in ()`, which SQLite accepts and which matches no row, so the result
    // is empty. Each element uses one host parameter, so a very long list can exceed SQLite's
    // host-parameter limit and fail when the statement is prepared.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by invoicedate desc");
    final String _sql = _stringBuilder.toString();
    // The 0 counts fixed parameters that come before the list; this query has none.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // _argIndex advances once for every element, null or not, so positions stay aligned with the
    // placeholders. A null element binds NULL and matches nothing. A uri repeated in the list does
    // not repeat rows, because IN only tests membership.
    for (Uri _item : encounter_uris) {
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
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      final int _cursorIndexOfInvoiceno = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceno");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfInvoicedate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicedate");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfPaymentduedate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentduedate");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfAppliedorderleveldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedorderleveldiscount");
      final int _cursorIndexOfAppliedtotaldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedtotaldiscount");
      final int _cursorIndexOfInvoicetotal = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicetotal");
      final int _cursorIndexOfTotalpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalpaymentdue");
      final int _cursorIndexOfRemainingpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingpaymentdue");
      // Rows for all listed encounters are merged into one list, sorted by date only, not grouped
      // by encounter.
      final List<InvoiceEntity> _result = new ArrayList<InvoiceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceEntity _item_1;
        _item_1 = new InvoiceEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item_1.patientaccount_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item_1.encounter_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfDocumentUri);
        _item_1.document_uri = Converters.uriFromString(_tmp_5);
        _item_1.invoiceno = _cursor.getString(_cursorIndexOfInvoiceno);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfStatusUri);
        _item_1.status_uri = Converters.uriFromString(_tmp_6);
        final Long _tmp_7;
        // The NULL guard keeps a missing invoicedate from turning into timestamp 0.
        if (_cursor.isNull(_cursorIndexOfInvoicedate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfInvoicedate);
        }
        _item_1.invoicedate = Converters.dateFromTimestamp(_tmp_7);
        _item_1.currency = _cursor.getString(_cursorIndexOfCurrency);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfPaymentduedate)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfPaymentduedate);
        }
        _item_1.paymentduedate = Converters.dateFromTimestamp(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfSubtotal);
        _item_1.subtotal = Converters.bigDecimalFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDiscountamount);
        _item_1.discountamount = Converters.bigDecimalFromString(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfDiscounttypeUri);
        _item_1.discounttype_uri = Converters.uriFromString(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfAppliedorderleveldiscount);
        _item_1.appliedorderleveldiscount = Converters.bigDecimalFromString(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfAppliedtotaldiscount);
        _item_1.appliedtotaldiscount = Converters.bigDecimalFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfInvoicetotal);
        _item_1.invoicetotal = Converters.bigDecimalFromString(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfTotalpaymentdue);
        _item_1.totalpaymentdue = Converters.bigDecimalFromString(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfRemainingpaymentdue);
        _item_1.remainingpaymentdue = Converters.bigDecimalFromString(_tmp_16);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a patient account's invoices, newest first, leaving out those whose status equals the
  // unsubmitted constant. Rows whose status_uri is NULL are left out as well, because `!=` against
  // NULL yields NULL rather than true.
  @Override
  public List<InvoiceEntity> fetchForPatientAccount(final Uri patientaccount_uri) {
    final String _sql = "select * from invoices where patientaccount_uri = ? and status_uri != 'http://cyrenix.com/vocab#InvoiceUnsubmitted' order by invoicedate desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientaccount_uri);
    // A null account binds NULL, which matches no row, so the list comes back empty.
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
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      final int _cursorIndexOfInvoiceno = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceno");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfInvoicedate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicedate");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfPaymentduedate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentduedate");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfAppliedorderleveldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedorderleveldiscount");
      final int _cursorIndexOfAppliedtotaldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedtotaldiscount");
      final int _cursorIndexOfInvoicetotal = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicetotal");
      final int _cursorIndexOfTotalpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalpaymentdue");
      final int _cursorIndexOfRemainingpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingpaymentdue");
      // The list holds one entity per matching row, in the SQL's order.
      final List<InvoiceEntity> _result = new ArrayList<InvoiceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceEntity _item;
        _item = new InvoiceEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item.encounter_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfDocumentUri);
        _item.document_uri = Converters.uriFromString(_tmp_5);
        _item.invoiceno = _cursor.getString(_cursorIndexOfInvoiceno);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_6);
        final Long _tmp_7;
        // The NULL guard keeps an absent invoicedate from mapping to the epoch.
        if (_cursor.isNull(_cursorIndexOfInvoicedate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfInvoicedate);
        }
        _item.invoicedate = Converters.dateFromTimestamp(_tmp_7);
        _item.currency = _cursor.getString(_cursorIndexOfCurrency);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfPaymentduedate)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfPaymentduedate);
        }
        _item.paymentduedate = Converters.dateFromTimestamp(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfSubtotal);
        _item.subtotal = Converters.bigDecimalFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDiscountamount);
        _item.discountamount = Converters.bigDecimalFromString(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfDiscounttypeUri);
        _item.discounttype_uri = Converters.uriFromString(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfAppliedorderleveldiscount);
        _item.appliedorderleveldiscount = Converters.bigDecimalFromString(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfAppliedtotaldiscount);
        _item.appliedtotaldiscount = Converters.bigDecimalFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfInvoicetotal);
        _item.invoicetotal = Converters.bigDecimalFromString(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfTotalpaymentdue);
        _item.totalpaymentdue = Converters.bigDecimalFromString(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfRemainingpaymentdue);
        _item.remainingpaymentdue = Converters.bigDecimalFromString(_tmp_16);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads at most one invoice by uri. Only the first row is read if several match, and null is
  // returned when none does. A null uri also gives null, since `uri = NULL` matches no row.
  @Override
  public InvoiceEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from invoices where uri = ?";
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
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      final int _cursorIndexOfInvoiceno = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceno");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfInvoicedate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicedate");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfPaymentduedate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentduedate");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfAppliedorderleveldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedorderleveldiscount");
      final int _cursorIndexOfAppliedtotaldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedtotaldiscount");
      final int _cursorIndexOfInvoicetotal = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicetotal");
      final int _cursorIndexOfTotalpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalpaymentdue");
      final int _cursorIndexOfRemainingpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingpaymentdue");
      // moveToFirst decides between a populated entity and null. No loop runs, so any further rows
      // are ignored.
      final InvoiceEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new InvoiceEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp_1);
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _result.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _result.patientaccount_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfEncounterUri);
        _result.encounter_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfDocumentUri);
        _result.document_uri = Converters.uriFromString(_tmp_5);
        _result.invoiceno = _cursor.getString(_cursorIndexOfInvoiceno);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfStatusUri);
        _result.status_uri = Converters.uriFromString(_tmp_6);
        final Long _tmp_7;
        // The NULL guard keeps a missing invoicedate from turning into timestamp 0.
        if (_cursor.isNull(_cursorIndexOfInvoicedate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfInvoicedate);
        }
        _result.invoicedate = Converters.dateFromTimestamp(_tmp_7);
        _result.currency = _cursor.getString(_cursorIndexOfCurrency);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfPaymentduedate)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfPaymentduedate);
        }
        _result.paymentduedate = Converters.dateFromTimestamp(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfSubtotal);
        _result.subtotal = Converters.bigDecimalFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDiscountamount);
        _result.discountamount = Converters.bigDecimalFromString(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfDiscounttypeUri);
        _result.discounttype_uri = Converters.uriFromString(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfAppliedorderleveldiscount);
        _result.appliedorderleveldiscount = Converters.bigDecimalFromString(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfAppliedtotaldiscount);
        _result.appliedtotaldiscount = Converters.bigDecimalFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfInvoicetotal);
        _result.invoicetotal = Converters.bigDecimalFromString(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfTotalpaymentdue);
        _result.totalpaymentdue = Converters.bigDecimalFromString(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfRemainingpaymentdue);
        _result.remainingpaymentdue = Converters.bigDecimalFromString(_tmp_16);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the invoices whose uri is in the given list, with one placeholder per element, as
  // fetchForEncounters does. There is no ORDER BY, so rows come back in whatever order SQLite
  // produces, not in list order. Uris without a row are simply absent, and a repeated uri still
  // yields its row only once.
  @Override
  public List<InvoiceEntity> fetchForUris(final List<Uri> uris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from invoices where uri in (");
    final int _inputSize = uris.size();
    // An empty list gives `in ()`, which matches nothing, so the result is an empty list. A very
    // long list is bound by the same host-parameter limit noted for fetchForEncounters.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Positions advance once per element, so the Nth uri binds at position N.
    for (Uri _item : uris) {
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
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      final int _cursorIndexOfInvoiceno = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceno");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfInvoicedate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicedate");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfPaymentduedate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentduedate");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfAppliedorderleveldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedorderleveldiscount");
      final int _cursorIndexOfAppliedtotaldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedtotaldiscount");
      final int _cursorIndexOfInvoicetotal = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicetotal");
      final int _cursorIndexOfTotalpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalpaymentdue");
      final int _cursorIndexOfRemainingpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingpaymentdue");
      // Because the result order is unspecified, callers that pair results with the input list
      // must match them by uri, not by index.
      final List<InvoiceEntity> _result = new ArrayList<InvoiceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceEntity _item_1;
        _item_1 = new InvoiceEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item_1.patientaccount_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item_1.encounter_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfDocumentUri);
        _item_1.document_uri = Converters.uriFromString(_tmp_5);
        _item_1.invoiceno = _cursor.getString(_cursorIndexOfInvoiceno);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfStatusUri);
        _item_1.status_uri = Converters.uriFromString(_tmp_6);
        final Long _tmp_7;
        // The NULL guard keeps an absent invoicedate from mapping to the epoch.
        if (_cursor.isNull(_cursorIndexOfInvoicedate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfInvoicedate);
        }
        _item_1.invoicedate = Converters.dateFromTimestamp(_tmp_7);
        _item_1.currency = _cursor.getString(_cursorIndexOfCurrency);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfPaymentduedate)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfPaymentduedate);
        }
        _item_1.paymentduedate = Converters.dateFromTimestamp(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfSubtotal);
        _item_1.subtotal = Converters.bigDecimalFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDiscountamount);
        _item_1.discountamount = Converters.bigDecimalFromString(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfDiscounttypeUri);
        _item_1.discounttype_uri = Converters.uriFromString(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfAppliedorderleveldiscount);
        _item_1.appliedorderleveldiscount = Converters.bigDecimalFromString(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfAppliedtotaldiscount);
        _item_1.appliedtotaldiscount = Converters.bigDecimalFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfInvoicetotal);
        _item_1.invoicetotal = Converters.bigDecimalFromString(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfTotalpaymentdue);
        _item_1.totalpaymentdue = Converters.bigDecimalFromString(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfRemainingpaymentdue);
        _item_1.remainingpaymentdue = Converters.bigDecimalFromString(_tmp_16);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds an invoice by client_uuid. Only the first row is read if several share the value, and
  // null is returned when none matches.
  @Override
  public InvoiceEntity fetchForClientUUID(final String client_uuid) {
    final String _sql = "select * from invoices where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // client_uuid is a plain String and is bound without conversion. A null argument binds NULL,
    // which matches no row, so the method returns null.
    if (client_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, client_uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      final int _cursorIndexOfInvoiceno = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceno");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfInvoicedate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicedate");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfPaymentduedate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentduedate");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfAppliedorderleveldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedorderleveldiscount");
      final int _cursorIndexOfAppliedtotaldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedtotaldiscount");
      final int _cursorIndexOfInvoicetotal = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicetotal");
      final int _cursorIndexOfTotalpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalpaymentdue");
      final int _cursorIndexOfRemainingpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingpaymentdue");
      final InvoiceEntity _result;
      // Without ORDER BY, which row counts as first among duplicates is whatever SQLite returns
      // first.
      if (_cursor.moveToFirst()) {
        _result = new InvoiceEntity();
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp);
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _result.medicalbusiness_uri = Converters.uriFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _result.patientaccount_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfEncounterUri);
        _result.encounter_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfDocumentUri);
        _result.document_uri = Converters.uriFromString(_tmp_4);
        _result.invoiceno = _cursor.getString(_cursorIndexOfInvoiceno);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfStatusUri);
        _result.status_uri = Converters.uriFromString(_tmp_5);
        final Long _tmp_6;
        // The NULL guard keeps a missing invoicedate from becoming the epoch.
        if (_cursor.isNull(_cursorIndexOfInvoicedate)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getLong(_cursorIndexOfInvoicedate);
        }
        _result.invoicedate = Converters.dateFromTimestamp(_tmp_6);
        _result.currency = _cursor.getString(_cursorIndexOfCurrency);
        final Long _tmp_7;
        if (_cursor.isNull(_cursorIndexOfPaymentduedate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfPaymentduedate);
        }
        _result.paymentduedate = Converters.dateFromTimestamp(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfSubtotal);
        _result.subtotal = Converters.bigDecimalFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfDiscountamount);
        _result.discountamount = Converters.bigDecimalFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDiscounttypeUri);
        _result.discounttype_uri = Converters.uriFromString(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfAppliedorderleveldiscount);
        _result.appliedorderleveldiscount = Converters.bigDecimalFromString(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfAppliedtotaldiscount);
        _result.appliedtotaldiscount = Converters.bigDecimalFromString(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfInvoicetotal);
        _result.invoicetotal = Converters.bigDecimalFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfTotalpaymentdue);
        _result.totalpaymentdue = Converters.bigDecimalFromString(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfRemainingpaymentdue);
        _result.remainingpaymentdue = Converters.bigDecimalFromString(_tmp_15);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up only the uri stored for a client_uuid, reading column 0 of the first row, and returns
  // null when no row matches. After updateUri has replaced a row's uri, this returns the new value
  // for the client_uuid that updateUri stored with it.
  @Override
  public Uri fetchUriForClientUUID(final String client_uuid) {
    final String _sql = "select uri from invoices where client_uuid = ?";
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
        // The query selects one column, so index 0 is the uri. A NULL there reaches uriFromString
        // as null.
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

  // Lists the uris of an encounter's invoices that have at least one row in synchronizationtasks
  // whose object_uri equals the invoice uri. The inner join yields one result row per matching
  // task, so an invoice with two task rows appears twice, and one with none is absent.
  @Override
  public List<Uri> fetchUrisForEncounterWithPendingSynchronizationTasks(final Uri encounter_uri) {
    final String _sql = "select i.uri from invoices i join synchronizationtasks t on t.object_uri = i.uri where i.encounter_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounter_uri);
    // A null encounter binds NULL, which matches nothing, so the list is empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Uri> _result = new ArrayList<Uri>(_cursor.getCount());
      // Each row gives one uri from index 0, the only selected column, so duplicates from the join
      // carry through to the list.
      while(_cursor.moveToNext()) {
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

  // Counts a business's invoices whose invoicedate lies in [start, end] or that have a payment in
  // invoicepayments dated in that range. Example with start 1000 and end 2000: an invoice dated
  // 500 with a payment at 1500 counts; an invoice dated 1500 with no payments counts; an invoice
  // dated 2500 whose only payment is at 2500 does not. BETWEEN includes both ends.
  @Override
  public Integer countForInvoiceDateOrPaymentDateBetween(final Uri medicalbusiness_uri,
      final Date start, final Date end) {
    // The subquery groups payments in range by invoice_uri, so the left join attaches at most one
    // row to each invoice and no invoice is counted twice. An invoice without such payments gets a
    // NULL paymentcount, which fails `> 0`. count(p.paymentno) skips NULL paymentno values, so
    // payments without a number do not make paymentcount positive.
    final String _sql = "select count(*) from invoices i left join (select p.invoice_uri, count(p.paymentno) as paymentcount from invoicepayments p where p.paymentdate between ? and ? group by p.invoice_uri) as p on p.invoice_uri = i.uri where i.medicalbusiness_uri = ? and ((i.invoicedate between ? and ?) or p.paymentcount > 0)";
    // Five parameters in all, because start and end each appear twice in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // Binding follows the SQL text, not the Java signature: positions 1 and 2 are start and end
    // for the payment subquery, 3 is the business, and 4 and 5 are start and end again for
    // invoicedate.
    int _argIndex = 1;
    final Long _tmp;
    _tmp = Converters.dateToTimestamp(start);
    // A null start or end binds NULL, and BETWEEN with a NULL bound is never true. Both date
    // conditions then fail, and the count is 0.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = Converters.dateToTimestamp(end);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2;
    _tmp_2 = Converters.uriToString(medicalbusiness_uri);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    final Long _tmp_3;
    _tmp_3 = Converters.dateToTimestamp(start);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 5;
    final Long _tmp_4;
    _tmp_4 = Converters.dateToTimestamp(end);
    if (_tmp_4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_4);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // count(*) without GROUP BY always returns one row that is never NULL, so in practice this
      // returns a non-null Integer. The null branches only cover a cursor that breaks that.
      if(_cursor.moveToFirst()) {
        final Integer _tmp_5;
        if (_cursor.isNull(0)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(0);
        }
        _result = _tmp_5;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of the invoices selected by the same filter as
  // countForInvoiceDateOrPaymentDateBetween, sorted by invoicedate oldest first. The other fetches
  // here sort newest first. The count method gives the total for paging, and this method returns
  // one slice of it.
  @Override
  public List<InvoiceEntity> fetchForInvoiceDateOrPaymentDateBetween(
      final Uri medicalbusiness_uri, final Date start, final Date end, final int offset,
      final int limit) {
    // `order by invoicedate` resolves to i.invoicedate, since the joined subquery has no such
    // column. Rows sharing an invoicedate have no defined relative order, so they can move between
    // pages from one call to the next.
    final String _sql = "select i.* from invoices i left join (select p.invoice_uri, count(p.paymentno) as paymentcount from invoicepayments p where p.paymentdate between ? and ? group by p.invoice_uri) as p on p.invoice_uri = i.uri where i.medicalbusiness_uri = ? and ((i.invoicedate between ? and ?) or p.paymentcount > 0) order by invoicedate limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    final Long _tmp;
    _tmp = Converters.dateToTimestamp(start);
    // As in the count, a null start or end makes both date conditions fail, so the page is empty.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = Converters.dateToTimestamp(end);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2;
    _tmp_2 = Converters.uriToString(medicalbusiness_uri);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    final Long _tmp_3;
    _tmp_3 = Converters.dateToTimestamp(start);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 5;
    final Long _tmp_4;
    _tmp_4 = Converters.dateToTimestamp(end);
    if (_tmp_4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_4);
    }
    // LIMIT comes before OFFSET in the SQL, so limit binds at position 6 and offset at 7, although
    // the Java signature lists offset first. Example: offset 20 with limit 10 returns the 21st to
    // 30th matching rows, and an offset past the end returns an empty list. In SQLite a negative
    // limit removes the cap.
    _argIndex = 6;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 7;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // select i.* returns only invoices columns, so these name lookups find the same columns as
      // in the other fetches and none from the subquery.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      final int _cursorIndexOfInvoiceno = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceno");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfInvoicedate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicedate");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfPaymentduedate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentduedate");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfAppliedorderleveldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedorderleveldiscount");
      final int _cursorIndexOfAppliedtotaldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedtotaldiscount");
      final int _cursorIndexOfInvoicetotal = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicetotal");
      final int _cursorIndexOfTotalpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalpaymentdue");
      final int _cursorIndexOfRemainingpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingpaymentdue");
      final List<InvoiceEntity> _result = new ArrayList<InvoiceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceEntity _item;
        _item = new InvoiceEntity();
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_5);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item.encounter_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfDocumentUri);
        _item.document_uri = Converters.uriFromString(_tmp_9);
        _item.invoiceno = _cursor.getString(_cursorIndexOfInvoiceno);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_10);
        final Long _tmp_11;
        // The NULL guard keeps an absent invoicedate from being read as timestamp 0.
        if (_cursor.isNull(_cursorIndexOfInvoicedate)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfInvoicedate);
        }
        _item.invoicedate = Converters.dateFromTimestamp(_tmp_11);
        _item.currency = _cursor.getString(_cursorIndexOfCurrency);
        final Long _tmp_12;
        if (_cursor.isNull(_cursorIndexOfPaymentduedate)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getLong(_cursorIndexOfPaymentduedate);
        }
        _item.paymentduedate = Converters.dateFromTimestamp(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfSubtotal);
        _item.subtotal = Converters.bigDecimalFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfDiscountamount);
        _item.discountamount = Converters.bigDecimalFromString(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfDiscounttypeUri);
        _item.discounttype_uri = Converters.uriFromString(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfAppliedorderleveldiscount);
        _item.appliedorderleveldiscount = Converters.bigDecimalFromString(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfAppliedtotaldiscount);
        _item.appliedtotaldiscount = Converters.bigDecimalFromString(_tmp_17);
        final String _tmp_18;
        _tmp_18 = _cursor.getString(_cursorIndexOfInvoicetotal);
        _item.invoicetotal = Converters.bigDecimalFromString(_tmp_18);
        final String _tmp_19;
        _tmp_19 = _cursor.getString(_cursorIndexOfTotalpaymentdue);
        _item.totalpaymentdue = Converters.bigDecimalFromString(_tmp_19);
        final String _tmp_20;
        _tmp_20 = _cursor.getString(_cursorIndexOfRemainingpaymentdue);
        _item.remainingpaymentdue = Converters.bigDecimalFromString(_tmp_20);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a business's invoices whose uri text starts with urn:uuid:, in no particular order.
  // SQLite's LIKE ignores ASCII case by default, so the same prefix in uppercase also matches. A
  // row whose uri updateUri has replaced with a value lacking that prefix no longer appears here.
  @Override
  public List<InvoiceEntity> fetchForMedicalBusinessHavingLocalURI(
      final Uri medicalbusiness_uri) {
    final String _sql = "select * from invoices where medicalbusiness_uri = ? and uri like 'urn:uuid:%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    // A null business binds NULL, which matches no row, so the list is empty.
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
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDocumentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "document_uri");
      final int _cursorIndexOfInvoiceno = CursorUtil.getColumnIndexOrThrow(_cursor, "invoiceno");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfInvoicedate = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicedate");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfPaymentduedate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentduedate");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfAppliedorderleveldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedorderleveldiscount");
      final int _cursorIndexOfAppliedtotaldiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "appliedtotaldiscount");
      final int _cursorIndexOfInvoicetotal = CursorUtil.getColumnIndexOrThrow(_cursor, "invoicetotal");
      final int _cursorIndexOfTotalpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalpaymentdue");
      final int _cursorIndexOfRemainingpaymentdue = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingpaymentdue");
      // One entity is added per matching row. The list is empty, not null, when no row matches.
      final List<InvoiceEntity> _result = new ArrayList<InvoiceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoiceEntity _item;
        _item = new InvoiceEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfEncounterUri);
        _item.encounter_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfDocumentUri);
        _item.document_uri = Converters.uriFromString(_tmp_5);
        _item.invoiceno = _cursor.getString(_cursorIndexOfInvoiceno);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_6);
        final Long _tmp_7;
        // The NULL guard keeps a missing invoicedate from mapping to the epoch.
        if (_cursor.isNull(_cursorIndexOfInvoicedate)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getLong(_cursorIndexOfInvoicedate);
        }
        _item.invoicedate = Converters.dateFromTimestamp(_tmp_7);
        _item.currency = _cursor.getString(_cursorIndexOfCurrency);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfPaymentduedate)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfPaymentduedate);
        }
        _item.paymentduedate = Converters.dateFromTimestamp(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfSubtotal);
        _item.subtotal = Converters.bigDecimalFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDiscountamount);
        _item.discountamount = Converters.bigDecimalFromString(_tmp_10);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfDiscounttypeUri);
        _item.discounttype_uri = Converters.uriFromString(_tmp_11);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfAppliedorderleveldiscount);
        _item.appliedorderleveldiscount = Converters.bigDecimalFromString(_tmp_12);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfAppliedtotaldiscount);
        _item.appliedtotaldiscount = Converters.bigDecimalFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfInvoicetotal);
        _item.invoicetotal = Converters.bigDecimalFromString(_tmp_14);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfTotalpaymentdue);
        _item.totalpaymentdue = Converters.bigDecimalFromString(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfRemainingpaymentdue);
        _item.remainingpaymentdue = Converters.bigDecimalFromString(_tmp_16);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
