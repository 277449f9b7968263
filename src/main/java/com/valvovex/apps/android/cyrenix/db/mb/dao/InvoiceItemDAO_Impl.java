/*
 * Maps InvoiceItemEntity objects to and from rows of the invoiceitems table through Room, with
 * each invoice item identified by the pair (invoice_uri, item_uri). The constructor builds one
 * insert, one delete and one update statement adapter plus one shared delete-by-invoice statement,
 * all tied to the same RoomDatabase. Write methods wrap their adapter or statement in a database
 * transaction, so a thrown exception ends the transaction without marking it successful. Read
 * methods bind their arguments, run a query through DBUtil and turn each cursor row back into an
 * entity through the same Converters calls the writers use. Every reader that returns whole
 * entities orders items by ascending sequence, puts null sequences last, and breaks ties by
 * itemdate.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.InvoiceItemEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Concrete DAO whose every database access goes through the single RoomDatabase passed to the
 * constructor; the upsert overloads are the only methods that defer to logic in the abstract
 * parent rather than issuing SQL here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InvoiceItemDAO_Impl extends InvoiceItemDAO {
  // Database that owns every statement and transaction below; all adapters are built against it,
  // so they share its connection and transaction state.
  private final RoomDatabase __db;

  // Reusable insert statement; binds all thirteen columns from an entity in the column order of
  // its INSERT text.
  private final EntityInsertionAdapter<InvoiceItemEntity> __insertionAdapterOfInvoiceItemEntity;

  // Reusable delete statement keyed only on invoice_uri and item_uri; other entity fields are
  // ignored when deleting.
  private final EntityDeletionOrUpdateAdapter<InvoiceItemEntity> __deletionAdapterOfInvoiceItemEntity;

  // Reusable update statement that rewrites every column of the row whose key matches the entity's
  // own key.
  private final EntityDeletionOrUpdateAdapter<InvoiceItemEntity> __updateAdapterOfInvoiceItemEntity;

  // Reusable statement that removes every item of one invoice in a single DELETE; callers must
  // acquire it, bind, execute and then release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForInvoiceUri;

  // All statement objects are created here, so their SQL text is built once and their compiled
  // statements can be reused across calls.
  public InvoiceItemDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInvoiceItemEntity = new EntityInsertionAdapter<InvoiceItemEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as an existing row with the same key, fail the
        // statement instead of replacing the row, so insert throws rather than overwriting.
        return "INSERT OR ABORT INTO `invoiceitems` (`invoice_uri`,`item_uri`,`source_uri`,`itemdate`,`sequence`,`description`,`unitprice`,`quantity`,`baseprice`,`discountamount`,`discounttype_uri`,`applieddiscount`,`subtotal`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions 1 to 13 must match the column list in createQuery exactly; adding or
      // reordering a column means changing both together.
      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceItemEntity entity) {
        // Each nullable converted value is checked first because bindString and bindLong take
        // non-null values; a null becomes SQL NULL.
        final String _tmp = Converters.uriToString(entity.invoice_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = Converters.uriToString(entity.item_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2 = Converters.uriToString(entity.source_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(entity.itemdate);
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_3);
        }
        // sequence is a nullable Integer, so a missing sequence is stored as NULL, which the
        // readers' ordering then places after all numbered items.
        if (entity.sequence == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.sequence);
        }
        if (entity.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.description);
        }
        final String _tmp_4 = Converters.bigDecimalToString(entity.unitprice);
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        // quantity is bound straight with bindLong and no null branch, since it is read back as a
        // primitive int.
        stmt.bindLong(8, entity.quantity);
        final String _tmp_5 = Converters.bigDecimalToString(entity.baseprice);
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
        final String _tmp_6 = Converters.bigDecimalToString(entity.discountamount);
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_6);
        }
        final String _tmp_7 = Converters.uriToString(entity.discounttype_uri);
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
        final String _tmp_8 = Converters.bigDecimalToString(entity.applieddiscount);
        if (_tmp_8 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_8);
        }
        final String _tmp_9 = Converters.bigDecimalToString(entity.subtotal);
        if (_tmp_9 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_9);
        }
      }
    };
    this.__deletionAdapterOfInvoiceItemEntity = new EntityDeletionOrUpdateAdapter<InvoiceItemEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on the composite key alone; an entity whose other fields differ from
        // the stored row still deletes it.
        return "DELETE FROM `invoiceitems` WHERE `invoice_uri` = ? AND `item_uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceItemEntity entity) {
        final String _tmp = Converters.uriToString(entity.invoice_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = Converters.uriToString(entity.item_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfInvoiceItemEntity = new EntityDeletionOrUpdateAdapter<InvoiceItemEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses positions 14 and 15, so the statement has fifteen placeholders
        // rather than thirteen.
        return "UPDATE OR ABORT `invoiceitems` SET `invoice_uri` = ?,`item_uri` = ?,`source_uri` = ?,`itemdate` = ?,`sequence` = ?,`description` = ?,`unitprice` = ?,`quantity` = ?,`baseprice` = ?,`discountamount` = ?,`discounttype_uri` = ?,`applieddiscount` = ?,`subtotal` = ? WHERE `invoice_uri` = ? AND `item_uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InvoiceItemEntity entity) {
        final String _tmp = Converters.uriToString(entity.invoice_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = Converters.uriToString(entity.item_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final String _tmp_2 = Converters.uriToString(entity.source_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_2);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(entity.itemdate);
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_3);
        }
        if (entity.sequence == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, entity.sequence);
        }
        if (entity.description == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.description);
        }
        final String _tmp_4 = Converters.bigDecimalToString(entity.unitprice);
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        stmt.bindLong(8, entity.quantity);
        final String _tmp_5 = Converters.bigDecimalToString(entity.baseprice);
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
        final String _tmp_6 = Converters.bigDecimalToString(entity.discountamount);
        if (_tmp_6 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_6);
        }
        final String _tmp_7 = Converters.uriToString(entity.discounttype_uri);
        if (_tmp_7 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_7);
        }
        final String _tmp_8 = Converters.bigDecimalToString(entity.applieddiscount);
        if (_tmp_8 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_8);
        }
        final String _tmp_9 = Converters.bigDecimalToString(entity.subtotal);
        if (_tmp_9 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_9);
        }
        // The key is bound a second time from the same entity for the WHERE clause, so the SET
        // part writes the key back unchanged; update cannot move an item to a different
        // invoice_uri or item_uri.
        final String _tmp_10 = Converters.uriToString(entity.invoice_uri);
        if (_tmp_10 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_10);
        }
        final String _tmp_11 = Converters.uriToString(entity.item_uri);
        if (_tmp_11 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_11);
        }
      }
    };
    this.__preparedStmtOfDeleteForInvoiceUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A single placeholder for the invoice; the same compiled statement is reused across calls
        // with a new value bound each time.
        final String _query = "delete from invoiceitems where invoice_uri = ?";
        return _query;
      }
    };
  }

  // Returns the SQLite row id of the new row; a key conflict aborts the insert, so the exception
  // escapes and the transaction ends without commit.
  @Override
  public long insert(final InvoiceItemEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction is only marked successful after the insert returns, so endTransaction in
      // the finally block rolls back if insertAndReturnId throws.
      final long _result = __insertionAdapterOfInvoiceItemEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure; skipping it would leave the transaction open on this
      // connection.
      __db.endTransaction();
    }
  }

  // Removes at most the one row whose invoice_uri and item_uri equal the entity's; nothing is
  // reported if no row matched.
  @Override
  public void delete(final InvoiceItemEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfInvoiceItemEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows the UPDATE changed: 1 when a row with the entity's key exists, 0
  // when none does, which callers can use to tell that the item is missing.
  @Override
  public int update(final InvoiceItemEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the changed-row count for this single entity, so the running total starts
      // at 0 and ends at 0 or 1.
      _total += __updateAdapterOfInvoiceItemEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent class's upsert inside one transaction, so everything it writes is committed
  // together, or is rolled back together when it throws.
  @Override
  public void upsert(final InvoiceItemEntity entity) {
    __db.beginTransaction();
    try {
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction wrapping as the single-entity upsert, but for a list; an exception from any
  // element leaves setTransactionSuccessful uncalled, so none of the list's changes commit.
  @Override
  public void upsert(final List<? extends InvoiceItemEntity> entities) {
    __db.beginTransaction();
    try {
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every item whose invoice_uri equals the given uri; a null uri binds SQL NULL, and
  // because "= NULL" is never true, no rows are removed in that case.
  @Override
  public void deleteForInvoiceUri(final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, which must be given back with release once
    // the call ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForInvoiceUri.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // The argument is bound before the transaction starts, so only the execute step runs inside
    // it; the count returned by executeUpdateDelete is not passed on.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, in the finally block, so the shared statement goes back
      // even when the delete throws.
      __preparedStmtOfDeleteForInvoiceUri.release(_stmt);
    }
  }

  // Returns all items of one invoice, or an empty list when it has none or the uri is null.
  @Override
  public List<InvoiceItemEntity> fetchForInvoice(final Uri uri) {
    // Negating sequence and sorting descending gives ascending order with NULLs last: sequences 2,
    // null and 1 become -2, NULL and -1, which sort as -1, -2, NULL, that is items 1, 2 and then
    // the unnumbered one; itemdate orders items with equal sequence.
    final String _sql = "select * from invoiceitems where invoice_uri = ? order by -sequence desc, itemdate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs without a cancellation signal and without copying the cursor, so rows are
    // read directly from the live cursor before it is closed below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; a column missing from the
      // result makes getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfItemUri = CursorUtil.getColumnIndexOrThrow(_cursor, "item_uri");
      final int _cursorIndexOfSourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "source_uri");
      final int _cursorIndexOfItemdate = CursorUtil.getColumnIndexOrThrow(_cursor, "itemdate");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUnitprice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitprice");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfBaseprice = CursorUtil.getColumnIndexOrThrow(_cursor, "baseprice");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfApplieddiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "applieddiscount");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      // The list is presized to the cursor's row count, so adding every row does not grow it.
      final List<InvoiceItemEntity> _result = new ArrayList<InvoiceItemEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InvoiceItemEntity _item;
        _item = new InvoiceItemEntity();
        final Uri _tmpInvoice_uri;
        // Text columns are turned back into Uri and BigDecimal values through the same Converters
        // used for binding, which keeps stored and loaded values in the same form.
        _tmpInvoice_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfInvoiceUri));
        _item.invoice_uri = _tmpInvoice_uri;
        final Uri _tmpItem_uri;
        _tmpItem_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfItemUri));
        _item.item_uri = _tmpItem_uri;
        final Uri _tmpSource_uri;
        _tmpSource_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSourceUri));
        _item.source_uri = _tmpSource_uri;
        final Date _tmpItemdate;
        final Long _tmp_1;
        // itemdate is checked with isNull first, because getLong cannot return null; a NULL column
        // yields a null Long, which is then passed to dateFromTimestamp.
        if (_cursor.isNull(_cursorIndexOfItemdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfItemdate);
        }
        _tmpItemdate = Converters.dateFromTimestamp(_tmp_1);
        _item.itemdate = _tmpItemdate;
        // A NULL sequence stays null on the entity rather than becoming 0, so unnumbered items
        // remain distinguishable after loading.
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _item.sequence = null;
        } else {
          _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
        }
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        final BigDecimal _tmpUnitprice;
        _tmpUnitprice = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfUnitprice));
        _item.unitprice = _tmpUnitprice;
        final int _tmpQuantity;
        // quantity is read without a null check because the entity field is a primitive int.
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item.quantity = _tmpQuantity;
        final BigDecimal _tmpBaseprice;
        _tmpBaseprice = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfBaseprice));
        _item.baseprice = _tmpBaseprice;
        final BigDecimal _tmpDiscountamount;
        _tmpDiscountamount = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDiscountamount));
        _item.discountamount = _tmpDiscountamount;
        final Uri _tmpDiscounttype_uri;
        _tmpDiscounttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDiscounttypeUri));
        _item.discounttype_uri = _tmpDiscounttype_uri;
        final BigDecimal _tmpApplieddiscount;
        _tmpApplieddiscount = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfApplieddiscount));
        _item.applieddiscount = _tmpApplieddiscount;
        final BigDecimal _tmpSubtotal;
        _tmpSubtotal = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfSubtotal));
        _item.subtotal = _tmpSubtotal;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released whether mapping finished or threw, so
      // neither outlives the call.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the items of several invoices at once, grouped by invoice_uri and, within each
  // invoice, ordered the same way as fetchForInvoice.
  @Override
  public List<InvoiceItemEntity> fetchForUris(final List<Uri> uris) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from invoiceitems where invoice_uri in (");
    final int _inputSize = uris.size();
    // Adds one comma-separated placeholder per uri, so a list of two uris yields "in (?,?)"; the
    // SQL text therefore changes with the list size.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by invoice_uri, -sequence desc, itemdate");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, since the IN list holds the only placeholders in
    // the statement.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Uris are bound in list order to positions 1, 2 and onward; _argIndex must advance once per
    // element to stay in step with the placeholders.
    for (Uri _item : uris) {
      final String _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Same row mapping as fetchForInvoice; only the SQL and its bound arguments differ.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfItemUri = CursorUtil.getColumnIndexOrThrow(_cursor, "item_uri");
      final int _cursorIndexOfSourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "source_uri");
      final int _cursorIndexOfItemdate = CursorUtil.getColumnIndexOrThrow(_cursor, "itemdate");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUnitprice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitprice");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfBaseprice = CursorUtil.getColumnIndexOrThrow(_cursor, "baseprice");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfApplieddiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "applieddiscount");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      // Presized as in fetchForInvoice; rows keep the invoice-then-sequence order from the ORDER
      // BY.
      final List<InvoiceItemEntity> _result = new ArrayList<InvoiceItemEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InvoiceItemEntity _item_1;
        _item_1 = new InvoiceItemEntity();
        final Uri _tmpInvoice_uri;
        _tmpInvoice_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfInvoiceUri));
        _item_1.invoice_uri = _tmpInvoice_uri;
        final Uri _tmpItem_uri;
        _tmpItem_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfItemUri));
        _item_1.item_uri = _tmpItem_uri;
        final Uri _tmpSource_uri;
        _tmpSource_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSourceUri));
        _item_1.source_uri = _tmpSource_uri;
        final Date _tmpItemdate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfItemdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfItemdate);
        }
        _tmpItemdate = Converters.dateFromTimestamp(_tmp_1);
        _item_1.itemdate = _tmpItemdate;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _item_1.sequence = null;
        } else {
          _item_1.sequence = _cursor.getInt(_cursorIndexOfSequence);
        }
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item_1.description = _tmpDescription;
        final BigDecimal _tmpUnitprice;
        _tmpUnitprice = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfUnitprice));
        _item_1.unitprice = _tmpUnitprice;
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item_1.quantity = _tmpQuantity;
        final BigDecimal _tmpBaseprice;
        _tmpBaseprice = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfBaseprice));
        _item_1.baseprice = _tmpBaseprice;
        final BigDecimal _tmpDiscountamount;
        _tmpDiscountamount = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDiscountamount));
        _item_1.discountamount = _tmpDiscountamount;
        final Uri _tmpDiscounttype_uri;
        _tmpDiscounttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDiscounttypeUri));
        _item_1.discounttype_uri = _tmpDiscounttype_uri;
        final BigDecimal _tmpApplieddiscount;
        _tmpApplieddiscount = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfApplieddiscount));
        _item_1.applieddiscount = _tmpApplieddiscount;
        final BigDecimal _tmpSubtotal;
        _tmpSubtotal = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfSubtotal));
        _item_1.subtotal = _tmpSubtotal;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the items of every invoice linked to the given encounter, grouped by invoice_uri.
  @Override
  public List<InvoiceItemEntity> fetchForEncounter(final Uri encounter_uri) {
    // The inner join keeps only items whose invoice_uri matches an invoices row with this
    // encounter_uri; selecting ii.* leaves the result columns the same as a plain invoiceitems
    // query, so the same column lookups apply.
    final String _sql = "select ii.* from invoiceitems ii join invoices i on i.uri = ii.invoice_uri where i.encounter_uri = ? order by ii.invoice_uri, -ii.sequence desc, ii.itemdate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(encounter_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfItemUri = CursorUtil.getColumnIndexOrThrow(_cursor, "item_uri");
      final int _cursorIndexOfSourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "source_uri");
      final int _cursorIndexOfItemdate = CursorUtil.getColumnIndexOrThrow(_cursor, "itemdate");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUnitprice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitprice");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfBaseprice = CursorUtil.getColumnIndexOrThrow(_cursor, "baseprice");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfApplieddiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "applieddiscount");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      // Rows are mapped exactly as in fetchForInvoice.
      final List<InvoiceItemEntity> _result = new ArrayList<InvoiceItemEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InvoiceItemEntity _item;
        _item = new InvoiceItemEntity();
        final Uri _tmpInvoice_uri;
        _tmpInvoice_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfInvoiceUri));
        _item.invoice_uri = _tmpInvoice_uri;
        final Uri _tmpItem_uri;
        _tmpItem_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfItemUri));
        _item.item_uri = _tmpItem_uri;
        final Uri _tmpSource_uri;
        _tmpSource_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSourceUri));
        _item.source_uri = _tmpSource_uri;
        final Date _tmpItemdate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfItemdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfItemdate);
        }
        _tmpItemdate = Converters.dateFromTimestamp(_tmp_1);
        _item.itemdate = _tmpItemdate;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _item.sequence = null;
        } else {
          _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
        }
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        final BigDecimal _tmpUnitprice;
        _tmpUnitprice = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfUnitprice));
        _item.unitprice = _tmpUnitprice;
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item.quantity = _tmpQuantity;
        final BigDecimal _tmpBaseprice;
        _tmpBaseprice = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfBaseprice));
        _item.baseprice = _tmpBaseprice;
        final BigDecimal _tmpDiscountamount;
        _tmpDiscountamount = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDiscountamount));
        _item.discountamount = _tmpDiscountamount;
        final Uri _tmpDiscounttype_uri;
        _tmpDiscounttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDiscounttypeUri));
        _item.discounttype_uri = _tmpDiscounttype_uri;
        final BigDecimal _tmpApplieddiscount;
        _tmpApplieddiscount = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfApplieddiscount));
        _item.applieddiscount = _tmpApplieddiscount;
        final BigDecimal _tmpSubtotal;
        _tmpSubtotal = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfSubtotal));
        _item.subtotal = _tmpSubtotal;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the items of a patient account's invoices, leaving out invoices in one excluded
  // status.
  @Override
  public List<InvoiceItemEntity> fetchForPatientAccount(final Uri patientaccount_uri) {
    // The status filter compares status_uri with a fixed literal; because != with a NULL
    // status_uri is not true, invoices with no status are also left out.
    final String _sql = "select ii.* from invoiceitems ii join invoices i on i.uri = ii.invoice_uri where i.patientaccount_uri = ? and i.status_uri != 'http://cyrenix.com/vocab#InvoiceUnsubmitted' order by ii.invoice_uri, -ii.sequence desc, ii.itemdate";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patientaccount_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The row mapping below matches fetchForInvoice column for column.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfInvoiceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_uri");
      final int _cursorIndexOfItemUri = CursorUtil.getColumnIndexOrThrow(_cursor, "item_uri");
      final int _cursorIndexOfSourceUri = CursorUtil.getColumnIndexOrThrow(_cursor, "source_uri");
      final int _cursorIndexOfItemdate = CursorUtil.getColumnIndexOrThrow(_cursor, "itemdate");
      final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUnitprice = CursorUtil.getColumnIndexOrThrow(_cursor, "unitprice");
      final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
      final int _cursorIndexOfBaseprice = CursorUtil.getColumnIndexOrThrow(_cursor, "baseprice");
      final int _cursorIndexOfDiscountamount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountamount");
      final int _cursorIndexOfDiscounttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "discounttype_uri");
      final int _cursorIndexOfApplieddiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "applieddiscount");
      final int _cursorIndexOfSubtotal = CursorUtil.getColumnIndexOrThrow(_cursor, "subtotal");
      final List<InvoiceItemEntity> _result = new ArrayList<InvoiceItemEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final InvoiceItemEntity _item;
        _item = new InvoiceItemEntity();
        final Uri _tmpInvoice_uri;
        _tmpInvoice_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfInvoiceUri));
        _item.invoice_uri = _tmpInvoice_uri;
        final Uri _tmpItem_uri;
        _tmpItem_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfItemUri));
        _item.item_uri = _tmpItem_uri;
        final Uri _tmpSource_uri;
        _tmpSource_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSourceUri));
        _item.source_uri = _tmpSource_uri;
        final Date _tmpItemdate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfItemdate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfItemdate);
        }
        _tmpItemdate = Converters.dateFromTimestamp(_tmp_1);
        _item.itemdate = _tmpItemdate;
        if (_cursor.isNull(_cursorIndexOfSequence)) {
          _item.sequence = null;
        } else {
          _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
        }
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.description = _tmpDescription;
        final BigDecimal _tmpUnitprice;
        _tmpUnitprice = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfUnitprice));
        _item.unitprice = _tmpUnitprice;
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        _item.quantity = _tmpQuantity;
        final BigDecimal _tmpBaseprice;
        _tmpBaseprice = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfBaseprice));
        _item.baseprice = _tmpBaseprice;
        final BigDecimal _tmpDiscountamount;
        _tmpDiscountamount = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDiscountamount));
        _item.discountamount = _tmpDiscountamount;
        final Uri _tmpDiscounttype_uri;
        _tmpDiscounttype_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDiscounttypeUri));
        _item.discounttype_uri = _tmpDiscounttype_uri;
        final BigDecimal _tmpApplieddiscount;
        _tmpApplieddiscount = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfApplieddiscount));
        _item.applieddiscount = _tmpApplieddiscount;
        final BigDecimal _tmpSubtotal;
        _tmpSubtotal = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfSubtotal));
        _item.subtotal = _tmpSubtotal;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns only the item_uri values of one invoice, without building full entities.
  @Override
  public List<Uri> fetchAllItemUrisForInvoice(final Uri invoice_uri) {
    // There is no ORDER BY, so the order of the returned uris is whatever SQLite produces and
    // callers should not rely on it.
    final String _sql = "select item_uri from invoiceitems where invoice_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(invoice_uri);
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
        // Index 0 is used directly because the query selects a single column.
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
}
