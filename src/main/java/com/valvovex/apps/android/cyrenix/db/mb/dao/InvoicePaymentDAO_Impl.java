/*
 * Reads and writes payment rows in the invoicepayments table through a Room database, converting
 * each entity field with Converters: Uris and BigDecimal amounts become strings and Dates become
 * Long timestamps, and the reverse happens when rows are read back. The constructor only defines
 * write adapters and shared statements. Each write method later binds its arguments, runs in its
 * own transaction marked successful only after the statement returns, and then ends that
 * transaction, so an exception rolls it back. Read methods acquire a pooled RoomSQLiteQuery, bind
 * parameters in placeholder order, and map cursor columns by name. They close the cursor and
 * release the query in finally. Rows are addressed by invoice_uri plus paymentno. Some queries
 * join invoices to filter by business, encounter or patient account, or join synchronizationtasks
 * on an object_uri of the form invoice URI, slash, payment number.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.InvoicePaymentEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Concrete InvoicePaymentDAO that supplies every query as hand-bound SQL, while both upsert
 * overloads wrap the inherited upsert logic in a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InvoicePaymentDAO_Impl extends InvoicePaymentDAO {
  // Shared by all adapters, statements and queries below, and used to open and close every
  // transaction.
  private final RoomDatabase __db;

  // Uses INSERT OR ABORT, so a row that breaks a table constraint makes the statement throw. The
  // surrounding transaction in insert then ends without being marked successful.
  private final EntityInsertionAdapter<InvoicePaymentEntity> __insertionAdapterOfInvoicePaymentEntity;

  // Deletes by invoice_uri and paymentno only; the other five fields of the passed entity play no
  // part.
  private final EntityDeletionOrUpdateAdapter<InvoicePaymentEntity> __deletionAdapterOfInvoicePaymentEntity;

  // Rewrites all seven columns of the row found by the entity's own invoice_uri and paymentno.
  private final EntityDeletionOrUpdateAdapter<InvoicePaymentEntity> __updateAdapterOfInvoicePaymentEntity;

  // Each SharedSQLiteStatement hands out one reusable compiled statement; every acquire below is
  // paired with a release in a finally block so the statement goes back for reuse even after a
  // failure.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForInvoiceUri;

  // Backs deleteForInvoiceUriWithNoSynchronizationTask; see the SQL in the constructor for how a
  // payment is tied to a task.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForInvoiceUriWithNoSynchronizationTask;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForInvoiceUriAndPaymentNumber;

  // Backs shiftPaymentNumbers, which closes the gap left in an invoice's numbering after a payment
  // is removed.
  private final SharedSQLiteStatement __preparedStmtOfShiftPaymentNumbers;

  // Stores the database and defines the SQL text and bind logic for each write; no statement is
  // executed here.
  public InvoicePaymentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvoicePaymentEntity = new EntityInsertionAdapter<InvoicePaymentEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list order fixes the bind indices used in bind below: 1 invoice_uri through 7
        // confirmationnumber. Reordering one without the other stores values in the wrong columns.
        return "INSERT OR ABORT INTO `invoicepayments` (`invoice_uri`,`paymentno`,`paymentdate`,`paymentmethod_uri`,`paymentid`,`amount`,`confirmationnumber`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoicePaymentEntity value) {
        // A null result from the converter is bound as SQL NULL rather than passed to bindString.
        final String _tmpInvoice_uri = Converters.uriToString(value.invoice_uri);
        if (_tmpInvoice_uri == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmpInvoice_uri);
        }
        // paymentno is a primitive int, so it is always bound as a number and can never be NULL.
        stmt.bindLong(2, value.paymentno);
        // The date is stored as the Long returned by Converters.dateToTimestamp; a null result
        // leaves the column NULL, which the date-range queries below never match.
        final Long _tmp = Converters.dateToTimestamp(value.paymentdate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final String _tmpPaymentmethod_uri = Converters.uriToString(value.paymentmethod_uri);
        if (_tmpPaymentmethod_uri == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpPaymentmethod_uri);
        }
        if (value.paymentid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.paymentid);
        }
        // The amount is stored as the string produced by Converters.bigDecimalToString and read
        // back with bigDecimalFromString.
        final String _tmp_1 = Converters.bigDecimalToString(value.amount);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.confirmationnumber == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.confirmationnumber);
        }
      }
    };
    this.__deletionAdapterOfInvoicePaymentEntity = new EntityDeletionOrUpdateAdapter<InvoicePaymentEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the two key columns are bound, so deleting with an entity whose other fields are
        // stale still removes the row.
        return "DELETE FROM `invoicepayments` WHERE `invoice_uri` = ? AND `paymentno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoicePaymentEntity value) {
        final String _tmpInvoice_uri = Converters.uriToString(value.invoice_uri);
        if (_tmpInvoice_uri == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmpInvoice_uri);
        }
        stmt.bindLong(2, value.paymentno);
      }
    };
    this.__updateAdapterOfInvoicePaymentEntity = new EntityDeletionOrUpdateAdapter<InvoicePaymentEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list includes the key columns, but parameters 8 and 9 bind the same entity's
        // key. An update therefore writes the key back unchanged and cannot move a payment to
        // another invoice or number.
        return "UPDATE OR ABORT `invoicepayments` SET `invoice_uri` = ?,`paymentno` = ?,`paymentdate` = ?,`paymentmethod_uri` = ?,`paymentid` = ?,`amount` = ?,`confirmationnumber` = ? WHERE `invoice_uri` = ? AND `paymentno` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoicePaymentEntity value) {
        final String _tmpInvoice_uri = Converters.uriToString(value.invoice_uri);
        if (_tmpInvoice_uri == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmpInvoice_uri);
        }
        stmt.bindLong(2, value.paymentno);
        final Long _tmp = Converters.dateToTimestamp(value.paymentdate);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final String _tmpPaymentmethod_uri = Converters.uriToString(value.paymentmethod_uri);
        if (_tmpPaymentmethod_uri == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmpPaymentmethod_uri);
        }
        if (value.paymentid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.paymentid);
        }
        final String _tmp_1 = Converters.bigDecimalToString(value.amount);
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.confirmationnumber == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.confirmationnumber);
        }
        // The key is converted a second time for the WHERE clause. For example, an entity with
        // paymentno 2 binds 2 at both index 2 and index 9, so only its own row is touched.
        final String _tmpInvoice_uri_1 = Converters.uriToString(value.invoice_uri);
        if (_tmpInvoice_uri_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmpInvoice_uri_1);
        }
        stmt.bindLong(9, value.paymentno);
      }
    };
    this.__preparedStmtOfDeleteForInvoiceUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from invoicepayments where invoice_uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForInvoiceUriWithNoSynchronizationTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A payment is kept when some synchronizationtasks row has object_uri equal to
        // invoice_uri, a slash, and paymentno as text. For example, invoice_uri "inv/7" with
        // paymentno 3 is matched by object_uri "inv/7/3"; all other payments of the invoice are
        // deleted.
        final String _query = "delete from invoicepayments where invoice_uri = ? and not exists (select 1 from synchronizationtasks t where t.object_uri = invoice_uri || '/' || paymentno)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteForInvoiceUriAndPaymentNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes a single payment and leaves a gap in the numbering; shiftPaymentNumbers can
        // close it afterwards.
        final String _query = "delete from invoicepayments where invoice_uri = ? and paymentno = ?";
        return _query;
      }
    };
    this.__preparedStmtOfShiftPaymentNumbers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Decrements every payment number above the bound value. With payments 1, 2, 3, 4,
        // deleting 2 and then shifting with 2 turns 3 into 2 and 4 into 3. The delete has to come
        // first; otherwise the old 3 would become a second payment numbered 2.
        final String _query = "update invoicepayments set paymentno = paymentno - 1 where invoice_uri = ? and paymentno > ?";
        return _query;
      }
    };
  }

  // Returns the SQLite rowid that insertAndReturnId reports for the new row, not the payment
  // number; callers choose paymentno beforehand, for example with fetchNextPaymentNumber.
  @Override
  public long insert(final InvoicePaymentEntity eInvoicePayment) {
    // Throws if called while a suspending Room transaction is active on this thread, as every
    // non-upsert method here does before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfInvoicePaymentEntity.insertAndReturnId(eInvoicePayment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final InvoicePaymentEntity eInvoicePayment) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned by handle is discarded, so deleting an entity whose key
      // has no row completes silently.
      __deletionAdapterOfInvoicePaymentEntity.handle(eInvoicePayment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed: 1 when a row with the entity's invoice_uri and paymentno
  // exists, 0 otherwise.
  @Override
  public int update(final InvoicePaymentEntity eInvoicePayment) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The total starts at 0 and gets one handle result added, so the return value is exactly
      // that count.
      _total +=__updateAdapterOfInvoicePaymentEntity.handle(eInvoicePayment);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited single-entity upsert inside one transaction, so whatever writes it performs
  // are committed together or rolled back together if it throws.
  @Override
  public void upsert(final InvoicePaymentEntity eInvoicePayment) {
    __db.beginTransaction();
    try {
      super.upsert(eInvoicePayment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited list upsert in one transaction, so a failure on any element rolls back the
  // changes made for every earlier element as well.
  @Override
  public void upsert(final List<? extends InvoicePaymentEntity> eInvoicePayments) {
    __db.beginTransaction();
    try {
      super.upsert(eInvoicePayments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every payment of the invoice, whether or not a synchronization task refers to it.
  @Override
  public void deleteForInvoiceUri(final Uri invoiceUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForInvoiceUri.acquire();
    int _argIndex = 1;
    // A null Uri binds NULL, and "invoice_uri = NULL" is never true in SQL, so nothing is deleted
    // in that case.
    final String _tmp = Converters.uriToString(invoiceUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // Binding happens before the transaction opens; only executeUpdateDelete runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction is ended before the statement is released, and both happen in finally so a
      // failed delete still returns the statement for reuse.
      __db.endTransaction();
      __preparedStmtOfDeleteForInvoiceUri.release(_stmt);
    }
  }

  // Deletes only those payments of the invoice that no synchronization task refers to. Payments
  // with a task survive, and fetchPaymentNumbersForInvoiceAndWithSynchronizationTask lists them.
  @Override
  public void deleteForInvoiceUriWithNoSynchronizationTask(final Uri invoiceUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForInvoiceUriWithNoSynchronizationTask.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(invoiceUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForInvoiceUriWithNoSynchronizationTask.release(_stmt);
    }
  }

  // Removes the one payment with this invoice and number; numbers above it keep their values until
  // shiftPaymentNumbers runs.
  @Override
  public void deleteForInvoiceUriAndPaymentNumber(final Uri invoiceUri, final int paymentNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForInvoiceUriAndPaymentNumber.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(invoiceUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // Argument 2 is the payment number bound as a long, matching the integer paymentno column.
    _stmt.bindLong(_argIndex, paymentNumber);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForInvoiceUriAndPaymentNumber.release(_stmt);
    }
  }

  // Closes the gap above first: every payment of the invoice with paymentno greater than first
  // moves down by one. Payments at or below first are unchanged.
  @Override
  public void shiftPaymentNumbers(final Uri invoiceUri, final int first) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfShiftPaymentNumbers.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(invoiceUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // first itself is not changed because the comparison is strictly greater than.
    _stmt.bindLong(_argIndex, first);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfShiftPaymentNumbers.release(_stmt);
    }
  }

  // Counts payments whose date lies in the inclusive range, limited to invoices whose
  // medicalbusiness_uri equals the value passed as patientUri.
  @Override
  public Integer countForPaymentDateBetween(final Uri patientUri, final Date from, final Date to) {
    // Because this is an inner join, payments whose invoice row is missing, or belongs to a
    // different medicalbusiness_uri, are not counted. BETWEEN includes both ends, and from later
    // than to matches nothing.
    final String _sql = "select count(*) from invoicepayments p join invoices i on i.uri = p.invoice_uri and i.medicalbusiness_uri = ? where p.paymentdate between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patientUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A null from or to date binds NULL, and BETWEEN against NULL is never true, so the count is
    // 0.
    final Long _tmp_1 = Converters.dateToTimestamp(from);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(to);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // count(*) without GROUP BY always yields exactly one non-null row, so this returns a
      // number, 0 when nothing matches, rather than reaching the null branches.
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

  // Same count as countForPaymentDateBetween, further restricted to payments whose
  // paymentmethod_uri is one of the given URIs.
  @Override
  public Integer countForPaymentDateBetweenAndPaymentMethodIn(final Uri patientUri,
      final Date from, final Date to, final List<Uri> paymentMethodUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select count(*) from invoicepayments p join invoices i on i.uri = p.invoice_uri and i.medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" where p.paymentdate between ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and p.paymentmethod_uri in (");
    // A null list throws here; an empty list produces "in ()", which SQLite accepts and which
    // matches no row, giving a count of 0.
    final int _inputSize = paymentMethodUris.size();
    // One placeholder is written per list element. With two method URIs the clause becomes "in
    // (?,?)" and _argCount is 3 + 2 = 5.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 3 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patientUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = Converters.dateToTimestamp(from);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(to);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    // Method URIs are bound from index 4 onward in list order; with two URIs they occupy indices 4
    // and 5.
    _argIndex = 4;
    for (Uri _item : paymentMethodUris) {
      final String _tmp_3 = Converters.uriToString(_item);
      // A null entry binds NULL, which IN never matches, so it adds nothing to the count.
      if (_tmp_3 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp_3);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_4;
        if (_cursor.isNull(0)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(0);
        }
        _result = _tmp_4;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of payments in the date range for invoices of the given medicalbusiness_uri,
  // ordered by paymentdate. Rows sharing a paymentdate have no defined order among themselves.
  @Override
  public List<InvoicePaymentEntity> fetchForPaymentDateBetween(final Uri patientUri, final Date from,
      final Date to, final int skip, final int limit) {
    // LIMIT is the fourth placeholder and OFFSET the fifth, the reverse of the skip, limit
    // parameter order.
    final String _sql = "select p.* from invoicepayments p join invoices i on i.uri = p.invoice_uri and i.medicalbusiness_uri = ? where p.paymentdate between ? and ? order by p.paymentdate limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patientUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = Converters.dateToTimestamp(from);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(to);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    // For example, skip 20 and limit 10 bind 10 here and 20 below and return the 21st to 30th
    // matching rows by date. In SQLite a negative limit means no limit.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, skip);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name, so the order of columns that p.* returns does not matter;
      // getColumnIndexOrThrow throws if one is missing.
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfPaymentno = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentno");
      final int _cursorIndexOfPaymentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentdate");
      final int _cursorIndexOfPaymentmethodUri = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentmethod_uri");
      final int _cursorIndexOfPaymentid = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentid");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfConfirmationnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationnumber");
      // The list is presized to the row count; an empty result returns an empty list, never null.
      final List<InvoicePaymentEntity> _result = new ArrayList<InvoicePaymentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoicePaymentEntity _item;
        _item = new InvoicePaymentEntity();
        final Uri _tmpInvoice_uri;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfInvoiceUri);
        _tmpInvoice_uri = Converters.uriFromString(_tmp_3);
        _item.invoice_uri = _tmpInvoice_uri;
        final int _tmpPaymentno;
        _tmpPaymentno = _cursor.getInt(_cursorIndexOfPaymentno);
        _item.paymentno = _tmpPaymentno;
        final Date _tmpPaymentdate;
        final Long _tmp_4;
        // Checked first because getLong cannot report NULL, and a NULL date has to reach
        // dateFromTimestamp as a null Long.
        if (_cursor.isNull(_cursorIndexOfPaymentdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfPaymentdate);
        }
        _tmpPaymentdate = Converters.dateFromTimestamp(_tmp_4);
        _item.paymentdate = _tmpPaymentdate;
        final Uri _tmpPaymentmethod_uri;
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPaymentmethodUri);
        _tmpPaymentmethod_uri = Converters.uriFromString(_tmp_5);
        _item.paymentmethod_uri = _tmpPaymentmethod_uri;
        final String _tmpPaymentid;
        _tmpPaymentid = _cursor.getString(_cursorIndexOfPaymentid);
        _item.paymentid = _tmpPaymentid;
        final BigDecimal _tmpAmount;
        final String _tmp_6;
        // The amount comes back as stored text and is turned into a BigDecimal by the converter.
        _tmp_6 = _cursor.getString(_cursorIndexOfAmount);
        _tmpAmount = Converters.bigDecimalFromString(_tmp_6);
        _item.amount = _tmpAmount;
        final String _tmpConfirmationnumber;
        _tmpConfirmationnumber = _cursor.getString(_cursorIndexOfConfirmationnumber);
        _item.confirmationnumber = _tmpConfirmationnumber;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Paged variant of fetchForPaymentDateBetween that also filters by payment method, using the
  // same ordering and the same limit and offset semantics.
  @Override
  public List<InvoicePaymentEntity> fetchForPaymentDateBetweenAndPaymentMethodIn(
      final Uri patientUri, final Date from, final Date to, final List<Uri> paymentMethodUris,
      final int skip, final int limit) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("p.*");
    _stringBuilder.append(" from invoicepayments p join invoices i on i.uri = p.invoice_uri and i.medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" where p.paymentdate between ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and p.paymentmethod_uri in (");
    // An empty method list produces "in ()" and therefore an empty page; a null list throws.
    final int _inputSize = paymentMethodUris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append(" order by p.paymentdate");
    _stringBuilder.append(" limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Five fixed parameters plus one per method URI; with three URIs the SQL has eight
    // placeholders.
    final int _argCount = 5 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patientUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = Converters.dateToTimestamp(from);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(to);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    for (Uri _item : paymentMethodUris) {
      final String _tmp_3 = Converters.uriToString(_item);
      if (_tmp_3 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp_3);
      }
      _argIndex++;
    }
    // The index is recomputed rather than taken from the loop counter. With three URIs, limit goes
    // to index 7 and skip to index 8, matching LIMIT ? OFFSET ? after the IN list.
    _argIndex = 4 + _inputSize;
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5 + _inputSize;
    _statement.bindLong(_argIndex, skip);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfPaymentno = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentno");
      final int _cursorIndexOfPaymentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentdate");
      final int _cursorIndexOfPaymentmethodUri = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentmethod_uri");
      final int _cursorIndexOfPaymentid = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentid");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfConfirmationnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationnumber");
      final List<InvoicePaymentEntity> _result = new ArrayList<InvoicePaymentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoicePaymentEntity _item_1;
        _item_1 = new InvoicePaymentEntity();
        final Uri _tmpInvoice_uri;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfInvoiceUri);
        _tmpInvoice_uri = Converters.uriFromString(_tmp_4);
        _item_1.invoice_uri = _tmpInvoice_uri;
        final int _tmpPaymentno;
        _tmpPaymentno = _cursor.getInt(_cursorIndexOfPaymentno);
        _item_1.paymentno = _tmpPaymentno;
        final Date _tmpPaymentdate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfPaymentdate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfPaymentdate);
        }
        _tmpPaymentdate = Converters.dateFromTimestamp(_tmp_5);
        _item_1.paymentdate = _tmpPaymentdate;
        final Uri _tmpPaymentmethod_uri;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfPaymentmethodUri);
        _tmpPaymentmethod_uri = Converters.uriFromString(_tmp_6);
        _item_1.paymentmethod_uri = _tmpPaymentmethod_uri;
        final String _tmpPaymentid;
        _tmpPaymentid = _cursor.getString(_cursorIndexOfPaymentid);
        _item_1.paymentid = _tmpPaymentid;
        final BigDecimal _tmpAmount;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfAmount);
        _tmpAmount = Converters.bigDecimalFromString(_tmp_7);
        _item_1.amount = _tmpAmount;
        final String _tmpConfirmationnumber;
        _tmpConfirmationnumber = _cursor.getString(_cursorIndexOfConfirmationnumber);
        _item_1.confirmationnumber = _tmpConfirmationnumber;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all payments of one invoice. The SQL has no ORDER BY, so callers that need
  // payment-number order must sort the list themselves.
  @Override
  public List<InvoicePaymentEntity> fetchForInvoice(final Uri invoiceUri) {
    final String _sql = "select * from invoicepayments where invoice_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(invoiceUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfPaymentno = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentno");
      final int _cursorIndexOfPaymentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentdate");
      final int _cursorIndexOfPaymentmethodUri = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentmethod_uri");
      final int _cursorIndexOfPaymentid = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentid");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfConfirmationnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationnumber");
      final List<InvoicePaymentEntity> _result = new ArrayList<InvoicePaymentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoicePaymentEntity _item;
        _item = new InvoicePaymentEntity();
        final Uri _tmpInvoice_uri;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInvoiceUri);
        _tmpInvoice_uri = Converters.uriFromString(_tmp_1);
        _item.invoice_uri = _tmpInvoice_uri;
        final int _tmpPaymentno;
        _tmpPaymentno = _cursor.getInt(_cursorIndexOfPaymentno);
        _item.paymentno = _tmpPaymentno;
        final Date _tmpPaymentdate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPaymentdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfPaymentdate);
        }
        _tmpPaymentdate = Converters.dateFromTimestamp(_tmp_2);
        _item.paymentdate = _tmpPaymentdate;
        final Uri _tmpPaymentmethod_uri;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPaymentmethodUri);
        _tmpPaymentmethod_uri = Converters.uriFromString(_tmp_3);
        _item.paymentmethod_uri = _tmpPaymentmethod_uri;
        final String _tmpPaymentid;
        _tmpPaymentid = _cursor.getString(_cursorIndexOfPaymentid);
        _item.paymentid = _tmpPaymentid;
        final BigDecimal _tmpAmount;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAmount);
        _tmpAmount = Converters.bigDecimalFromString(_tmp_4);
        _item.amount = _tmpAmount;
        final String _tmpConfirmationnumber;
        _tmpConfirmationnumber = _cursor.getString(_cursorIndexOfConfirmationnumber);
        _item.confirmationnumber = _tmpConfirmationnumber;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one payment by its key columns and returns null when no row matches.
  @Override
  public InvoicePaymentEntity fetchForInvoiceAndPaymentNumber(final Uri invoiceUri,
      final int paymentNumber) {
    final String _sql = "select * from invoicepayments where invoice_uri = ? and paymentno = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(invoiceUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, paymentNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfPaymentno = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentno");
      final int _cursorIndexOfPaymentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentdate");
      final int _cursorIndexOfPaymentmethodUri = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentmethod_uri");
      final int _cursorIndexOfPaymentid = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentid");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfConfirmationnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationnumber");
      final InvoicePaymentEntity _result;
      // Only the first row is read; with invoice_uri and paymentno identifying a row, at most one
      // is expected.
      if(_cursor.moveToFirst()) {
        _result = new InvoicePaymentEntity();
        final Uri _tmpInvoice_uri;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInvoiceUri);
        _tmpInvoice_uri = Converters.uriFromString(_tmp_1);
        _result.invoice_uri = _tmpInvoice_uri;
        final int _tmpPaymentno;
        _tmpPaymentno = _cursor.getInt(_cursorIndexOfPaymentno);
        _result.paymentno = _tmpPaymentno;
        final Date _tmpPaymentdate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPaymentdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfPaymentdate);
        }
        _tmpPaymentdate = Converters.dateFromTimestamp(_tmp_2);
        _result.paymentdate = _tmpPaymentdate;
        final Uri _tmpPaymentmethod_uri;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPaymentmethodUri);
        _tmpPaymentmethod_uri = Converters.uriFromString(_tmp_3);
        _result.paymentmethod_uri = _tmpPaymentmethod_uri;
        final String _tmpPaymentid;
        _tmpPaymentid = _cursor.getString(_cursorIndexOfPaymentid);
        _result.paymentid = _tmpPaymentid;
        final BigDecimal _tmpAmount;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAmount);
        _tmpAmount = Converters.bigDecimalFromString(_tmp_4);
        _result.amount = _tmpAmount;
        final String _tmpConfirmationnumber;
        _tmpConfirmationnumber = _cursor.getString(_cursorIndexOfConfirmationnumber);
        _result.confirmationnumber = _tmpConfirmationnumber;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the payment numbers of the invoice that some synchronization task refers to, using the
  // same invoice URI, slash, number join as the delete that keeps such payments.
  @Override
  public List<Integer> fetchPaymentNumbersForInvoiceAndWithSynchronizationTask(final Uri invoiceUri) {
    // This is an inner join, so a payment referred to by two tasks appears twice in the result and
    // one with no task does not appear. There is no ORDER BY.
    final String _sql = "select p.paymentno from invoicepayments p join synchronizationtasks t on t.object_uri = p.invoice_uri || '/' || p.paymentno where p.invoice_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(invoiceUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        // paymentno is read through a nullable Integer, so a NULL column value becomes a null list
        // element rather than 0.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the payments of every invoice in the list, in no defined order. An empty list yields
  // "in ()" and an empty result, and a null list throws on size().
  @Override
  public List<InvoicePaymentEntity> fetchForUris(final List<Uri> invoiceUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from invoicepayments where invoice_uri in (");
    final int _inputSize = invoiceUris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Unlike the other IN queries there are no fixed parameters, so the arguments are just the
    // invoice URIs, bound from index 1.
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
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfPaymentno = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentno");
      final int _cursorIndexOfPaymentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentdate");
      final int _cursorIndexOfPaymentmethodUri = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentmethod_uri");
      final int _cursorIndexOfPaymentid = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentid");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfConfirmationnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationnumber");
      final List<InvoicePaymentEntity> _result = new ArrayList<InvoicePaymentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoicePaymentEntity _item_1;
        _item_1 = new InvoicePaymentEntity();
        final Uri _tmpInvoice_uri;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInvoiceUri);
        _tmpInvoice_uri = Converters.uriFromString(_tmp_1);
        _item_1.invoice_uri = _tmpInvoice_uri;
        final int _tmpPaymentno;
        _tmpPaymentno = _cursor.getInt(_cursorIndexOfPaymentno);
        _item_1.paymentno = _tmpPaymentno;
        final Date _tmpPaymentdate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPaymentdate)) {
          _tmp_2= null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfPaymentdate);
        }
        _tmpPaymentdate = Converters.dateFromTimestamp(_tmp_2);
        _item_1.paymentdate = _tmpPaymentdate;
        final Uri _tmpPaymentmethod_uri;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPaymentmethodUri);
        _tmpPaymentmethod_uri = Converters.uriFromString(_tmp_3);
        _item_1.paymentmethod_uri = _tmpPaymentmethod_uri;
        final String _tmpPaymentid;
        _tmpPaymentid = _cursor.getString(_cursorIndexOfPaymentid);
        _item_1.paymentid = _tmpPaymentid;
        final BigDecimal _tmpAmount;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAmount);
        _tmpAmount = Converters.bigDecimalFromString(_tmp_4);
        _item_1.amount = _tmpAmount;
        final String _tmpConfirmationnumber;
        _tmpConfirmationnumber = _cursor.getString(_cursorIndexOfConfirmationnumber);
        _item_1.confirmationnumber = _tmpConfirmationnumber;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the payments of every invoice whose encounter_uri matches, found through the invoices
  // join; invoices without payments add no rows.
  @Override
  public List<InvoicePaymentEntity> fetchForEncounter(final Uri encounterUri) {
    final String _sql = "select p.* from invoicepayments p join invoices i on i.uri = p.invoice_uri where i.encounter_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(encounterUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfPaymentno = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentno");
      final int _cursorIndexOfPaymentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentdate");
      final int _cursorIndexOfPaymentmethodUri = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentmethod_uri");
      final int _cursorIndexOfPaymentid = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentid");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfConfirmationnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationnumber");
      final List<InvoicePaymentEntity> _result = new ArrayList<InvoicePaymentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoicePaymentEntity _item;
        _item = new InvoicePaymentEntity();
        final Uri _tmpInvoice_uri;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInvoiceUri);
        _tmpInvoice_uri = Converters.uriFromString(_tmp_1);
        _item.invoice_uri = _tmpInvoice_uri;
        final int _tmpPaymentno;
        _tmpPaymentno = _cursor.getInt(_cursorIndexOfPaymentno);
        _item.paymentno = _tmpPaymentno;
        final Date _tmpPaymentdate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPaymentdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfPaymentdate);
        }
        _tmpPaymentdate = Converters.dateFromTimestamp(_tmp_2);
        _item.paymentdate = _tmpPaymentdate;
        final Uri _tmpPaymentmethod_uri;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPaymentmethodUri);
        _tmpPaymentmethod_uri = Converters.uriFromString(_tmp_3);
        _item.paymentmethod_uri = _tmpPaymentmethod_uri;
        final String _tmpPaymentid;
        _tmpPaymentid = _cursor.getString(_cursorIndexOfPaymentid);
        _item.paymentid = _tmpPaymentid;
        final BigDecimal _tmpAmount;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAmount);
        _tmpAmount = Converters.bigDecimalFromString(_tmp_4);
        _item.amount = _tmpAmount;
        final String _tmpConfirmationnumber;
        _tmpConfirmationnumber = _cursor.getString(_cursorIndexOfConfirmationnumber);
        _item.confirmationnumber = _tmpConfirmationnumber;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the payments of every invoice whose patientaccount_uri matches. The mapping loop is
  // the same as in the other entity queries, so a column change to the entity must be mirrored in
  // each one.
  @Override
  public List<InvoicePaymentEntity> fetchForPatientAccount(final Uri patientAccountUri) {
    final String _sql = "select p.* from invoicepayments p join invoices i on i.uri = p.invoice_uri where i.patientaccount_uri = ?";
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
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfPaymentno = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentno");
      final int _cursorIndexOfPaymentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentdate");
      final int _cursorIndexOfPaymentmethodUri = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentmethod_uri");
      final int _cursorIndexOfPaymentid = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentid");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfConfirmationnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationnumber");
      final List<InvoicePaymentEntity> _result = new ArrayList<InvoicePaymentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InvoicePaymentEntity _item;
        _item = new InvoicePaymentEntity();
        final Uri _tmpInvoice_uri;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfInvoiceUri);
        _tmpInvoice_uri = Converters.uriFromString(_tmp_1);
        _item.invoice_uri = _tmpInvoice_uri;
        final int _tmpPaymentno;
        _tmpPaymentno = _cursor.getInt(_cursorIndexOfPaymentno);
        _item.paymentno = _tmpPaymentno;
        final Date _tmpPaymentdate;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPaymentdate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfPaymentdate);
        }
        _tmpPaymentdate = Converters.dateFromTimestamp(_tmp_2);
        _item.paymentdate = _tmpPaymentdate;
        final Uri _tmpPaymentmethod_uri;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPaymentmethodUri);
        _tmpPaymentmethod_uri = Converters.uriFromString(_tmp_3);
        _item.paymentmethod_uri = _tmpPaymentmethod_uri;
        final String _tmpPaymentid;
        _tmpPaymentid = _cursor.getString(_cursorIndexOfPaymentid);
        _item.paymentid = _tmpPaymentid;
        final BigDecimal _tmpAmount;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfAmount);
        _tmpAmount = Converters.bigDecimalFromString(_tmp_4);
        _item.amount = _tmpAmount;
        final String _tmpConfirmationnumber;
        _tmpConfirmationnumber = _cursor.getString(_cursorIndexOfConfirmationnumber);
        _item.confirmationnumber = _tmpConfirmationnumber;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Suggests the number for a new payment: one more than the invoice's highest paymentno, or 1 if
  // the invoice has no payments.
  @Override
  public int fetchNextPaymentNumber(final Uri invoiceUri) {
    // With no matching rows, max is NULL, so NULL + 1 is NULL and coalesce gives 1. With numbers
    // 1, 2 and 5 the result is 6, because gaps are not reused.
    final String _sql = "select coalesce(max(paymentno) + 1, 1) from invoicepayments where invoice_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(invoiceUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The aggregate always returns one row, so the 0 in the else branch is not reached for a
      // normal result.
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
}
