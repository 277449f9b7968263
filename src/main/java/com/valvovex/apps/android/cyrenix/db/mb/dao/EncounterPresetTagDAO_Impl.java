/*
 * Implements EncounterPresetTagDAO on the encounterpresettags table, where each row links an
 * encounter preset URI and a medical business URI to one tag string. The constructor prepares an
 * insert adapter, delete and update adapters that find a row by the pair of preset URI and tag,
 * and a shared statement that removes all tags of one preset. Each write runs in a transaction
 * that commits only when its statement returns normally. Each read binds its URI as text, copies
 * cursor rows into a list, and closes the cursor and releases the query in a finally block.
 * Converters turns URIs into strings when binding and back into Uri objects when reading.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EncounterPresetTagEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EncounterPresetTagDAO_Impl extends EncounterPresetTagDAO {
  // Every adapter, the shared statement and each method's transaction run on this database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EncounterPresetTagEntity> __insertionAdapterOfEncounterPresetTagEntity;

  private final EntityDeletionOrUpdateAdapter<EncounterPresetTagEntity> __deletionAdapterOfEncounterPresetTagEntity;

  private final EntityDeletionOrUpdateAdapter<EncounterPresetTagEntity> __updateAdapterOfEncounterPresetTagEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForEncounterPresetUri;

  public EncounterPresetTagDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A constraint violation under OR ABORT throws, and insert() then rolls the row back.
    this.__insertionAdapterOfEncounterPresetTagEntity = new EntityInsertionAdapter<EncounterPresetTagEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `encounterpresettags` (`encounterpreset_uri`,`medicalbusiness_uri`,`tag`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EncounterPresetTagEntity value) {
        // Positions follow the INSERT column list: 1 encounterpreset_uri, 2 medicalbusiness_uri, 3
        // tag. A null converted URI or tag binds SQL NULL.
        final String _tmp;
        _tmp = Converters.uriToString(value.encounterpreset_uri);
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
        if (value.tag == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tag);
        }
      }
    };
    // A row is found by preset URI and tag together, so deleting one entity removes only that tag
    // from that preset. If either part is null, = NULL matches nothing.
    this.__deletionAdapterOfEncounterPresetTagEntity = new EntityDeletionOrUpdateAdapter<EncounterPresetTagEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `encounterpresettags` WHERE `encounterpreset_uri` = ? AND `tag` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EncounterPresetTagEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.encounterpreset_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.tag == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.tag);
        }
      }
    };
    // The UPDATE has five placeholders: three SET values, then the preset URI and tag again for
    // the WHERE.
    this.__updateAdapterOfEncounterPresetTagEntity = new EntityDeletionOrUpdateAdapter<EncounterPresetTagEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `encounterpresettags` SET `encounterpreset_uri` = ?,`medicalbusiness_uri` = ?,`tag` = ? WHERE `encounterpreset_uri` = ? AND `tag` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EncounterPresetTagEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.encounterpreset_uri);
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
        if (value.tag == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.tag);
        }
        // Positions 4 and 5 repeat the same fields as positions 1 and 3. The row is matched by its
        // current preset URI and tag, so in effect only medicalbusiness_uri can change.
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.encounterpreset_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        if (value.tag == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.tag);
        }
      }
    };
    // Compiled once and shared, with acquire before each use and release after it.
    this.__preparedStmtOfDeleteForEncounterPresetUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "delete from encounterpresettags where encounterpreset_uri = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final EncounterPresetTagEntity object) {
    __db.assertNotSuspendingTransaction();
    // An exception from the insert skips setTransactionSuccessful, and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the new tag row.
      long _result = __insertionAdapterOfEncounterPresetTagEntity.insertAndReturnId(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EncounterPresetTagEntity object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEncounterPresetTagEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final EncounterPresetTagEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE matched; 0 means no row had this preset URI
      // and tag.
      _total +=__updateAdapterOfEncounterPresetTagEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final EncounterPresetTagEntity object) {
    __db.beginTransaction();
    try {
      // The inherited single-entity upsert runs inside this transaction, so its statements are
      // kept only if it returns normally.
      super.upsert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends EncounterPresetTagEntity> objects) {
    __db.beginTransaction();
    try {
      // The list form also runs inside one transaction. If it throws partway, the rows it already
      // wrote are rolled back with the rest.
      super.upsert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteForEncounterPresetUri(final Uri encounterpreset_uri) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared holder and returned in finally, whether the delete
    // succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForEncounterPresetUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounterpreset_uri);
    // A preset URI that converts to null binds NULL; encounterpreset_uri = NULL matches no row, so
    // 0 is returned.
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete gives the count of removed rows, e.g. 3 for a preset tagged with three
      // tags.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForEncounterPresetUri.release(_stmt);
    }
  }

  @Override
  public List<EncounterPresetTagEntity> fetchForEncounterPresetUri(
      final Uri encounterpreset_uri) {
    // The query has no order by, so rows come back in whatever order SQLite returns them.
    final String _sql = "select * from encounterpresettags where encounterpreset_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounterpreset_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // false uses the cursor without copying it; null means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name because select * fixes no order; a missing column throws
      // before any row is read.
      final int _cursorIndexOfEncounterpresetUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterpreset_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      // Presized to the cursor's row count so filling the list needs no resizing.
      final List<EncounterPresetTagEntity> _result = new ArrayList<EncounterPresetTagEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EncounterPresetTagEntity _item;
        _item = new EncounterPresetTagEntity();
        // Each stored string is turned back into a Uri; the tag is read as text unchanged.
        _item.encounterpreset_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterpresetUri));
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.tag = _cursor.getString(_cursorIndexOfTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> fetchDistinctTagsForMedicalBusinessUri(final Uri medicalbusiness_uri) {
    // Same de-duplicated, text-ordered tag list as the declaration; the result has one entry per
    // distinct tag.
    final String _sql = "select distinct tag from encounterpresettags where medicalbusiness_uri = ? order by tag";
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
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Only tag is selected, so each value sits at column 0.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EncounterPresetTagEntity> fetchAllForSerialization(final Uri medicalbusiness_uri) {
    // Returns every tag row of the business in full entity form, with each preset URI kept, so a
    // caller can tell which preset each tag belongs to.
    final String _sql = "select * from encounterpresettags where medicalbusiness_uri = ?";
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
      // Mapping is the same as in fetchForEncounterPresetUri; only the filter column differs.
      final int _cursorIndexOfEncounterpresetUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterpreset_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfTag = CursorUtil.getColumnIndexOrThrow(_cursor, "tag");
      final List<EncounterPresetTagEntity> _result = new ArrayList<EncounterPresetTagEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EncounterPresetTagEntity _item;
        _item = new EncounterPresetTagEntity();
        _item.encounterpreset_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterpresetUri));
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.tag = _cursor.getString(_cursorIndexOfTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even when a row
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
}
