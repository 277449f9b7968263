/*
 * Stores and reads composition entry rows of the ehr_compositionentries table through a
 * RoomDatabase, turning the eleven columns of each row into an EHRCompositionEntryEntity and back
 * again. Writes go through three entity adapters (insert, delete by uri and full update by uri)
 * and two shared statements (delete by uri and rekey by uri). Each write runs inside a transaction
 * that is marked successful only after its statement returns, so a thrown error rolls the write
 * back. Reads bind their arguments into a pooled RoomSQLiteQuery, map every cursor row with the
 * same column-by-column conversion, and close the cursor and release the query in finally blocks.
 * URIs and dates pass through Converters in both directions, and the nullable Boolean
 * currentversion is stored as 1, 0 or NULL; several reads also join the composition, composition
 * type, patient, account and encounter tables to filter by composition type or to leave out a
 * patient's active encounter.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.EHRCompositionEntryEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EHRCompositionEntryDAO_Impl extends EHRCompositionEntryDAO {
  // Database that every statement and query here runs against; it also supplies the begin,
  // mark-successful and end transaction calls that wrap each write.
  private final RoomDatabase __db;

  // Inserts a whole entity. Its statement is compiled from createQuery the first time it is
  // acquired and is reused on later calls.
  private final EntityInsertionAdapter<EHRCompositionEntryEntity> __insertionAdapterOfEHRCompositionEntryEntity;

  // Deletes the row whose uri equals the entity's uri; no other field of the entity takes part.
  private final EntityDeletionOrUpdateAdapter<EHRCompositionEntryEntity> __deletionAdapterOfEHRCompositionEntryEntity;

  // Overwrites all eleven columns of the row whose uri equals the entity's uri.
  private final EntityDeletionOrUpdateAdapter<EHRCompositionEntryEntity> __updateAdapterOfEHRCompositionEntryEntity;

  // Shared statement behind deleteForUri. It is acquired and released around each call so that one
  // compiled statement can serve repeated deletes.
  private final SharedSQLiteStatement __preparedStmtOfDeleteForUri;

  // Shared statement behind updateUri, which moves a row to a new uri and sets its client_uuid in
  // the same step.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  // The constructor only builds the adapters and statements. No SQL is compiled here, because each
  // one is compiled from its createQuery the first time it is acquired, so a typo in a query
  // surfaces at first use rather than at construction.
  public EHRCompositionEntryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEHRCompositionEntryEntity = new EntityInsertionAdapter<EHRCompositionEntryEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw, which undoes this statement. The eleven
        // placeholders follow the column list, and bind fills them in that same order, so adding a
        // column means changing the list, the placeholder count and the bind indexes together.
        return "INSERT OR ABORT INTO `ehr_compositionentries` (`uri`,`client_uuid`,`composition_uri`,`medicalbusiness_uri`,`author_uri`,`patient_uri`,`encounter_uri`,`category_uri`,`currentversion`,`entrydate`,`content`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EHRCompositionEntryEntity value) {
        // Each Uri field is turned into its string form by Converters.uriToString. A null result
        // is bound as SQL NULL rather than passed to bindString, which keeps null fields as NULL
        // columns.
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // client_uuid is a plain String, so it is bound without conversion; only a null needs the
        // separate bindNull branch.
        if (value.client_uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.client_uuid);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.composition_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.author_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.patient_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.encounter_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.category_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_6);
        }
        // currentversion is a nullable Boolean that is stored as an integer: true becomes 1, false
        // becomes 0 and null stays NULL. For example, Boolean.FALSE binds the long 0 at index 9.
        final Integer _tmp_7;
        if (value.currentversion == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.currentversion ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_7);
        }
        // entrydate goes through Converters.dateToTimestamp to a Long. A null Long leaves index 10
        // as NULL instead of storing a 0 timestamp.
        final Long _tmp_8;
        _tmp_8 = Converters.dateToTimestamp(value.entrydate);
        if (_tmp_8 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_8);
        }
        // content is bound last, at index 11, matching the last column in the INSERT list.
        if (value.content == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.content);
        }
      }
    };
    this.__deletionAdapterOfEHRCompositionEntryEntity = new EntityDeletionOrUpdateAdapter<EHRCompositionEntryEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the uri is bound, so the other fields of the passed entity have no effect on what
        // gets deleted. An entity whose uri converts to null matches no row, because uri = NULL is
        // never true in SQL.
        return "DELETE FROM `ehr_compositionentries` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EHRCompositionEntryEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfEHRCompositionEntryEntity = new EntityDeletionOrUpdateAdapter<EHRCompositionEntryEntity>(__db) {
      @Override
      public String createQuery() {
        // Index 1 sets uri and index 12 selects the row, and both are bound from value.uri, so
        // this statement cannot change the key of an entry; updateUri does that. OR ABORT makes a
        // constraint clash throw.
        return "UPDATE OR ABORT `ehr_compositionentries` SET `uri` = ?,`client_uuid` = ?,`composition_uri` = ?,`medicalbusiness_uri` = ?,`author_uri` = ?,`patient_uri` = ?,`encounter_uri` = ?,`category_uri` = ?,`currentversion` = ?,`entrydate` = ?,`content` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EHRCompositionEntryEntity value) {
        // Indexes 1 to 11 are bound exactly as in the insertion adapter, so both adapters must
        // change together if a column is added or reordered.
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
        _tmp_1 = Converters.uriToString(value.composition_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.author_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.patient_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.encounter_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.category_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.currentversion == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.currentversion ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = Converters.dateToTimestamp(value.entrydate);
        if (_tmp_8 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_8);
        }
        if (value.content == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.content);
        }
        // The WHERE placeholder is bound from the same uri a second time. If that uri converts to
        // null, the update matches nothing and handle reports 0.
        final String _tmp_9;
        _tmp_9 = Converters.uriToString(value.uri);
        if (_tmp_9 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_9);
        }
      }
    };
    this.__preparedStmtOfDeleteForUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has one placeholder, which deleteForUri fills with the string form of the uri to remove.
        final String _query = "delete from ehr_compositionentries where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders in order: the new uri, the new client_uuid, then the old uri that selects
        // the row.
        final String _query = "update ehr_compositionentries set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
  }

  // Runs the insert inside its own transaction and returns the row id that insertAndReturnId
  // reports for the new row.
  @Override
  public long insert(final EHRCompositionEntryEntity object) {
    // Fails fast when the caller is inside a suspending transaction, where a blocking call like
    // this one must not run.
    __db.assertNotSuspendingTransaction();
    // The order is begin, then mark successful, then end. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction in finally rolls the insert back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfEHRCompositionEntryEntity.insertAndReturnId(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by the entity's uri inside a transaction. handle returns the number of rows removed,
  // but that count is dropped here, so a caller cannot tell whether any row existed.
  @Override
  public void delete(final EHRCompositionEntryEntity object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEHRCompositionEntryEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows the update changed, which is 0 when no row has the entity's uri.
  // This lets a caller detect a missing row without a separate read.
  @Override
  public int update(final EHRCompositionEntryEntity object) {
    __db.assertNotSuspendingTransaction();
    // _total starts at 0 and takes the single handle result, so the value returned is just that
    // count.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfEHRCompositionEntryEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the inherited upsert logic in one transaction, so what it writes is committed together.
  // Transactions that it opens through other methods nest inside this one, and nothing is
  // committed until this outer endTransaction runs after setTransactionSuccessful.
  @Override
  public void upsert(final EHRCompositionEntryEntity entry) {
    __db.beginTransaction();
    try {
      // If super.upsert throws, setTransactionSuccessful is skipped and everything it changed in
      // this call is rolled back.
      super.upsert(entry);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Gives the list form the same wrapping, so the whole batch forms one transaction rather than
  // one per entry. A throw from super.upsert rolls back every change made in this call.
  @Override
  public void upsert(final List<? extends EHRCompositionEntryEntity> entries) {
    __db.beginTransaction();
    try {
      super.upsert(entries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row whose uri equals the string form of the given Uri. A null Uri binds NULL and
  // deletes nothing.
  @Override
  public void deleteForUri(final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // The shared compiled statement is bound before the transaction begins and is released in
    // finally after endTransaction. That way it goes back for reuse even when the delete throws.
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
      // The count of removed rows is not passed on to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForUri.release(_stmt);
    }
  }

  // Replaces the uri and client_uuid of the row that holds oldUri and returns how many rows
  // changed. Example: with one row stored under the string of oldUri, the result is 1,
  // fetchForUri(newUri) then finds that row and fetchForUri(oldUri) returns null. A null oldUri
  // matches nothing and the result is 0.
  @Override
  public int updateUri(final Uri newUri, final String clientUuid, final Uri oldUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(newUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // The indexes are set explicitly because the three arguments fill the placeholders in SQL
    // order: 1 is the new uri, 2 the client uuid and 3 the old uri.
    _argIndex = 2;
    if (clientUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientUuid);
    }
    _argIndex = 3;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(oldUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the number of changed rows, and that number is returned only
      // after the transaction has been marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  // Returns every entry whose encounter_uri equals the given encounter. The order is unspecified
  // because the query has no ORDER BY, and the result is an empty list, not null, when nothing
  // matches.
  @Override
  public List<EHRCompositionEntryEntity> fetchForEncounter(final Uri encounterUri) {
    final String _sql = "select * from ehr_compositionentries where encounter_uri = ?";
    // Takes a pooled query object sized for one argument. It is released in finally so that the
    // pool can hand it out again.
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
    // false asks for the cursor as it comes, without first copying it into memory, and null means
    // the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // instead of silently reading the wrong data.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // Sizing the list with getCount avoids growing it row by row; a cursor with no rows gives an
      // empty list.
      final List<EHRCompositionEntryEntity> _result = new ArrayList<EHRCompositionEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntryEntity _item;
        _item = new EHRCompositionEntryEntity();
        // Each URI column is read back through Converters.uriFromString, the reverse of the
        // conversion that the write binds use.
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _item.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        // isNull is checked first because getInt returns 0 for NULL, which would turn an unknown
        // currentversion into false.
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        // Any nonzero stored value reads back as true: 1 gives true, 0 gives false and NULL gives
        // null.
        _item.currentversion = _tmp_1 == null ? null : _tmp_1 != 0;
        final Long _tmp_2;
        // The timestamp gets the same null check, so a NULL entrydate reaches dateFromTimestamp as
        // null rather than as 0.
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _item.entrydate = Converters.dateFromTimestamp(_tmp_2);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally, so both are given back even
      // when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Builds an IN list with one placeholder per Uri, so the SQL text depends on the size of the
  // list. Example: three encounters give in (?,?,?) and bind indexes 1 to 3 in list order. An
  // empty list yields in (), which SQLite evaluates as false, so the result is empty.
  @Override
  public List<EHRCompositionEntryEntity> fetchForEncounters(final List<Uri> encounterUri) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from ehr_compositionentries where encounter_uri in (");
    final int _inputSize = encounterUri.size();
    // appendPlaceholders writes _inputSize question marks separated by commas; the count must
    // equal the number of values bound below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the list, hence the 0.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // _argIndex advances once per element, so a null element still uses its slot and binds NULL,
    // which matches no row.
    for (Uri _item : encounterUri) {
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
    // From here on, the cursor mapping matches that of fetchForEncounter, column by column.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<EHRCompositionEntryEntity> _result = new ArrayList<EHRCompositionEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntryEntity _item_1;
        _item_1 = new EHRCompositionEntryEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _item_1.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item_1.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _item_1.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _item_1.currentversion = _tmp_1 == null ? null : _tmp_1 != 0;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _item_1.entrydate = Converters.dateFromTimestamp(_tmp_2);
        _item_1.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds the entries of a patient within one medical business whose composition type has the
  // given default type, newest entrydate first. The inner joins drop any entry whose composition
  // row or composition type row is missing.
  @Override
  public List<EHRCompositionEntryEntity> fetchForPatientAndStandardCompositionType(
      final Uri medicalbusinessUri, final Uri patientUri, final Uri standardCompositionType) {
    // The default-type condition sits in the join clause, so its placeholder comes first in the
    // SQL even though it is the last method parameter.
    final String _sql = "select e.* from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri = ? where e.medicalbusiness_uri = ? and e.patient_uri = ? order by e.entrydate desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // The bind order follows the placeholders, not the parameters: 1 is standardCompositionType, 2
    // is medicalbusinessUri and 3 is patientUri. Swapping any two would return other rows without
    // raising an error.
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(standardCompositionType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2;
    _tmp_2 = Converters.uriToString(patientUri);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // select e.* returns only the columns of the entry table, under their own names, so the same
      // name lookups work here as in the single-table queries.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<EHRCompositionEntryEntity> _result = new ArrayList<EHRCompositionEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntryEntity _item;
        _item = new EHRCompositionEntryEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _item.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _item.currentversion = _tmp_3 == null ? null : _tmp_3 != 0;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _item.entrydate = Converters.dateFromTimestamp(_tmp_4);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      // Rows arrive ordered by entrydate descending. Where SQLite sorts NULL dates relative to the
      // others follows its own rules for NULL in ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Applies the same filter as fetchForPatientAndStandardCompositionType, but also joins the
  // patient, the patient's account and the entry's encounter, then leaves out entries whose
  // encounter is the account's active one. Entries with no matching patient, account or encounter
  // row are dropped by the inner joins.
  @Override
  public List<EHRCompositionEntryEntity> fetchForPatientAndStandardCompositionTypeExcludeActiveEncounter(
      final Uri medicalbusinessUri, final Uri patientUri, final Uri standardCompositionType) {
    // coalesce turns a missing active encounter into the empty string, so when an account has none
    // every encounter passes the != test; without it, != NULL would be NULL and remove every row.
    // A patient with several account rows yields one result row per account, each tested on its
    // own.
    final String _sql = "select e.* from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri = ? join patients p on p.uri = e.patient_uri join patientaccounts acct on acct.patient_uri = p.uri join patientencounters enc on enc.uri = e.encounter_uri where e.medicalbusiness_uri = ? and p.uri = ? and enc.uri != coalesce(acct.activeencounter_uri, '') order by e.entrydate desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // The bind order again follows the SQL: type first, then medical business, then the patient,
    // which is matched against p.uri.
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(standardCompositionType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medicalbusinessUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2;
    _tmp_2 = Converters.uriToString(patientUri);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // The mapping below is the same as in the other list queries; only the set of rows differs.
      final List<EHRCompositionEntryEntity> _result = new ArrayList<EHRCompositionEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntryEntity _item;
        _item = new EHRCompositionEntryEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _item.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _item.currentversion = _tmp_3 == null ? null : _tmp_3 != 0;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _item.entrydate = Converters.dateFromTimestamp(_tmp_4);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a patient's entries whose composition type is exactly the given type URI, newest first.
  // Unlike the standard-type query, it does not filter by medical business.
  @Override
  public List<EHRCompositionEntryEntity> fetchForPatientAndCustomCompositionType(
      final Uri patientUri, final Uri customCompositionType) {
    // t.uri = ? matches the type row itself, whereas the standard-type queries match
    // t.defaulttype_uri.
    final String _sql = "select e.* from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri and t.uri = ? where e.patient_uri = ? order by e.entrydate desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholder 1 takes the type and placeholder 2 takes the patient, the reverse of the
    // parameter order.
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(customCompositionType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(patientUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<EHRCompositionEntryEntity> _result = new ArrayList<EHRCompositionEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntryEntity _item;
        _item = new EHRCompositionEntryEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _item.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _item.currentversion = _tmp_2 == null ? null : _tmp_2 != 0;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _item.entrydate = Converters.dateFromTimestamp(_tmp_3);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Combines the exact type match with the exclusion of the active encounter. Like the query it
  // extends, it has no medical business filter.
  @Override
  public List<EHRCompositionEntryEntity> fetchForPatientAndCustomCompositionTypeExcludeActiveEncounter(
      final Uri patientUri, final Uri customCompositionType) {
    // An account with no active encounter keeps all of its encounters, because coalesce yields the
    // empty string and no encounter row has that uri unless one is stored that way.
    final String _sql = "select e.* from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri and t.uri = ? join patients p on p.uri = e.patient_uri join patientaccounts acct on acct.patient_uri = p.uri join patientencounters enc on enc.uri = e.encounter_uri where p.uri = ? and enc.uri != coalesce(acct.activeencounter_uri, '') order by e.entrydate desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding puts the type at 1 and the patient at 2, the reverse of the parameter order, as in
    // the query without the exclusion.
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(customCompositionType);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(patientUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<EHRCompositionEntryEntity> _result = new ArrayList<EHRCompositionEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntryEntity _item;
        _item = new EHRCompositionEntryEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _item.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _item.currentversion = _tmp_2 == null ? null : _tmp_2 != 0;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _item.entrydate = Converters.dateFromTimestamp(_tmp_3);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the entries of a patient within one medical business whose composition type's default
  // type is none of the given URIs, newest first.
  @Override
  public List<EHRCompositionEntryEntity> fetchForPatientAndNotOfStandardTypes(
      final Uri medicalbusinessUri, final Uri patientUri, final List<Uri> notOfStandardTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("e.*");
    _stringBuilder.append(" from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri where e.medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and e.patient_uri = ");
    _stringBuilder.append("?");
    // coalesce keeps types that have no default type: their NULL becomes the empty string, which
    // is absent from the list unless an element converts to it. Without coalesce, NULL NOT IN
    // (...) would be NULL and drop those entries.
    _stringBuilder.append(" and coalesce(t.defaulttype_uri, '') not in (");
    final int _inputSize = notOfStandardTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") order by e.entrydate desc");
    final String _sql = _stringBuilder.toString();
    // Two fixed arguments come before the list. Example: two excluded types give an argCount of 4,
    // with the medical business at 1, the patient at 2 and the types at 3 and 4.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(patientUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    // Excluded types are bound from index 3 upward in list order. An empty list gives not in (),
    // which is true, so no type is excluded. A null element binds NULL, which turns the test into
    // NULL for every type not matched earlier in the list, so those entries are not returned.
    for (Uri _item : notOfStandardTypes) {
      final String _tmp_2;
      _tmp_2 = Converters.uriToString(_item);
      if (_tmp_2 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp_2);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // The cursor mapping matches the other list queries.
      final List<EHRCompositionEntryEntity> _result = new ArrayList<EHRCompositionEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntryEntity _item_1;
        _item_1 = new EHRCompositionEntryEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _item_1.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item_1.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _item_1.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _item_1.currentversion = _tmp_3 == null ? null : _tmp_3 != 0;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _item_1.entrydate = Converters.dateFromTimestamp(_tmp_4);
        _item_1.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Works like fetchForPatientAndNotOfStandardTypes and adds the joins that leave out entries from
  // the patient's active encounter. The patient is matched on p.uri, which the join sets equal to
  // e.patient_uri.
  @Override
  public List<EHRCompositionEntryEntity> fetchForPatientAndNotOfStandardTypesExcludeActiveEncounter(
      final Uri medicalbusinessUri, final Uri patientUri, final List<Uri> notOfStandardTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("e.*");
    _stringBuilder.append(" from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri join patients p on p.uri = e.patient_uri join patientaccounts acct on acct.patient_uri = p.uri join patientencounters enc on enc.uri = e.encounter_uri where e.medicalbusiness_uri = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" and p.uri = ");
    _stringBuilder.append("?");
    // This step adds both extra conditions: the active-encounter test, with coalesce to the empty
    // string, and the opening of the default-type NOT IN list whose placeholders follow.
    _stringBuilder.append(" and enc.uri != coalesce(acct.activeencounter_uri, '') and coalesce(t.defaulttype_uri, '') not in (");
    final int _inputSize = notOfStandardTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The closing parenthesis directly precedes order by; SQL needs no space between them.
    _stringBuilder.append(")order by e.entrydate desc");
    final String _sql = _stringBuilder.toString();
    // argCount is 2 plus the list size, with the same index layout as the variant without the
    // active-encounter exclusion.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalbusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(patientUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    // List elements bind from index 3, after the medical business and the patient, just as in
    // fetchForPatientAndNotOfStandardTypes.
    for (Uri _item : notOfStandardTypes) {
      final String _tmp_2;
      _tmp_2 = Converters.uriToString(_item);
      if (_tmp_2 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp_2);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<EHRCompositionEntryEntity> _result = new ArrayList<EHRCompositionEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntryEntity _item_1;
        _item_1 = new EHRCompositionEntryEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _item_1.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item_1.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _item_1.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _item_1.currentversion = _tmp_3 == null ? null : _tmp_3 != 0;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _item_1.entrydate = Converters.dateFromTimestamp(_tmp_4);
        _item_1.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the entry with the given uri, or null when there is none. If several rows shared that
  // uri, only the first one the cursor returns would be mapped.
  @Override
  public EHRCompositionEntryEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from ehr_compositionentries where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // A null Uri binds NULL, which matches no row, so the method returns null.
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
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final EHRCompositionEntryEntity _result;
      // moveToFirst is false on an empty cursor, and that case leads to the null result.
      if(_cursor.moveToFirst()) {
        _result = new EHRCompositionEntryEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _result.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _result.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _result.currentversion = _tmp_1 == null ? null : _tmp_1 != 0;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _result.entrydate = Converters.dateFromTimestamp(_tmp_2);
        _result.content = _cursor.getString(_cursorIndexOfContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the entry for this patient and composition that is flagged as the current version, or
  // null when there is none. currentversion = 1 matches only rows stored from Boolean.TRUE; rows
  // stored as 0 or NULL are skipped.
  @Override
  public EHRCompositionEntryEntity fetchCurrentEntryForPatientAndComposition(final Uri patientUri,
      final Uri compositionUri) {
    final String _sql = "select * from ehr_compositionentries where patient_uri = ? and composition_uri = ? and currentversion = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The bind order matches the parameters here: the patient at 1 and the composition at 2.
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(compositionUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final EHRCompositionEntryEntity _result;
      // With no ORDER BY, if more than one row were flagged current, which one comes first would
      // be up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new EHRCompositionEntryEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _result.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _result.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _result.currentversion = _tmp_2 == null ? null : _tmp_2 != 0;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _result.entrydate = Converters.dateFromTimestamp(_tmp_3);
        _result.content = _cursor.getString(_cursorIndexOfContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the entry of the given encounter whose composition type has the fixed default type
  // written into the SQL, or null when there is none. Only the encounter is bound; the type is a
  // literal, so changing it means editing the query string.
  @Override
  public EHRCompositionEntryEntity fetchPatientProfileEntryForEncounter(final Uri encounterUri) {
    final String _sql = "select e.* from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri and t.defaulttype_uri = 'http://cyrenix.com/vocab#PatientProfile' where e.encounter_uri = ?";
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
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final EHRCompositionEntryEntity _result;
      // With no ORDER BY, if several entries matched, which one is mapped first would be up to
      // SQLite.
      if(_cursor.moveToFirst()) {
        _result = new EHRCompositionEntryEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _result.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _result.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _result.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _result.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _result.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _result.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _result.currentversion = _tmp_1 == null ? null : _tmp_1 != 0;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _result.entrydate = Converters.dateFromTimestamp(_tmp_2);
        _result.content = _cursor.getString(_cursorIndexOfContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the entries of one encounter whose composition type's default type is not in the given
  // list. The order is unspecified because the query has no ORDER BY.
  @Override
  public List<EHRCompositionEntryEntity> fetchForEncounterAndNotOfStandardTypes(
      final Uri encounterUri, final List<Uri> notOfStandardTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("e.*");
    _stringBuilder.append(" from ehr_compositionentries e join ehr_compositions c on c.uri = e.composition_uri join ehr_compositiontypes t on t.uri = c.type_uri where e.encounter_uri = ");
    _stringBuilder.append("?");
    // coalesce maps a missing default type to the empty string, so types without one are kept, as
    // in the patient-scoped variants.
    _stringBuilder.append(" and coalesce(t.defaulttype_uri, '') not in (");
    final int _inputSize = notOfStandardTypes.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One fixed argument comes before the list, so list elements bind from index 2. Example:
    // encounter E and types [A, B] give e.encounter_uri = ? ... not in (?,?), with E at 1, A at 2
    // and B at 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(encounterUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // An empty list leaves not in (), which excludes nothing, so every entry of the encounter that
    // has a composition and a type row is returned.
    for (Uri _item : notOfStandardTypes) {
      final String _tmp_1;
      _tmp_1 = Converters.uriToString(_item);
      if (_tmp_1 == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp_1);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<EHRCompositionEntryEntity> _result = new ArrayList<EHRCompositionEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntryEntity _item_1;
        _item_1 = new EHRCompositionEntryEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item_1.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _item_1.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item_1.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _item_1.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item_1.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _item_1.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _item_1.currentversion = _tmp_2 == null ? null : _tmp_2 != 0;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _item_1.entrydate = Converters.dateFromTimestamp(_tmp_3);
        _item_1.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps a client-side uuid back to the entry's uri, or null when no row has it. A null uuid
  // matches nothing, since client_uuid = NULL is never true.
  @Override
  public Uri fetchUriForClientUUID(final String uuid) {
    // Only the uri column is selected, so no entity is built and the column-index lookups are not
    // needed.
    final String _sql = "select uri from ehr_compositionentries where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      if(_cursor.moveToFirst()) {
        final String _tmp;
        // The single selected column sits at index 0. A stored NULL uri goes through uriFromString
        // like any other value.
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

  // Returns the entries of one medical business whose uri starts with the urn:uuid: prefix and
  // whose content is not blank. The order is unspecified because the query has no ORDER BY.
  @Override
  public List<EHRCompositionEntryEntity> fetchContentEntriesForMedicalBusinessHavingLocalURI(
      final Uri medicalBusinessUri) {
    // LIKE in SQLite ignores ASCII case, so a URN:UUID: prefix also matches. coalesce turns NULL
    // content into the empty string and trim strips spaces from both ends, so NULL, empty and
    // all-space content are excluded. trim with one argument removes only space characters, so
    // content made only of tabs or newlines still passes.
    final String _sql = "select * from ehr_compositionentries where medicalbusiness_uri = ? and uri like 'urn:uuid:%' and trim(coalesce(content, '')) != ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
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
      final int _cursorIndexOfCompositionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "composition_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfAuthorUri = CursorUtil.getColumnIndexOrThrow(_cursor, "author_uri");
      final int _cursorIndexOfPatientUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patient_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfCategoryUri = CursorUtil.getColumnIndexOrThrow(_cursor, "category_uri");
      final int _cursorIndexOfCurrentversion = CursorUtil.getColumnIndexOrThrow(_cursor, "currentversion");
      final int _cursorIndexOfEntrydate = CursorUtil.getColumnIndexOrThrow(_cursor, "entrydate");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // The list is sized from the cursor count, and each matching row is mapped exactly as in the
      // other list queries, content included.
      final List<EHRCompositionEntryEntity> _result = new ArrayList<EHRCompositionEntryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EHRCompositionEntryEntity _item;
        _item = new EHRCompositionEntryEntity();
        _item.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        _item.composition_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCompositionUri));
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.author_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfAuthorUri));
        _item.patient_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPatientUri));
        _item.encounter_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEncounterUri));
        _item.category_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfCategoryUri));
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCurrentversion)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfCurrentversion);
        }
        _item.currentversion = _tmp_1 == null ? null : _tmp_1 != 0;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEntrydate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEntrydate);
        }
        _item.entrydate = Converters.dateFromTimestamp(_tmp_2);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
