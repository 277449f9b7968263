/*
 * Stores and reads rows of the prescriptionlineaddlregaddlsiginstrs table through Room,
 * implementing the abstract DAO declared in this package. The constructor builds three entity
 * adapters and one shared delete statement, all tied to the same RoomDatabase. Each write method
 * opens a transaction on that database, runs its adapter or statement, and marks success before
 * ending it, so a thrown error rolls the write back. Deletes and updates find a row by line_uri,
 * regimencounter, subregimencounter and count, and every Uri crosses into the database as text
 * through Converters. The four fetch methods share one cursor-to-entity mapping and differ only in
 * their filter and sort order.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity fields are bound to statement parameters in a fixed order that must match each SQL
 * string's column list: line_uri, regimencounter, subregimencounter, count, prescription_uri,
 * siginstructions, siginstructionsuri. Reordering either side silently stores values in the wrong
 * columns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO_Impl extends PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO {
  // Database shared by every adapter and statement; all transactions in this class begin and end
  // on it.
  private final RoomDatabase __db;

  // Reusable INSERT for one entity, prepared once and rebound on every call.
  private final EntityInsertionAdapter<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> __insertionAdapterOfPrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity;

  // Deletes by the four identifying columns only; the other three fields of the entity passed in
  // are ignored.
  private final EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> __deletionAdapterOfPrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity;

  // Rewrites all seven columns of the row matched by the four identifying columns.
  private final EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> __updateAdapterOfPrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity;

  // Pooled statement for deleteForLine; it must be released after each acquire so that later calls
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForLine;

  public PrescriptionLineAdditionalRegimenAdditionalSignaInstructionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity = new EntityInsertionAdapter<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a row that already holds the same key,
        // fail the statement with an exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `prescriptionlineaddlregaddlsiginstrs` (`line_uri`,`regimencounter`,`subregimencounter`,`count`,`prescription_uri`,`siginstructions`,`siginstructionsuri`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity value) {
        // Uris are stored in string form; when the converter yields null, the column gets SQL NULL
        // rather than a string.
        final String _tmp = Converters.uriToString(value.line_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // The three counters are primitives, so they are always bound as integers and can never be
        // NULL.
        stmt.bindLong(2, value.regimencounter);
        stmt.bindLong(3, value.subregimencounter);
        stmt.bindLong(4, value.count);
        final String _tmp_1 = Converters.uriToString(value.prescription_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        // siginstructions is already a String, so it is bound directly with no conversion.
        if (value.siginstructions == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.siginstructions);
        }
        final String _tmp_2 = Converters.uriToString(value.siginstructionsuri);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfPrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity = new EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the four key values appear here, so two entities with the same key delete the same
        // row, whatever their other fields hold.
        return "DELETE FROM `prescriptionlineaddlregaddlsiginstrs` WHERE `line_uri` = ? AND `regimencounter` = ? AND `subregimencounter` = ? AND `count` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity value) {
        // A null line_uri binds NULL, and because NULL = NULL is not true in SQL, the delete then
        // removes nothing.
        final String _tmp = Converters.uriToString(value.line_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.regimencounter);
        stmt.bindLong(3, value.subregimencounter);
        stmt.bindLong(4, value.count);
      }
    };
    this.__updateAdapterOfPrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity = new EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity>(__db) {
      @Override
      public String createQuery() {
        // The key columns appear twice: once as SET targets and once in the WHERE filter.
        return "UPDATE OR ABORT `prescriptionlineaddlregaddlsiginstrs` SET `line_uri` = ?,`regimencounter` = ?,`subregimencounter` = ?,`count` = ?,`prescription_uri` = ?,`siginstructions` = ?,`siginstructionsuri` = ? WHERE `line_uri` = ? AND `regimencounter` = ? AND `subregimencounter` = ? AND `count` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity value) {
        final String _tmp = Converters.uriToString(value.line_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.regimencounter);
        stmt.bindLong(3, value.subregimencounter);
        stmt.bindLong(4, value.count);
        final String _tmp_1 = Converters.uriToString(value.prescription_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        if (value.siginstructions == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.siginstructions);
        }
        final String _tmp_2 = Converters.uriToString(value.siginstructionsuri);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        // Parameters 8 to 11 bind the same key values again for the WHERE clause. Because they
        // come from the current object, editing a key field makes the update target the row
        // holding the new key, not the row the object was loaded from, so a key cannot be changed
        // through this adapter.
        final String _tmp_3 = Converters.uriToString(value.line_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        stmt.bindLong(9, value.regimencounter);
        stmt.bindLong(10, value.subregimencounter);
        stmt.bindLong(11, value.count);
      }
    };
    this.__preparedStmtOfDeleteForLine = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one line in a single statement, whatever the other key columns
        // hold.
        final String _query = "delete from prescriptionlineaddlregaddlsiginstrs where line_uri = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity building) {
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the new row. An OR ABORT conflict throws instead and skips
      // setTransactionSuccessful, so the transaction rolls back.
      final long _result = __insertionAdapterOfPrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity.insertAndReturnId(building);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure alike; if setTransactionSuccessful has not run, ending the
      // transaction rolls it back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity building) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter reports how many rows it removed, but this method discards that count, so
      // callers cannot tell whether a row was found.
      __deletionAdapterOfPrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity.handle(building);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity building) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows changed: 1 when a row with the object's key exists and 0 when
      // none does, so 0 means nothing was written rather than an error.
      _total +=__updateAdapterOfPrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity.handle(building);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity building) {
    // The base-class upsert runs inside this transaction, so any statements it issues commit or
    // roll back together. Unlike the other writes, this path does not check for a suspending
    // transaction.
    __db.beginTransaction();
    try {
      super.upsert(building);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> buildings) {
    // Wrapping the whole list in one transaction means a failure on any element also rolls back
    // the elements already written in this call.
    __db.beginTransaction();
    try {
      super.upsert(buildings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForLine(final Uri line_uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForLine.acquire();
    // Binding happens before the transaction starts. The statement is reused from the pool, so
    // every parameter must be rebound on each call.
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(line_uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is ignored; a line with no rows simply deletes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after the transaction ends and sits in finally, so the pooled statement is
      // returned even when the delete throws.
      __preparedStmtOfDeleteForLine.release(_stmt);
    }
  }

  @Override
  public List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> fetchForPrescription(
      final Uri prescription_uri) {
    // Sorting by the full key keeps the rows of one line together, ordered by regimen, then
    // subregimen, then count, e.g. (L1,1,1,1), (L1,1,1,2), (L1,1,2,1), then L2's rows.
    final String _sql = "select * from prescriptionlineaddlregaddlsiginstrs where prescription_uri = ? order by line_uri, regimencounter, subregimencounter, count";
    // Takes a query object sized for one argument from Room's pool; it must be released when done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(prescription_uri);
    // A null Uri binds NULL, and no comparison with NULL is true, so the result is an empty list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and with no cancellation signal, so rows are read straight
    // from the live cursor inside the try block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws here rather
      // than on each row.
      final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
      final int _cursorIndexOfRegimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "regimencounter");
      final int _cursorIndexOfSubregimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "subregimencounter");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      // Sized to the row count up front, so adding rows never has to grow the list.
      final List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> _result = new ArrayList<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity>(_cursor.getCount());
      // Each row becomes a new entity whose seven fields are filled from the matching columns,
      // with Uri columns converted back through Converters.
      while (_cursor.moveToNext()) {
        final PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity _item;
        _item = new PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity();
        final Uri _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLineUri);
        _tmp_1 = Converters.uriFromString(_tmp_2);
        _item.line_uri = _tmp_1;
        final int _tmpRegimencounter;
        _tmpRegimencounter = _cursor.getInt(_cursorIndexOfRegimencounter);
        _item.regimencounter = _tmpRegimencounter;
        final int _tmpSubregimencounter;
        _tmpSubregimencounter = _cursor.getInt(_cursorIndexOfSubregimencounter);
        _item.subregimencounter = _tmpSubregimencounter;
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.count = _tmpCount;
        final Uri _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPrescriptionUri);
        _tmp_3 = Converters.uriFromString(_tmp_4);
        _item.prescription_uri = _tmp_3;
        final String _tmpSiginstructions;
        _tmpSiginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        _item.siginstructions = _tmpSiginstructions;
        final Uri _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfSiginstructionsuri);
        _tmp_5 = Converters.uriFromString(_tmp_6);
        _item.siginstructionsuri = _tmp_5;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping throws, and releasing
      // returns the query object to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> fetchForPrescriptionUris(
      final List<Uri> prescription_uris) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("select ");
    _sb.append("*");
    _sb.append(" from prescriptionlineaddlregaddlsiginstrs where prescription_uri in (");
    // An empty list appends no placeholders and gives in (), which SQLite evaluates as false, so
    // no rows come back.
    final int _inputSize = prescription_uris.size();
    // Adds one comma-separated placeholder per URI, so three URIs give in (?,?,?), bound as
    // parameters 1 to 3. The list size is bounded by SQLite's limit on parameters per statement.
    StringUtil.appendPlaceholders(_sb, _inputSize);
    // Leading with prescription_uri groups each prescription's rows together, ahead of the
    // per-line ordering that fetchForPrescription uses.
    _sb.append(") order by prescription_uri, line_uri, regimencounter, subregimencounter, count");
    final String _sql = _sb.toString();
    // The argument count is exactly the list size, because the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in list order; a null element binds NULL, which matches no row inside an IN list.
    for (Uri _item : prescription_uris) {
      final String _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      // The index advances for every element, nulls included, so later URIs stay aligned with
      // their placeholders.
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
      final int _cursorIndexOfRegimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "regimencounter");
      final int _cursorIndexOfSubregimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "subregimencounter");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      final List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> _result = new ArrayList<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity>(_cursor.getCount());
      // Mapping is identical to fetchForPrescription; only the filter and ordering differ.
      while (_cursor.moveToNext()) {
        final PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity _item_1;
        _item_1 = new PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity();
        final Uri _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLineUri);
        _tmp_1 = Converters.uriFromString(_tmp_2);
        _item_1.line_uri = _tmp_1;
        final int _tmpRegimencounter;
        _tmpRegimencounter = _cursor.getInt(_cursorIndexOfRegimencounter);
        _item_1.regimencounter = _tmpRegimencounter;
        final int _tmpSubregimencounter;
        _tmpSubregimencounter = _cursor.getInt(_cursorIndexOfSubregimencounter);
        _item_1.subregimencounter = _tmpSubregimencounter;
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item_1.count = _tmpCount;
        final Uri _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPrescriptionUri);
        _tmp_3 = Converters.uriFromString(_tmp_4);
        _item_1.prescription_uri = _tmp_3;
        final String _tmpSiginstructions;
        _tmpSiginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        _item_1.siginstructions = _tmpSiginstructions;
        final Uri _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfSiginstructionsuri);
        _tmp_5 = Converters.uriFromString(_tmp_6);
        _item_1.siginstructionsuri = _tmp_5;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> fetchForLine(
      final Uri line_uri) {
    // line_uri is fixed by the filter, so ordering starts at regimencounter.
    final String _sql = "select * from prescriptionlineaddlregaddlsiginstrs where line_uri = ? order by regimencounter, subregimencounter, count";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(line_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
      final int _cursorIndexOfRegimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "regimencounter");
      final int _cursorIndexOfSubregimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "subregimencounter");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      final List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> _result = new ArrayList<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity _item;
        _item = new PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity();
        final Uri _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLineUri);
        _tmp_1 = Converters.uriFromString(_tmp_2);
        _item.line_uri = _tmp_1;
        final int _tmpRegimencounter;
        _tmpRegimencounter = _cursor.getInt(_cursorIndexOfRegimencounter);
        _item.regimencounter = _tmpRegimencounter;
        final int _tmpSubregimencounter;
        _tmpSubregimencounter = _cursor.getInt(_cursorIndexOfSubregimencounter);
        _item.subregimencounter = _tmpSubregimencounter;
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item.count = _tmpCount;
        final Uri _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPrescriptionUri);
        _tmp_3 = Converters.uriFromString(_tmp_4);
        _item.prescription_uri = _tmp_3;
        final String _tmpSiginstructions;
        _tmpSiginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        _item.siginstructions = _tmpSiginstructions;
        final Uri _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfSiginstructionsuri);
        _tmp_5 = Converters.uriFromString(_tmp_6);
        _item.siginstructionsuri = _tmp_5;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> fetchForLineUris(
      final List<Uri> line_uris) {
    final StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("select ");
    _sb.append("*");
    _sb.append(" from prescriptionlineaddlregaddlsiginstrs where line_uri in (");
    final int _inputSize = line_uris.size();
    // Same placeholder expansion as fetchForPrescriptionUris: n URIs yield n question marks, bound
    // as parameters 1 to n.
    StringUtil.appendPlaceholders(_sb, _inputSize);
    // Ordering by line_uri first keeps each line's rows contiguous, so callers can split the
    // result into per-line runs in one pass.
    _sb.append(") order by line_uri, regimencounter, subregimencounter, count");
    final String _sql = _sb.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Uri _item : line_uris) {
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
      final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
      final int _cursorIndexOfRegimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "regimencounter");
      final int _cursorIndexOfSubregimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "subregimencounter");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      final List<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity> _result = new ArrayList<PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity>(_cursor.getCount());
      // Rows map to entities exactly as in fetchForLine.
      while (_cursor.moveToNext()) {
        final PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity _item_1;
        _item_1 = new PrescriptionLineAdditionalRegimenAdditionalSignaInstructionEntity();
        final Uri _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfLineUri);
        _tmp_1 = Converters.uriFromString(_tmp_2);
        _item_1.line_uri = _tmp_1;
        final int _tmpRegimencounter;
        _tmpRegimencounter = _cursor.getInt(_cursorIndexOfRegimencounter);
        _item_1.regimencounter = _tmpRegimencounter;
        final int _tmpSubregimencounter;
        _tmpSubregimencounter = _cursor.getInt(_cursorIndexOfSubregimencounter);
        _item_1.subregimencounter = _tmpSubregimencounter;
        final int _tmpCount;
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item_1.count = _tmpCount;
        final Uri _tmp_3;
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPrescriptionUri);
        _tmp_3 = Converters.uriFromString(_tmp_4);
        _item_1.prescription_uri = _tmp_3;
        final String _tmpSiginstructions;
        _tmpSiginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        _item_1.siginstructions = _tmpSiginstructions;
        final Uri _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfSiginstructionsuri);
        _tmp_5 = Converters.uriFromString(_tmp_6);
        _item_1.siginstructionsuri = _tmp_5;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Cleanup in finally returns the query to the pool even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
