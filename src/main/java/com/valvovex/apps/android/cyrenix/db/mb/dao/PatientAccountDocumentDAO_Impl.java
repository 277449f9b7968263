/*
 * Reads and writes rows of the patientaccountdocuments table for the DAO it extends, mapping each
 * row to and from a PatientAccountDocumentEntity through the Converters helpers for its Uri, Date
 * and File fields. The constructor builds three entity adapters and one shared statement, all tied
 * to the same RoomDatabase. Each write method then runs one of them inside its own transaction and
 * commits only when no exception escapes. Each read binds its arguments into a pooled
 * RoomSQLiteQuery, opens a cursor through DBUtil, copies every selected column into new objects,
 * and closes the cursor and releases the query in a finally block. The uri column is the key that
 * the delete and update statements match on, and of the statements built here only the one behind
 * updateUri gives a row a uri different from the one matched.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAccountDocumentEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the abstract methods of PatientAccountDocumentDAO against one RoomDatabase, and wraps
 * both inherited upsert overloads in a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientAccountDocumentDAO_Impl extends PatientAccountDocumentDAO {
  // Database that every statement and query in this class runs against; it also owns the
  // transaction that each write method begins and ends.
  private final RoomDatabase __db;

  // Its statement lists all twelve columns in the same order as bind positions 1 to 12 below, so
  // adding a field to the entity means changing both the column list and the binds together.
  private final EntityInsertionAdapter<PatientAccountDocumentEntity> __insertionAdapterOfPatientAccountDocumentEntity;

  // Deletes by uri alone: every other field of the entity passed in is ignored, so a stale copy
  // that carries the right uri still removes the row.
  private final EntityDeletionOrUpdateAdapter<PatientAccountDocumentEntity> __deletionAdapterOfPatientAccountDocumentEntity;

  // Binds all twelve columns and then the entity's uri a second time as the WHERE argument, so an
  // update writes the uri back unchanged and can only reach a row whose uri already equals the
  // entity's.
  private final EntityDeletionOrUpdateAdapter<PatientAccountDocumentEntity> __updateAdapterOfPatientAccountDocumentEntity;

  // Reusable compiled statement for updateUri; each acquire must be paired with a release so that
  // the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  // Only creates the adapter objects and the shared statement; nothing here runs SQL, so the table
  // is first touched when a write or read method is called.
  public PatientAccountDocumentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientAccountDocumentEntity = new EntityInsertionAdapter<PatientAccountDocumentEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement with an exception instead of
        // replacing or skipping the existing row; insert then leaves its transaction without
        // marking it successful, so nothing is committed.
        return "INSERT OR ABORT INTO `patientaccountdocuments` (`uri`,`client_uuid`,`documentdate`,`name`,`description`,`mediatype`,`content_uri`,`patientaccount_uri`,`documenttype_uri`,`documenttemplate_uri`,`encounter_uri`,`datafile`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientAccountDocumentEntity value) {
        // Each nullable field is bound either as SQL NULL or as a value: Uri fields go through
        // Converters.uriToString, the date through dateToTimestamp, and the File through
        // fileToString, and a null result from a converter binds NULL at that position.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Plain String fields bind directly with no converter; the same null test chooses
        // bindNull.
        if (value.client_uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.client_uuid);
        }
        // Bound with bindLong, so documentdate is stored as an integer; the reads turn it back
        // with dateFromTimestamp, and the ORDER BY clauses below compare it numerically.
        final Long _tmp_1 = Converters.dateToTimestamp(value.documentdate);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.mediatype == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mediatype);
        }
        final String _tmp_2 = Converters.uriToString(value.content_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = Converters.uriToString(value.documenttype_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = Converters.uriToString(value.documenttemplate_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6 = Converters.uriToString(value.encounter_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
        // Position 12 is the last placeholder. The positions must stay in step with the column
        // order in createQuery, since swapping two string columns would store values in the wrong
        // places without raising any error.
        final String _tmp_7 = Converters.fileToString(value.datafile);
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_7);
        }
      }
    };
    // Shares __db with the other adapters, so a delete runs in the same transaction machinery as
    // inserts and updates.
    this.__deletionAdapterOfPatientAccountDocumentEntity = new EntityDeletionOrUpdateAdapter<PatientAccountDocumentEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `patientaccountdocuments` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientAccountDocumentEntity value) {
        // Only position 1 is bound. If uriToString yields null, the WHERE clause compares against
        // NULL, which is never true in SQL, so no row is deleted.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfPatientAccountDocumentEntity = new EntityDeletionOrUpdateAdapter<PatientAccountDocumentEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT undoes only this statement on a constraint conflict and raises an
        // exception; update lets that exception escape, so its transaction is not marked
        // successful either.
        return "UPDATE OR ABORT `patientaccountdocuments` SET `uri` = ?,`client_uuid` = ?,`documentdate` = ?,`name` = ?,`description` = ?,`mediatype` = ?,`content_uri` = ?,`patientaccount_uri` = ?,`documenttype_uri` = ?,`documenttemplate_uri` = ?,`encounter_uri` = ?,`datafile` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientAccountDocumentEntity value) {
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
        final Long _tmp_1 = Converters.dateToTimestamp(value.documentdate);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_1);
        }
        if (value.name == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.name);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.mediatype == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mediatype);
        }
        final String _tmp_2 = Converters.uriToString(value.content_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_2);
        }
        final String _tmp_3 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        final String _tmp_4 = Converters.uriToString(value.documenttype_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_4);
        }
        final String _tmp_5 = Converters.uriToString(value.documenttemplate_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        final String _tmp_6 = Converters.uriToString(value.encounter_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_6);
        }
        final String _tmp_7 = Converters.fileToString(value.datafile);
        if (_tmp_7 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_7);
        }
        // Position 13 is the WHERE argument and comes from the same value.uri as position 1, so
        // SET uri = ? writes back the very key it matched on.
        final String _tmp_8 = Converters.uriToString(value.uri);
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_8);
        }
      }
    };
    // Holds one compiled statement that is reused across calls, unlike the per-call
    // RoomSQLiteQuery objects that the read methods acquire.
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only uri and client_uuid, and only on rows whose uri equals the third argument;
        // every other column keeps its value. For example, with old_uri converting to 'a' and uri
        // converting to 'b', the row stored under 'a' ends up stored under 'b'.
        final String _query = "update patientaccountdocuments set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
  }

  // Returns the row id that insertAndReturnId reports for the new row; a failing insert throws,
  // and because setTransactionSuccessful is then skipped, endTransaction rolls the change back.
  @Override
  public long insert(PatientAccountDocumentEntity document) {
    // Room's check that this blocking call is not made from inside a suspending transaction; it
    // fails before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPatientAccountDocumentEntity.insertAndReturnId(document);
      // Reached only when the insert did not throw. Marking success before returning is what lets
      // endTransaction in the finally block commit rather than roll back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row whose uri matches the entity's. An entity with no matching row changes nothing
  // and raises no error, and the count of removed rows that handle returns is not passed on.
  @Override
  public void delete(PatientAccountDocumentEntity document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPatientAccountDocumentEntity.handle(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the update changed: 0 when no row has the entity's uri, otherwise the
  // number of rows holding that uri.
  @Override
  public int update(PatientAccountDocumentEntity document) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfPatientAccountDocumentEntity.handle(document);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited upsert inside one transaction, so its writes on this database commit
  // together, or none commit if it throws. Unlike the other write methods, it does not call
  // assertNotSuspendingTransaction first.
  @Override
  public void upsert(PatientAccountDocumentEntity document) {
    __db.beginTransaction();
    try {
      super.upsert(document);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // List form: the whole list is handled in one transaction, so an exception on any element leaves
  // none of the list's changes committed.
  @Override
  public void upsert(List<? extends PatientAccountDocumentEntity> documents) {
    __db.beginTransaction();
    try {
      super.upsert(documents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Binds the new uri, client_uuid and old_uri to the three placeholders in that order, runs the
  // statement in its own transaction, and returns the number of rows changed. An old_uri that
  // matches no row gives 0, and so does one that converts to null, since uri = NULL is never true.
  @Override
  public int updateUri(Uri uri, String client_uuid, Uri old_uri) {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before binding, and the finally block hands it back only after
    // endTransaction, so the same compiled statement serves the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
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
    final String _tmp_1 = Converters.uriToString(old_uri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    // Binding happens before the transaction begins; only the execution itself runs inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete yields the count of rows the UPDATE changed, which is exactly what
      // callers receive.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  // Returns every document of one patient account, newest documentdate first, or an empty list
  // when none match or the account uri converts to null. Rows with a NULL documentdate come after
  // all dated rows, because SQLite orders NULL below every value and the sort is descending.
  @Override
  public List<PatientAccountDocumentEntity> fetchForPatientAccount(Uri patient_account_uri) {
    final String _sql = "select * from patientaccountdocuments where patientaccount_uri = ? order by documentdate desc";
    // Borrowed from Room's query pool with room for one argument; it must be released, which the
    // finally block does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(patient_account_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument asks for the cursor without copying it, and null means no cancellation
    // signal, so this method is responsible for closing the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and the lookup throws if the
      // result lacks a column, so a renamed column fails on the first query instead of filling the
      // wrong fields.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfDocumentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "documentdate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfDocumentTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttype_uri");
      final int _cursorIndexOfDocumentTemplateUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplate_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDatafile = CursorUtil.getColumnIndexOrThrow(_cursor, "datafile");
      // Presized to the row count the cursor reports, so adding rows never has to grow the list.
      final List<PatientAccountDocumentEntity> _result = new ArrayList<PatientAccountDocumentEntity>(_cursor.getCount());
      // Builds one fresh entity per row and fills every field; no object is shared between rows or
      // carried over from an earlier call.
      while(_cursor.moveToNext()) {
        final PatientAccountDocumentEntity _item;
        _item = new PatientAccountDocumentEntity();
        final Uri _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUri);
        // uriFromString receives the raw column text; how it treats NULL or unexpected text is up
        // to Converters, and any exception it throws ends the read after the finally block has
        // cleaned up.
        _tmp_1 = Converters.uriFromString(_tmp_2);
        _item.uri = _tmp_1;
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUUID);
        final Date _tmp_3;
        final Long _tmp_4;
        // getLong has no way to report NULL, so the column is tested first and a NULL becomes a
        // null Long for dateFromTimestamp.
        if (_cursor.isNull(_cursorIndexOfDocumentdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfDocumentdate);
        }
        _tmp_3 = Converters.dateFromTimestamp(_tmp_4);
        _item.documentdate = _tmp_3;
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.mediatype = _cursor.getString(_cursorIndexOfMediatype);
        final Uri _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfContentUri);
        _tmp_5 = Converters.uriFromString(_tmp_6);
        _item.content_uri = _tmp_5;
        final Uri _tmp_7;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _tmp_7 = Converters.uriFromString(_tmp_8);
        _item.patientaccount_uri = _tmp_7;
        final Uri _tmp_9;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDocumentTypeUri);
        _tmp_9 = Converters.uriFromString(_tmp_10);
        _item.documenttype_uri = _tmp_9;
        final Uri _tmp_11;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfDocumentTemplateUri);
        _tmp_11 = Converters.uriFromString(_tmp_12);
        _item.documenttemplate_uri = _tmp_11;
        final Uri _tmp_13;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfEncounterUri);
        _tmp_13 = Converters.uriFromString(_tmp_14);
        _item.encounter_uri = _tmp_13;
        final File _tmp_15;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfDatafile);
        // datafile is rebuilt as a File from the string stored for it; this method does not check
        // whether that file exists.
        _tmp_15 = Converters.fileFromString(_tmp_16);
        _item.datafile = _tmp_15;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when a conversion throws, so a
      // failing row leaks neither.
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same mapping as fetchForPatientAccount but filters on encounter_uri. Documents whose
  // encounter_uri is NULL are never returned, even for a null argument, because a comparison with
  // NULL is not true.
  @Override
  public List<PatientAccountDocumentEntity> fetchForEncounter(Uri encounter_uri) {
    final String _sql = "select * from patientaccountdocuments where encounter_uri = ? order by documentdate desc";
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
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfDocumentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "documentdate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfDocumentTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttype_uri");
      final int _cursorIndexOfDocumentTemplateUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplate_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDatafile = CursorUtil.getColumnIndexOrThrow(_cursor, "datafile");
      final List<PatientAccountDocumentEntity> _result = new ArrayList<PatientAccountDocumentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountDocumentEntity _item;
        _item = new PatientAccountDocumentEntity();
        final Uri _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUri);
        _tmp_1 = Converters.uriFromString(_tmp_2);
        _item.uri = _tmp_1;
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUUID);
        final Date _tmp_3;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDocumentdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfDocumentdate);
        }
        _tmp_3 = Converters.dateFromTimestamp(_tmp_4);
        _item.documentdate = _tmp_3;
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.mediatype = _cursor.getString(_cursorIndexOfMediatype);
        final Uri _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfContentUri);
        _tmp_5 = Converters.uriFromString(_tmp_6);
        _item.content_uri = _tmp_5;
        final Uri _tmp_7;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _tmp_7 = Converters.uriFromString(_tmp_8);
        _item.patientaccount_uri = _tmp_7;
        final Uri _tmp_9;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDocumentTypeUri);
        _tmp_9 = Converters.uriFromString(_tmp_10);
        _item.documenttype_uri = _tmp_9;
        final Uri _tmp_11;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfDocumentTemplateUri);
        _tmp_11 = Converters.uriFromString(_tmp_12);
        _item.documenttemplate_uri = _tmp_11;
        final Uri _tmp_13;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfEncounterUri);
        _tmp_13 = Converters.uriFromString(_tmp_14);
        _item.encounter_uri = _tmp_13;
        final File _tmp_15;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfDatafile);
        _tmp_15 = Converters.fileFromString(_tmp_16);
        _item.datafile = _tmp_15;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PatientAccountDocumentEntity> fetchForEncounters(List<Uri> encounter_uris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from patientaccountdocuments where encounter_uri in (");
    // An empty list yields 'in ()' with no arguments bound, while a null list throws here before
    // any query is built.
    final int _inputSize = encounter_uris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows come grouped by encounter_uri in ascending order, since desc applies to documentdate
    // alone, and within each encounter the newest document comes first. With encounter E1 holding
    // documents dated 5 and 9 and encounter E2 holding one dated 3, the order is E1/9, E1/5, E2/3.
    _stringBuilder.append(") order by encounter_uri, documentdate desc");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The query is acquired with exactly _argCount slots, so the loop below must bind every
    // position from 1 to the list size.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // An element that is null, or that converts to null, binds NULL and so contributes no rows.
    // Duplicates in the list do not duplicate rows, because IN only tests membership.
    for (Uri _item : encounter_uris) {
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
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfDocumentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "documentdate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfDocumentTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttype_uri");
      final int _cursorIndexOfDocumentTemplateUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplate_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDatafile = CursorUtil.getColumnIndexOrThrow(_cursor, "datafile");
      final List<PatientAccountDocumentEntity> _result = new ArrayList<PatientAccountDocumentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Named _item_1 because _item is already taken by the loop variable over the input list
        // above.
        final PatientAccountDocumentEntity _item_1;
        _item_1 = new PatientAccountDocumentEntity();
        final Uri _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUri);
        _tmp_1 = Converters.uriFromString(_tmp_2);
        _item_1.uri = _tmp_1;
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUUID);
        final Date _tmp_3;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDocumentdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfDocumentdate);
        }
        _tmp_3 = Converters.dateFromTimestamp(_tmp_4);
        _item_1.documentdate = _tmp_3;
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        _item_1.description = _cursor.getString(_cursorIndexOfDescription);
        _item_1.mediatype = _cursor.getString(_cursorIndexOfMediatype);
        final Uri _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfContentUri);
        _tmp_5 = Converters.uriFromString(_tmp_6);
        _item_1.content_uri = _tmp_5;
        final Uri _tmp_7;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _tmp_7 = Converters.uriFromString(_tmp_8);
        _item_1.patientaccount_uri = _tmp_7;
        final Uri _tmp_9;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDocumentTypeUri);
        _tmp_9 = Converters.uriFromString(_tmp_10);
        _item_1.documenttype_uri = _tmp_9;
        final Uri _tmp_11;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfDocumentTemplateUri);
        _tmp_11 = Converters.uriFromString(_tmp_12);
        _item_1.documenttemplate_uri = _tmp_11;
        final Uri _tmp_13;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfEncounterUri);
        _tmp_13 = Converters.uriFromString(_tmp_14);
        _item_1.encounter_uri = _tmp_13;
        final File _tmp_15;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfDatafile);
        _tmp_15 = Converters.fileFromString(_tmp_16);
        _item_1.datafile = _tmp_15;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the given uri, or null when none matches. Only moveToFirst is used, so if
  // several rows carried the same uri, all but the first the cursor yields would be ignored.
  @Override
  public PatientAccountDocumentEntity fetchForUri(Uri uri) {
    final String _sql = "select * from patientaccountdocuments where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfDocumentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "documentdate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfDocumentTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttype_uri");
      final int _cursorIndexOfDocumentTemplateUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplate_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDatafile = CursorUtil.getColumnIndexOrThrow(_cursor, "datafile");
      final PatientAccountDocumentEntity _result;
      // moveToFirst returns false on an empty result, and that is the case where null is returned.
      if(_cursor.moveToFirst()) {
        _result = new PatientAccountDocumentEntity();
        final Uri _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUri);
        _tmp_1 = Converters.uriFromString(_tmp_2);
        _result.uri = _tmp_1;
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUUID);
        final Date _tmp_3;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDocumentdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfDocumentdate);
        }
        _tmp_3 = Converters.dateFromTimestamp(_tmp_4);
        _result.documentdate = _tmp_3;
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.description = _cursor.getString(_cursorIndexOfDescription);
        _result.mediatype = _cursor.getString(_cursorIndexOfMediatype);
        final Uri _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfContentUri);
        _tmp_5 = Converters.uriFromString(_tmp_6);
        _result.content_uri = _tmp_5;
        final Uri _tmp_7;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _tmp_7 = Converters.uriFromString(_tmp_8);
        _result.patientaccount_uri = _tmp_7;
        final Uri _tmp_9;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDocumentTypeUri);
        _tmp_9 = Converters.uriFromString(_tmp_10);
        _result.documenttype_uri = _tmp_9;
        final Uri _tmp_11;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfDocumentTemplateUri);
        _tmp_11 = Converters.uriFromString(_tmp_12);
        _result.documenttemplate_uri = _tmp_11;
        final Uri _tmp_13;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfEncounterUri);
        _tmp_13 = Converters.uriFromString(_tmp_14);
        _result.encounter_uri = _tmp_13;
        final File _tmp_15;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfDatafile);
        _tmp_15 = Converters.fileFromString(_tmp_16);
        _result.datafile = _tmp_15;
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
  public List<PatientAccountDocumentEntity> fetchForUris(List<Uri> uris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from patientaccountdocuments where uri in (");
    final int _inputSize = uris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Equals the list size because the query takes no other arguments; it must match the number of
    // placeholders appended above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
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
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfDocumentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "documentdate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfDocumentTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttype_uri");
      final int _cursorIndexOfDocumentTemplateUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplate_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDatafile = CursorUtil.getColumnIndexOrThrow(_cursor, "datafile");
      final List<PatientAccountDocumentEntity> _result = new ArrayList<PatientAccountDocumentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountDocumentEntity _item_1;
        _item_1 = new PatientAccountDocumentEntity();
        final Uri _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUri);
        _tmp_1 = Converters.uriFromString(_tmp_2);
        _item_1.uri = _tmp_1;
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUUID);
        final Date _tmp_3;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDocumentdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfDocumentdate);
        }
        _tmp_3 = Converters.dateFromTimestamp(_tmp_4);
        _item_1.documentdate = _tmp_3;
        _item_1.name = _cursor.getString(_cursorIndexOfName);
        _item_1.description = _cursor.getString(_cursorIndexOfDescription);
        _item_1.mediatype = _cursor.getString(_cursorIndexOfMediatype);
        final Uri _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfContentUri);
        _tmp_5 = Converters.uriFromString(_tmp_6);
        _item_1.content_uri = _tmp_5;
        final Uri _tmp_7;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _tmp_7 = Converters.uriFromString(_tmp_8);
        _item_1.patientaccount_uri = _tmp_7;
        final Uri _tmp_9;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDocumentTypeUri);
        _tmp_9 = Converters.uriFromString(_tmp_10);
        _item_1.documenttype_uri = _tmp_9;
        final Uri _tmp_11;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfDocumentTemplateUri);
        _tmp_11 = Converters.uriFromString(_tmp_12);
        _item_1.documenttemplate_uri = _tmp_11;
        final Uri _tmp_13;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfEncounterUri);
        _tmp_13 = Converters.uriFromString(_tmp_14);
        _item_1.encounter_uri = _tmp_13;
        final File _tmp_15;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfDatafile);
        _tmp_15 = Converters.fileFromString(_tmp_16);
        _item_1.datafile = _tmp_15;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Follows the document's patientaccount_uri to the matching row in patientaccounts and returns
  // that account's medicalbusiness_uri. Because the join is an inner join, a document whose
  // account row is missing gives null, just as an unknown document uri does.
  @Override
  public Uri fetchMedicalBusinessUri(Uri uri) {
    final String _sql = "select a.medicalbusiness_uri from patientaccountdocuments d join patientaccounts a on a.uri = d.patientaccount_uri where d.uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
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
        // Index 0 is the single selected column, so no lookup by name is needed.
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

  // Reads a single column of the document row and returns null when the document is unknown.
  // Unlike fetchMedicalBusinessUri it does not consult patientaccounts, so it can return an
  // account uri that has no row there.
  @Override
  public Uri fetchPatientAccountUri(Uri uri) {
    final String _sql = "select patientaccount_uri from patientaccountdocuments where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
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

  // Maps a client_uuid to the row's current uri. Because updateUri rewrites uri and client_uuid
  // together, looking up the client_uuid it set returns the new uri. If several rows share a
  // client_uuid, the first one the cursor yields wins; no match gives null.
  @Override
  public Uri fetchUriForClientUUID(String client_uuid) {
    final String _sql = "select uri from patientaccountdocuments where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null client_uuid binds NULL and matches no row, so the result is null even when some rows
    // have a NULL client_uuid.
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

  // Returns the documents of every patient account tied to one medicalbusiness_uri whose own uri
  // begins with 'urn:uuid:'. The selection is d.*, so the columns keep the document table's names,
  // which the lookups by name below depend on; no ORDER BY is given.
  @Override
  public List<PatientAccountDocumentEntity> fetchForMedicalBusinessHavingLocalURI(
      Uri medicalbusiness_uri) {
    // LIKE with the trailing % matches any uri that starts with the prefix, and SQLite's default
    // LIKE ignores ASCII case, so a uri starting 'URN:UUID:' is returned too; 'urn:uuidx' is not,
    // because the colon must match.
    final String _sql = "select d.* from patientaccountdocuments d join patientaccounts acct on acct.uri = d.patientaccount_uri where acct.medicalbusiness_uri = ? and d.uri like 'urn:uuid:%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalbusiness_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUUID = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfDocumentdate = CursorUtil.getColumnIndexOrThrow(_cursor, "documentdate");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
      final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "content_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfDocumentTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttype_uri");
      final int _cursorIndexOfDocumentTemplateUri = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplate_uri");
      final int _cursorIndexOfEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encounter_uri");
      final int _cursorIndexOfDatafile = CursorUtil.getColumnIndexOrThrow(_cursor, "datafile");
      final List<PatientAccountDocumentEntity> _result = new ArrayList<PatientAccountDocumentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAccountDocumentEntity _item;
        _item = new PatientAccountDocumentEntity();
        final Uri _tmp_1;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUri);
        _tmp_1 = Converters.uriFromString(_tmp_2);
        _item.uri = _tmp_1;
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUUID);
        final Date _tmp_3;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfDocumentdate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfDocumentdate);
        }
        _tmp_3 = Converters.dateFromTimestamp(_tmp_4);
        _item.documentdate = _tmp_3;
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.description = _cursor.getString(_cursorIndexOfDescription);
        _item.mediatype = _cursor.getString(_cursorIndexOfMediatype);
        final Uri _tmp_5;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfContentUri);
        _tmp_5 = Converters.uriFromString(_tmp_6);
        _item.content_uri = _tmp_5;
        final Uri _tmp_7;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _tmp_7 = Converters.uriFromString(_tmp_8);
        _item.patientaccount_uri = _tmp_7;
        final Uri _tmp_9;
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfDocumentTypeUri);
        _tmp_9 = Converters.uriFromString(_tmp_10);
        _item.documenttype_uri = _tmp_9;
        final Uri _tmp_11;
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfDocumentTemplateUri);
        _tmp_11 = Converters.uriFromString(_tmp_12);
        _item.documenttemplate_uri = _tmp_11;
        final Uri _tmp_13;
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfEncounterUri);
        _tmp_13 = Converters.uriFromString(_tmp_14);
        _item.encounter_uri = _tmp_13;
        final File _tmp_15;
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfDatafile);
        _tmp_15 = Converters.fileFromString(_tmp_16);
        _item.datafile = _tmp_15;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
