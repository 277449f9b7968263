/*
 * Maps EncounterPresetEntity objects to rows of the encounterpresets table and back, using Room
 * over SQLite. The constructor builds one insertion adapter, a deletion adapter and an update
 * adapter that both match on uri, and three reusable write statements. Public methods bind their
 * arguments to these, or to a query built per call, then run them against the shared RoomDatabase
 * and copy result columns into new entities. Reads are scoped to one medical business uri and come
 * in four families (plain, text search, tag filter, search plus tags), each paged with
 * LIMIT/OFFSET, offered in a base order, by usage count or by last use, and paired with a count
 * query. Every write runs inside a beginTransaction/setTransactionSuccessful/endTransaction
 * bracket, so a throw before setTransactionSuccessful leaves that write uncommitted.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.EncounterPresetEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The schema keeps usage as usagecount and lastusedon (the DAO says use_count and last_used) and has
 * no is_deleted column, so no preset counts as soft-deleted here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EncounterPresetDAO_Impl extends EncounterPresetDAO {
  // The database that every adapter, shared statement and query in this class runs against; it
  // also owns the transactions each public method opens and ends.
  private final RoomDatabase __db;

  // Supplies the INSERT text and the binder used by insert(); as a Room shared statement it keeps
  // one compiled statement and reuses it across calls.
  private final EntityInsertionAdapter<EncounterPresetEntity> __insertionAdapterOfEncounterPresetEntity;

  // Its binder sets only the uri, so delete(entity) removes whichever row carries that uri,
  // whatever the entity's other fields hold.
  private final EntityDeletionOrUpdateAdapter<EncounterPresetEntity> __deletionAdapterOfEncounterPresetEntity;

  // Rewrites all nine columns of the row whose uri matches the entity's uri; used by update().
  private final EntityDeletionOrUpdateAdapter<EncounterPresetEntity> __updateAdapterOfEncounterPresetEntity;

  // Reusable statement behind deleteForUri; every acquire must be paired with a release, or the
  // compiled statement is not handed back for the next call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForUri;

  // Reusable statement behind deleteAllForMedicalBusinessUri, paired acquire and release in the
  // same way as the other shared statements.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForMedicalBusinessUri;

  // Reusable statement behind updateUsage; SQLite computes both the new count and the timestamp,
  // so the caller passes only the preset uri.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUsage;

  // Each adapter and shared statement here only supplies SQL text and, for the adapters, a binder,
  // so nothing touches the database until a public method acquires one of them.
  public EncounterPresetDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEncounterPresetEntity = new EntityInsertionAdapter<EncounterPresetEntity>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a row that breaks a table constraint makes SQLite abort this
        // statement and the insert throws, so an existing preset is never silently replaced.
        return "INSERT OR ABORT INTO `encounterpresets` (`uri`,`medicalbusiness_uri`,`name`,`description`,`ehrentrycontent`,`prescriptioncontent`,`createdby_uri`,`usagecount`,`lastusedon`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EncounterPresetEntity value) {
        // Placeholders 1 to 9 follow the column list in the INSERT above. Whenever the converter
        // turns a URI into null, SQL NULL is bound instead of a string.
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // Text columns are bound as they are; a null Java field becomes SQL NULL and reads back as
        // null through Cursor.getString.
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.ehrentrycontent == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ehrentrycontent);
        }
        if (value.prescriptioncontent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.prescriptioncontent);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.createdby_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        // usagecount is bound with no null branch, so this path never stores NULL in that column.
        stmt.bindLong(8, value.usagecount);
        // A null lastusedon is stored as NULL. The most-recently-used queries sort descending, and
        // SQLite orders NULL lowest, so presets that were never used come after every dated one.
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.lastusedon);
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
      }
    };
    // Same shared-statement reuse as the insertion adapter, but its binder fills only the WHERE
    // placeholder.
    this.__deletionAdapterOfEncounterPresetEntity = new EntityDeletionOrUpdateAdapter<EncounterPresetEntity>(__db) {
      @Override
      public String createQuery() {
        // The match uses uri alone. If the entity's uri converts to null, NULL is bound, uri =
        // NULL is never true in SQL, and no row is deleted.
        return "DELETE FROM `encounterpresets` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EncounterPresetEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    // Binds all columns and then the key again, so update() writes back every field of the entity,
    // including any left null.
    this.__updateAdapterOfEncounterPresetEntity = new EntityDeletionOrUpdateAdapter<EncounterPresetEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET for uri and the WHERE both take the entity's own uri (placeholders 1 and 10), so
        // this statement cannot move a row to a new uri. An entity with no stored row updates
        // nothing.
        return "UPDATE OR ABORT `encounterpresets` SET `uri` = ?,`medicalbusiness_uri` = ?,`name` = ?,`description` = ?,`ehrentrycontent` = ?,`prescriptioncontent` = ?,`createdby_uri` = ?,`usagecount` = ?,`lastusedon` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EncounterPresetEntity value) {
        // Placeholders 1 to 9 are bound exactly as in the insertion adapter, so a stored row and
        // an updated row hold the same encoding.
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.description);
        }
        if (value.ehrentrycontent == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.ehrentrycontent);
        }
        if (value.prescriptioncontent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.prescriptioncontent);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.createdby_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        stmt.bindLong(8, value.usagecount);
        final Long _tmp_3;
        _tmp_3 = Converters.dateToTimestamp(value.lastusedon);
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        // Placeholder 10 repeats the uri for the WHERE clause, and it must stay last to line up
        // with the SQL above.
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.uri);
        if (_tmp_4 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_4);
        }
      }
    };
    // Deletes by a raw uri argument rather than by an entity, for callers that hold only the key.
    this.__preparedStmtOfDeleteForUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from encounterpresets where uri = ?";
        return _query;
      }
    };
    // Matches medicalbusiness_uri, so one execution can remove many rows.
    this.__preparedStmtOfDeleteAllForMedicalBusinessUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from encounterpresets where medicalbusiness_uri = ?";
        return _query;
      }
    };
    // The increment is computed inside the statement, with no read in Java before it, so two calls
    // always add two even when they run back to back.
    this.__preparedStmtOfUpdateUsage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // strftime('%s', 'now') is the current UTC time in whole seconds, so two uses within the
        // same second store the same lastusedon.
        final String _query = "update encounterpresets set usagecount = usagecount + 1, lastusedon = strftime('%s', 'now') * 1000 where uri = ?";
        return _query;
      }
    };
  }

  // Returns the SQLite rowid of the new row. If the insert throws, the finally block ends the
  // transaction without setTransactionSuccessful having run, so nothing from this call is
  // committed.
  @Override
  public long insert(final EncounterPresetEntity entity) {
    // Room's guard against a blocking call made while a suspending transaction holds the database.
    // Every public method here runs this check before it touches the database, except the two
    // upsert overloads.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity through the adapter's bind method, executes it, and
      // returns the rowid that SQLite reports.
      long _result = __insertionAdapterOfEncounterPresetEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The affected-row count from handle is discarded, so deleting a preset that is not stored
  // finishes without any signal.
  @Override
  public void delete(final EncounterPresetEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEncounterPresetEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were rewritten, for example 0 when no row has entity.uri. The caller can
  // use that 0 to detect a missing preset.
  @Override
  public int update(final EncounterPresetEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed by this one entity, added into _total.
      _total += __updateAdapterOfEncounterPresetEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the parent DAO's upsert inside one transaction. Any beginTransaction made within it, such
  // as the ones in insert or update here, nests inside this transaction, so all of its writes
  // commit together or are rolled back together.
  @Override
  public void upsert(final EncounterPresetEntity entity) {
    // This overload skips assertNotSuspendingTransaction; any check comes only from the methods
    // that super.upsert calls.
    __db.beginTransaction();
    try {
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The list form commits as a single unit. If super.upsert throws partway through the list,
  // endTransaction runs without success and nothing from this call is kept, including elements
  // handled before the throw.
  @Override
  public void upsert(final List<? extends EncounterPresetEntity> entities) {
    __db.beginTransaction();
    try {
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns one page of a business's presets in name order. For example, pageSize 20 with offset
  // 40 returns the 41st to 60th names. Rows with equal names have no defined order among
  // themselves, and SQLite treats a negative LIMIT as no limit.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUri(final Uri medicalbusiness_uri, final int pageSize, final int offset) {
    final String _sql = "select * from encounterpresets where medicalbusiness_uri = ? order by name limit ? offset ?";
    // RoomSQLiteQuery.acquire takes a query object from a shared pool sized for 3 arguments; the
    // release in the inner finally returns it, and the object must not be used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Arguments are bound by position: the business uri at 1, pageSize at 2, offset at 3.
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction, so the cursor sees one consistent state of the table
    // while its rows are fetched, even if another thread writes in between.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // Column positions are resolved by name once, before the loop, because select * does not
        // fix an order. A missing column throws here rather than filling the wrong field.
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        // getCount is used only as the initial capacity; the loop below decides what the list
        // holds.
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          // Each row becomes a new entity, so no two list elements share an object.
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_1;
          // Cursor.getLong returns 0 for NULL. Checking isNull first keeps a preset that was never
          // used as a null Date instead of a Date at timestamp zero.
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_1);
          _result.add(_item_1);
        }
        // Marked successful only after the whole list is built, so an exception while mapping a
        // row ends the read-only transaction without it.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query returned to the pool in the inner finally, before the
        // outer finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a page with the most used presets first. For example, with counts 7, 3, 3 and 0, the
  // preset with 7 comes first, the two with 3 follow in an order the query does not set, and the
  // one with 0 comes last.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriOrderByMostFrequentlyUsed(final Uri medicalbusiness_uri, final int pageSize, final int offset) {
    // Only the ORDER BY differs from pageForMedicalBusinessUri, so the binding and mapping below
    // follow the same steps.
    final String _sql = "select * from encounterpresets where medicalbusiness_uri = ? order by usagecount DESC limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // Same transaction bracket as the name-ordered page: one consistent snapshot for the full walk
    // of the cursor.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          // usagecount is read with getInt and never checked for NULL, matching the insert path,
          // which always binds a number.
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_1);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns a page with the most recently used presets first. Because NULL sorts lowest,
  // descending order places presets that were never used (lastusedon NULL) at the end of the list.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriOrderByMostRecentlyUsed(final Uri medicalbusiness_uri, final int pageSize, final int offset) {
    // lastusedon holds the numbers written by the insert converter or by updateUsage, so
    // descending order compares those stored numbers directly.
    final String _sql = "select * from encounterpresets where medicalbusiness_uri = ? order by lastusedon DESC limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // The transaction keeps this page consistent with the table while rows are copied out.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          // dateFromTimestamp receives null for never-used presets, keeping the null that the
          // descending sort placed last.
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_1);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Counts the rows the three plain page queries can return, so the number of pages is count
  // divided by pageSize, rounded up. For example, 45 presets with pageSize 20 gives 3 pages, the
  // last holding 5.
  @Override
  public int countForMedicalBusinessUri(final Uri medicalbusiness_uri) {
    final String _sql = "select count(*) from encounterpresets where medicalbusiness_uri = ?";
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
    // A single aggregate row is read, and unlike the page queries this read is not wrapped in a
    // transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) yields exactly one row, so the 0 branch runs only if the cursor comes back empty.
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

  // Matches presets of the business whose name, description or uri text contains search anywhere.
  // SQLite LIKE ignores case for ASCII letters, and a % or _ inside search acts as a wildcard. A
  // null search makes every pattern NULL, so nothing matches. An empty search matches every row
  // with a non-null name, description or uri. The query has no ORDER BY.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriAndSearchTerm(final Uri medicalbusiness_uri, final String search, final int pageSize, final int offset) {
    // '%' || ? || '%' builds the pattern in SQL, so the caller passes the bare term. For example,
    // "flu" becomes %flu%.
    final String _sql = "select * from encounterpresets where (name like '%' || ? || '%' or description like '%' || ? || '%' or uri like '%' || ? || '%') and (medicalbusiness_uri = ?) limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    // The same term fills placeholders 1 to 3, one for each column tested. The business uri goes
    // at 4, pageSize at 5 and offset at 6.
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 3;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 4;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // Same transaction bracket as the plain pages; the search filter changes only which rows the
    // cursor yields.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_1);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same text filter as pageForMedicalBusinessUriAndSearchTerm, with the matches ordered by
  // descending usagecount before LIMIT and OFFSET cut the page.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriAndSearchTermOrderByMostFrequentlyUsed(final Uri medicalbusiness_uri, final String search, final int pageSize, final int offset) {
    final String _sql = "select *  from encounterpresets where (name like '%' || ? || '%' or description like '%' || ? || '%' or uri like '%' || ? || '%') and (medicalbusiness_uri = ?) order by usagecount DESC limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    // The positions follow the plain search page: the term three times, then the business uri,
    // pageSize and offset.
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 3;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 4;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole cursor walk, as in the other page queries.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_1);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same text filter, ordered by descending lastusedon, so matching presets that were never used
  // come last.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriAndSearchTermOrderByMostRecentlyUsed(final Uri medicalbusiness_uri, final String search, final int pageSize, final int offset) {
    final String _sql = "select *  from encounterpresets where (name like '%' || ? || '%' or description like '%' || ? || '%' or uri like '%' || ? || '%') and (medicalbusiness_uri = ?) order by lastusedon DESC limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 3;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    // The business uri fills placeholder 4, after the three copies of the search term.
    _argIndex = 4;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, pageSize);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    // The transaction bracket is the same as in every other page query.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_1;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_1);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Counts with the same WHERE as the three search pages, so its result sizes their paging. There
  // are only 4 arguments, because no LIMIT or OFFSET applies.
  @Override
  public int countForMedicalBusinessUriAndSearchTerm(final Uri medicalbusiness_uri, final String search) {
    final String _sql = "select count(*)  from encounterpresets where (name like '%' || ? || '%' or description like '%' || ? || '%' or uri like '%' || ? || '%') and (medicalbusiness_uri = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 2;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 3;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 4;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // This count reads outside a transaction, like the plain count.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // Keeps presets of the business that also appear in encounterpresettags for the same business
  // under at least one of the given tags, so a preset needs any one tag, not all of them.
  // INTERSECT compares whole rows and drops duplicates, so a preset with two matching tags appears
  // once. LIMIT and OFFSET apply to the intersected result, which has no ORDER BY.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriAndTags(final Uri medicalbusiness_uri, final List<String> tags, final int pageSize, final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is assembled at call time because the IN list needs one placeholder per tag.
    _stringBuilder.append("select *  from encounterpresets where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" intersect select * from encounterpresets where uri in (select encounterpreset_uri from encounterpresettags where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and tag in (");
    // A null tags list throws a NullPointerException here. An empty list produces tag in (), which
    // SQLite treats as always false, so no rows are returned.
    final int _inputSize = tags.size();
    // appendPlaceholders writes _inputSize comma-separated question marks, one per tag.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Two business-uri arguments, one per tag, plus limit and offset. For example, tags ["a","b"]
    // gives 6 arguments: the uri at 1 and 2, the tags at 3 and 4, the limit at 5 and the offset at
    // 6.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The business uri is bound a second time for the tag subquery on the other side of the
    // INTERSECT.
    _argIndex++;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalbusiness_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex++;
    // Tags fill the placeholders in list order. A null tag binds NULL, and tag IN (NULL) is never
    // true, so that entry matches nothing.
    for (String _item : tags) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Because _argIndex was advanced past every tag, the limit and offset land after the tag
    // placeholders whatever the list size.
    _statement.bindLong(_argIndex, pageSize);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // The compound query's cursor is also walked inside a transaction, for one consistent view of
    // both tables.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_2);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same tag filter and INTERSECT as pageForMedicalBusinessUriAndTags. The ORDER BY applies to the
  // intersected rows, so the highest usagecount comes first across the whole result before paging.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriAndTagsOrderByMostFrequentlyUsed(final Uri medicalbusiness_uri, final List<String> tags, final int pageSize, final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select *  from encounterpresets where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" intersect select * from encounterpresets where uri in (select encounterpreset_uri from encounterpresettags where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and tag in (");
    final int _inputSize = tags.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // ORDER BY, LIMIT and OFFSET follow the closing parentheses of the subquery, so they bind to
    // the compound select as a whole.
    _stringBuilder.append(")) order by usagecount DESC limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The argument count is 4 + n, as in the unordered tag page.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex++;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalbusiness_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex++;
    // Each tag occupies one placeholder; the list must not change size between tags.size() and
    // this loop, or the count no longer fits the SQL.
    for (String _item : tags) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _statement.bindLong(_argIndex, pageSize);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_2);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Tag-filtered page ordered by descending lastusedon, with never-used presets last.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriAndTagsOrderByMostRecentlyUsed(final Uri medicalbusiness_uri, final List<String> tags, final int pageSize, final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select *  from encounterpresets where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" intersect select * from encounterpresets where uri in (select encounterpreset_uri from encounterpresettags where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and tag in (");
    final int _inputSize = tags.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) order by lastusedon DESC limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The layout is the same as the other tag pages: two uris, n tags, limit, offset.
    final int _argCount = 4 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex++;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalbusiness_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex++;
    // Same per-tag binding: a null entry binds NULL and matches nothing.
    for (String _item : tags) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _statement.bindLong(_argIndex, pageSize);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // The cursor is read inside a transaction, like every page query.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_2);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the tag INTERSECT in a subquery so count(*) counts the intersected, de-duplicated rows,
  // which are the rows the tag pages split into pages. There are 2 + n arguments and no limit or
  // offset.
  @Override
  public int countForMedicalBusinessUriAndTags(final Uri medicalbusiness_uri, final List<String> tags) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select count(*) from (select *  from encounterpresets where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" intersect select * from encounterpresets where uri in (select encounterpreset_uri from encounterpresettags where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and tag in (");
    final int _inputSize = tags.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Three closing parentheses: the IN list, the uri subquery, and the outer FROM subquery.
    _stringBuilder.append(")))");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex++;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalbusiness_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex++;
    // As in the pages, an empty tags list leaves tag in (), and the count comes out 0.
    for (String _item : tags) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // This count reads outside a transaction, like the other counts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // The left side of the INTERSECT applies the text search within the business, and the right side
  // keeps presets carrying any of the tags, so a row must pass both. With a null search, or with
  // an empty tags list, no rows are returned.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriSearchTermAndTags(final Uri medicalbusiness_uri, final String search, final List<String> tags, final int pageSize, final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select *  from encounterpresets where (name like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' or description like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' or uri like '%' || ");
    _stringBuilder.append("?");
    // The business-uri condition sits in its own parentheses after the OR group, so it restricts
    // every branch of the text match.
    _stringBuilder.append(" || '%') and (medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") intersect select * from encounterpresets where uri in (select encounterpreset_uri from encounterpresettags where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and tag in (");
    final int _inputSize = tags.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Three search copies, two business uris, n tags, limit and offset. For example, two tags give
    // 9 arguments: the term at 1 to 3, the uri at 4 and 5, the tags at 6 and 7, the limit at 8 and
    // the offset at 9.
    final int _argCount = 7 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    // After the three search bindings, _argIndex is 4, where the business uri of the left side
    // goes.
    _argIndex++;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex++;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalbusiness_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex++;
    // The tags start at position 6 and run for as many entries as the list holds.
    for (String _item : tags) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _statement.bindLong(_argIndex, pageSize);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // The read is wrapped in a transaction so both tables are seen in one consistent state.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_2);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Search plus tags, with the intersected rows ordered by descending usagecount before paging.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriSearchTermAndTagsOrderByMostFrequentlyUsed(final Uri medicalbusiness_uri, final String search, final List<String> tags, final int pageSize, final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select *  from encounterpresets where (name like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' or description like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' or uri like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%') and (medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") intersect select * from encounterpresets where uri in (select encounterpreset_uri from encounterpresettags where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and tag in (");
    final int _inputSize = tags.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) order by usagecount DESC limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The argument count is 7 + n, the same layout as the unordered search-and-tags page.
    final int _argCount = 7 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex++;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalbusiness_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex++;
    // Tag binding starts at position 6, after the three search copies and the two uris.
    for (String _item : tags) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _statement.bindLong(_argIndex, pageSize);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // One transaction spans the cursor walk.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_2);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Search plus tags, with the intersected rows ordered by descending lastusedon, so never-used
  // presets come last.
  @Override
  public List<EncounterPresetEntity> pageForMedicalBusinessUriSearchTermAndTagsOrderByMostRecentlyUsed(final Uri medicalbusiness_uri, final String search, final List<String> tags, final int pageSize, final int offset) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select *  from encounterpresets where (name like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' or description like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' or uri like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%') and (medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") intersect select * from encounterpresets where uri in (select encounterpreset_uri from encounterpresettags where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and tag in (");
    final int _inputSize = tags.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")) order by lastusedon DESC limit ");
    _stringBuilder.append("?");
    _stringBuilder.append(" offset ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // The argument count is 7 + n; limit and offset take the final two positions.
    final int _argCount = 7 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex++;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalbusiness_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex++;
    // The tags are bound in list order after the fixed five leading arguments.
    for (String _item : tags) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    _statement.bindLong(_argIndex, pageSize);
    _argIndex++;
    _statement.bindLong(_argIndex, offset);
    _argIndex++;
    __db.assertNotSuspendingTransaction();
    // The page is read in one transaction, as in the other page queries.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
        final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
        final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
        final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
        final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
        final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final EncounterPresetEntity _item_1;
          _item_1 = new EncounterPresetEntity();
          _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
          _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
          _item_1.name = _cursor.getString(_cursorIndexOfName);
          _item_1.description = _cursor.getString(_cursorIndexOfDescription);
          _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
          _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
          _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
          _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
          final Long _tmp_2;
          if (_cursor.isNull(_cursorIndexOfLastusedon)) {
            _tmp_2 = null;
          } else {
            _tmp_2 = _cursor.getLong(_cursorIndexOfLastusedon);
          }
          _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_2);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Counts the rows the three search-and-tags pages draw from, using 5 + n arguments because it
  // has no limit or offset.
  @Override
  public int countForMedicalBusinessUriSearchTermAndTags(final Uri medicalbusiness_uri, final String search, final List<String> tags) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select count(*) from (select *  from encounterpresets where (name like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' or description like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' or uri like '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%') and (medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(") intersect select * from encounterpresets where uri in (select encounterpreset_uri from encounterpresettags where medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and tag in (");
    final int _inputSize = tags.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The closing parentheses end the IN list, the uri subquery and the FROM subquery wrapped by
    // count(*).
    _stringBuilder.append(")))");
    final String _sql = _stringBuilder.toString();
    // For example, with one tag there are 6 arguments: the term at 1 to 3, the uri at 4 and 5, and
    // the tag at 6.
    final int _argCount = 5 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex++;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex++;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalbusiness_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex++;
    for (String _item : tags) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // This count reads outside a transaction, like the other counts.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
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

  // Returns the preset stored under uri, or null when no row matches. If several rows matched,
  // only the first the cursor yields would be returned.
  @Override
  public EncounterPresetEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from encounterpresets where uri = ?";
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
    // This single-row read is not wrapped in a transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
      final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
      final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
      final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
      final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
      final EncounterPresetEntity _result;
      // An empty cursor leaves _result null instead of throwing, so callers must check for null.
      if (_cursor.moveToFirst()) {
        _result = new EncounterPresetEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
        _result.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
        _result.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
        _result.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastusedon)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastusedon);
        }
        _result.lastusedon = Converters.dateFromTimestamp(_tmp_1);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes by the uri argument without needing an entity. The shared statement is bound before
  // the transaction opens, and it is released in the same finally block that ends the transaction.
  @Override
  public void deleteForUri(final Uri uri) {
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
      // The count of removed rows is not returned, so a uri that matches nothing finishes
      // silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the next caller can reuse the compiled statement.
      __preparedStmtOfDeleteForUri.release(_stmt);
    }
  }

  // Removes every preset of one business in a single statement and transaction. The statement
  // itself deletes only from encounterpresets.
  @Override
  public void deleteAllForMedicalBusinessUri(final Uri medicalbusiness_uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForMedicalBusinessUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      // All matching rows go or none do, because the statement runs in one transaction.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForMedicalBusinessUri.release(_stmt);
    }
  }

  // Returns every preset of a business, with all nine columns, in no set order and with no paging,
  // so the whole set is held in memory at once.
  @Override
  public List<EncounterPresetEntity> fetchAllForSerialization(final Uri medicalbusiness_uri) {
    final String _sql = "select * from encounterpresets where medicalbusiness_uri = ?";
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
    // Unlike the paged queries, this read is not wrapped in a transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEhrentrycontent = CursorUtil.getColumnIndexOrThrow(_cursor, "ehrentrycontent");
      final int _cursorIndexOfPrescriptioncontent = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptioncontent");
      final int _cursorIndexOfCreatedbyUri = CursorUtil.getColumnIndexOrThrow(_cursor, "createdby_uri");
      final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
      final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
      final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
      // An unknown business uri yields an empty list, not null.
      while(_cursor.moveToNext()) {
        final EncounterPresetEntity _item_1;
        _item_1 = new EncounterPresetEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        _item_1.description = _cursor.getString(_cursorIndexOfDescription);
        _item_1.ehrentrycontent = _cursor.getString(_cursorIndexOfEhrentrycontent);
        _item_1.prescriptioncontent = _cursor.getString(_cursorIndexOfPrescriptioncontent);
        _item_1.createdby_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCreatedbyUri));
        _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastusedon)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastusedon);
        }
        _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_1);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds one to usagecount and sets lastusedon to the current time for the preset with this uri,
  // in one statement. Returns the number of rows changed, so 0 means no preset has that uri.
  @Override
  public int updateUsage(final Uri encounterpreset_uri) {
    // lastusedon is read back as a Date from epoch milliseconds (Converters.dateFromTimestamp), so
    // the seconds from strftime are scaled to milliseconds.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUsage.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounterpreset_uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports how many rows the UPDATE changed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The shared statement is returned after the transaction ends, as in the delete methods.
      __preparedStmtOfUpdateUsage.release(_stmt);
    }
  }

  // Selects only uri, medicalbusiness_uri, name, lastusedon and usagecount. The other fields of
  // each returned entity stay as a freshly constructed EncounterPresetEntity holds them.
  @Override
  public List<EncounterPresetEntity> fetchAllUsageStatisticsForMedicalBusinessUri(final Uri medicalbusiness_uri) {
    final String _sql = "select encounterpresets.uri, encounterpresets.medicalbusiness_uri, encounterpresets.name, encounterpresets.lastusedon, encounterpresets.usagecount from encounterpresets where medicalbusiness_uri = ?";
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
      // Only the five selected columns are looked up; getColumnIndexOrThrow would throw for any
      // other column, since the query does not return it.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLastusedon = CursorUtil.getColumnIndexOrThrow(_cursor, "lastusedon");
      final int _cursorIndexOfUsagecount = CursorUtil.getColumnIndexOrThrow(_cursor, "usagecount");
      final List<EncounterPresetEntity> _result = new ArrayList<EncounterPresetEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EncounterPresetEntity _item_1;
        _item_1 = new EncounterPresetEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        final Long _tmp_1;
        // The same NULL check as elsewhere keeps never-used presets at a null lastusedon.
        if (_cursor.isNull(_cursorIndexOfLastusedon)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastusedon);
        }
        _item_1.lastusedon = Converters.dateFromTimestamp(_tmp_1);
        _item_1.usagecount = _cursor.getInt(_cursorIndexOfUsagecount);
        _result.add(_item_1);
      }
      // The list follows the cursor order, which this query does not set, and is empty when the
      // business has no presets.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
