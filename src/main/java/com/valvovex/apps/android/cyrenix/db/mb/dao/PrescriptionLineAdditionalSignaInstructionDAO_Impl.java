/*
 * Reads and writes rows of the prescriptionlineaddlsiginstrs table through Room, where each row is
 * identified by the pair of line_uri and count. Writes go through three entity adapters (insert,
 * delete, update) and one shared delete-by-line statement, all built once in the constructor and
 * run inside a transaction on the database passed in there. Reads build a RoomSQLiteQuery, bind
 * URI arguments turned into strings by Converters, and copy each cursor row into a new entity.
 * Every statement, cursor and transaction is released, closed or ended in a finally block, so
 * pooled objects go back even when SQL throws.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalSignaInstructionEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrescriptionLineAdditionalSignaInstructionDAO_Impl extends PrescriptionLineAdditionalSignaInstructionDAO {
  // Shared by every adapter and query below; all transactions in this class are begun and ended on
  // it.
  private final RoomDatabase __db;

  // Because of OR ABORT, a constraint violation aborts the insert and surfaces as an exception
  // instead of replacing the row.
  private final EntityInsertionAdapter<PrescriptionLineAdditionalSignaInstructionEntity> __insertionAdapterOfPrescriptionLineAdditionalSignaInstructionEntity;

  private final EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalSignaInstructionEntity> __deletionAdapterOfPrescriptionLineAdditionalSignaInstructionEntity;

  private final EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalSignaInstructionEntity> __updateAdapterOfPrescriptionLineAdditionalSignaInstructionEntity;

  // Prepared once and handed out by acquire, so every caller must release it when done.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForLine;

  // Only builds the adapters and the shared statement; no SQL runs until one of the methods below
  // is called.
  public PrescriptionLineAdditionalSignaInstructionDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrescriptionLineAdditionalSignaInstructionEntity = new EntityInsertionAdapter<PrescriptionLineAdditionalSignaInstructionEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes used below: line_uri=1, count=2,
        // prescription_uri=3, siginstructions=4, siginstructionsuri=5.
        return "INSERT OR ABORT INTO `prescriptionlineaddlsiginstrs` (`line_uri`,`count`,`prescription_uri`,`siginstructions`,`siginstructionsuri`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PrescriptionLineAdditionalSignaInstructionEntity value) {
        // A URI is stored as its string form, and a null result from the converter is bound as SQL
        // NULL rather than passed to bindString.
        final String _tmp;
        _tmp = Converters.uriToString(value.line_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // count is read as a plain field and bound with bindLong, so unlike the other columns it
        // has no null branch.
        stmt.bindLong(2, value.count);
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.prescription_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // The instruction text is already a String, so it is bound directly with only a null
        // check.
        if (value.siginstructions == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.siginstructions);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.siginstructionsuri);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
      }
    };
    this.__deletionAdapterOfPrescriptionLineAdditionalSignaInstructionEntity = new EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalSignaInstructionEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key pair from the entity is bound; the other fields of the passed object play
        // no part in which row is removed.
        return "DELETE FROM `prescriptionlineaddlsiginstrs` WHERE `line_uri` = ? AND `count` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PrescriptionLineAdditionalSignaInstructionEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.line_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.count);
      }
    };
    this.__updateAdapterOfPrescriptionLineAdditionalSignaInstructionEntity = new EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalSignaInstructionEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET part takes the new values and the WHERE part takes the key pair from the same
        // object, so the key cannot be changed this way. For example, an entity with count 2
        // updates the row whose count is 2, but setting count to 3 on that object would target the
        // row with count 3 instead.
        return "UPDATE OR ABORT `prescriptionlineaddlsiginstrs` SET `line_uri` = ?,`count` = ?,`prescription_uri` = ?,`siginstructions` = ?,`siginstructionsuri` = ? WHERE `line_uri` = ? AND `count` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          PrescriptionLineAdditionalSignaInstructionEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.line_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        stmt.bindLong(2, value.count);
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.prescription_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.siginstructions == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.siginstructions);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.siginstructionsuri);
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        // Indexes 6 and 7 bind the WHERE key again from the same line_uri and count values used
        // for indexes 1 and 2.
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.line_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        stmt.bindLong(7, value.count);
      }
    };
    this.__preparedStmtOfDeleteForLine = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from prescriptionlineaddlsiginstrs where line_uri = ?";
        return _query;
      }
    };
  }

  // Returns the row id that insertAndReturnId reports for the new row.
  @Override
  public long insert(final PrescriptionLineAdditionalSignaInstructionEntity rx) {
    // Room's guard that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPrescriptionLineAdditionalSignaInstructionEntity.insertAndReturnId(rx);
      // Marks the work to be kept; if an exception skips this line, endTransaction in the finally
      // block rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PrescriptionLineAdditionalSignaInstructionEntity rx) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows were deleted, but this method drops that count, so deleting a
      // row that does not exist passes without notice.
      __deletionAdapterOfPrescriptionLineAdditionalSignaInstructionEntity.handle(rx);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PrescriptionLineAdditionalSignaInstructionEntity rx) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The count is 0 when no row matches the key, which lets callers tell a missed update from a
      // real one.
      _total += __updateAdapterOfPrescriptionLineAdditionalSignaInstructionEntity.handle(rx);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Whatever the superclass does for a single entity runs inside this one transaction, so its
  // steps either all commit or all roll back.
  @Override
  public void upsert(final PrescriptionLineAdditionalSignaInstructionEntity rx) {
    __db.beginTransaction();
    try {
      super.upsert(rx);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list shares a single transaction, so an exception on a later element also undoes the
  // rows already written for earlier ones.
  @Override
  public void upsert(final List<? extends PrescriptionLineAdditionalSignaInstructionEntity> rx) {
    __db.beginTransaction();
    try {
      super.upsert(rx);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every row for the given line, whatever its count.
  @Override
  public void deleteForLine(final Uri line_uri) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts and is given back in the finally block
    // after the transaction ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForLine.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(line_uri);
    // A null URI binds NULL, and since `line_uri = NULL` is never true in SQL, that call deletes
    // nothing.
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
      __preparedStmtOfDeleteForLine.release(_stmt);
    }
  }

  @Override
  public List<PrescriptionLineAdditionalSignaInstructionEntity> fetchForPrescription(
      final Uri prescription_uri) {
    // Rows come back grouped by line and, within a line, in rising count order.
    final String _sql = "select * from prescriptionlineaddlsiginstrs where prescription_uri = ? order by line_uri, count";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(prescription_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query against the database held by this class; the row mapping below relies on the
    // column names in the result.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, and the call throws if a
      // column is absent from the result.
      final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      // The list is sized from the row count up front; when no row matches, an empty list is
      // returned and never null.
      final List<PrescriptionLineAdditionalSignaInstructionEntity> _result = new ArrayList<PrescriptionLineAdditionalSignaInstructionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionLineAdditionalSignaInstructionEntity _item;
        _item = new PrescriptionLineAdditionalSignaInstructionEntity();
        // Each stored string is turned back into a URI by the same Converters class that wrote it.
        _item.line_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfLineUri));
        _item.count = _cursor.getInt(_cursorIndexOfCount);
        _item.prescription_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPrescriptionUri));
        _item.siginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        _item.siginstructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSiginstructionsuri));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to its pool, on both normal return
      // and exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PrescriptionLineAdditionalSignaInstructionEntity> fetchForPrescriptionUris(
      final List<Uri> prescription_uri) {
    // The IN list gets one placeholder per input URI; for example, three URIs give "in (?,?,?)"
    // with the values bound at indexes 1 to 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from prescriptionlineaddlsiginstrs where prescription_uri in (");
    // An empty input list produces "in ()", which SQLite accepts as matching nothing, so the
    // result is an empty list.
    final int _inputSize = prescription_uri.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows are grouped first by prescription, then by line, then by count, so entries for one
    // prescription stay together.
    _stringBuilder.append(") order by prescription_uri, line_uri, count");
    final String _sql = _stringBuilder.toString();
    // One bind slot per list element, since the SQL has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Uri _item : prescription_uri) {
      final String _tmp;
      _tmp = Converters.uriToString(_item);
      // A null URI in the list binds NULL, which never matches under IN and so adds no rows.
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      // Moves to the next placeholder so each list element takes its own slot, in list order.
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      final List<PrescriptionLineAdditionalSignaInstructionEntity> _result = new ArrayList<PrescriptionLineAdditionalSignaInstructionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionLineAdditionalSignaInstructionEntity _item_1;
        _item_1 = new PrescriptionLineAdditionalSignaInstructionEntity();
        _item_1.line_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfLineUri));
        _item_1.count = _cursor.getInt(_cursorIndexOfCount);
        _item_1.prescription_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPrescriptionUri));
        _item_1.siginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        _item_1.siginstructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSiginstructionsuri));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PrescriptionLineAdditionalSignaInstructionEntity> fetchForLine(final Uri line_uri) {
    // Returns the entries of one line in rising count order; a null URI binds NULL and so returns
    // an empty list.
    final String _sql = "select * from prescriptionlineaddlsiginstrs where line_uri = ? order by count";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(line_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      final List<PrescriptionLineAdditionalSignaInstructionEntity> _result = new ArrayList<PrescriptionLineAdditionalSignaInstructionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionLineAdditionalSignaInstructionEntity _item;
        _item = new PrescriptionLineAdditionalSignaInstructionEntity();
        _item.line_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfLineUri));
        _item.count = _cursor.getInt(_cursorIndexOfCount);
        _item.prescription_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPrescriptionUri));
        _item.siginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        _item.siginstructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSiginstructionsuri));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PrescriptionLineAdditionalSignaInstructionEntity> fetchForLineUris(
      final List<Uri> line_uri) {
    // The same placeholder scheme as the prescription lookup, but it filters on line_uri; repeated
    // URIs in the input still return each row only once, because IN tests membership.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from prescriptionlineaddlsiginstrs where line_uri in (");
    final int _inputSize = line_uri.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Sorted by line and then count, matching the order of the single-line lookup within each
    // line.
    _stringBuilder.append(") order by line_uri, count");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Uri _item : line_uri) {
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
      final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      final List<PrescriptionLineAdditionalSignaInstructionEntity> _result = new ArrayList<PrescriptionLineAdditionalSignaInstructionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionLineAdditionalSignaInstructionEntity _item_1;
        _item_1 = new PrescriptionLineAdditionalSignaInstructionEntity();
        _item_1.line_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfLineUri));
        _item_1.count = _cursor.getInt(_cursorIndexOfCount);
        _item_1.prescription_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPrescriptionUri));
        _item_1.siginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        _item_1.siginstructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSiginstructionsuri));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closes the cursor and frees the query whether the mapping finished or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
