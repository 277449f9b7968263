/*
 * Stores and reads rows of the patientprofilephotos table, where each row is one image blob keyed
 * by a patient-account URI and a photo-type URI. The constructor prepares one adapter or shared
 * statement per write, and each write method runs inside its own transaction. Each read builds a
 * pooled query and maps the cursor columns back into entities by name. URIs are turned into
 * strings by Converters before binding and back into URIs after reading. When the converter yields
 * null, the code binds SQL NULL; a NULL in an `= ?` or `in (...)` test matches no row.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientProfilePhotoEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PatientProfilePhotoDAO_Impl extends PatientProfilePhotoDAO {
  /**
   * Database every adapter and statement below is bound to; all transactions in this class begin
   * and end on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds one entity's two URIs and its content into a new row; a clash with an existing row
   * aborts the statement.
   */
  private final EntityInsertionAdapter<PatientProfilePhotoEntity> __insertionAdapterOfPatientProfilePhotoEntity;

  /**
   * Removes the one row whose two key URIs both match the entity; content is not part of the
   * match.
   */
  private final EntityDeletionOrUpdateAdapter<PatientProfilePhotoEntity> __deletionAdapterOfPatientProfilePhotoEntity;

  /**
   * Rewrites all three columns of the row found by the entity's own two URIs.
   */
  private final EntityDeletionOrUpdateAdapter<PatientProfilePhotoEntity> __updateAdapterOfPatientProfilePhotoEntity;

  /**
   * Reusable statement that removes every photo of one patient account, whatever its type.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteForPatientAccountUri;

  /**
   * Reusable statement that moves all photos from one patient-account URI to another.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePatientAccountUris;

  public PatientProfilePhotoDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientProfilePhotoEntity = new EntityInsertionAdapter<PatientProfilePhotoEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `patientprofilephotos` (`patientaccount_uri`,`phototype_uri`,`content`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientProfilePhotoEntity value) {
        String _tmp;
        _tmp = Converters.uriToString(value.patientaccount_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        String _tmp_1;
        _tmp_1 = Converters.uriToString(value.phototype_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.content);
        }
      }
    };
    this.__deletionAdapterOfPatientProfilePhotoEntity = new EntityDeletionOrUpdateAdapter<PatientProfilePhotoEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `patientprofilephotos` WHERE `patientaccount_uri` = ? AND `phototype_uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientProfilePhotoEntity value) {
        String _tmp;
        _tmp = Converters.uriToString(value.patientaccount_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        String _tmp_1;
        _tmp_1 = Converters.uriToString(value.phototype_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfPatientProfilePhotoEntity = new EntityDeletionOrUpdateAdapter<PatientProfilePhotoEntity>(__db) {
      @Override
      public String createQuery() {
        // The WHERE values are the same two URIs as the SET values, so the key columns keep their
        // values and only content really changes.
        return "UPDATE OR ABORT `patientprofilephotos` SET `patientaccount_uri` = ?,`phototype_uri` = ?,`content` = ? WHERE `patientaccount_uri` = ? AND `phototype_uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientProfilePhotoEntity value) {
        String _tmp;
        _tmp = Converters.uriToString(value.patientaccount_uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        String _tmp_1;
        _tmp_1 = Converters.uriToString(value.phototype_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.content == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.content);
        }
        // Parameters 4 and 5 repeat the key of parameters 1 and 2 to locate the row being
        // rewritten.
        String _tmp_2;
        _tmp_2 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        String _tmp_3;
        _tmp_3 = Converters.uriToString(value.phototype_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
      }
    };
    this.__preparedStmtOfDeleteForPatientAccountUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from patientprofilephotos where patientaccount_uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePatientAccountUris = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update patientprofilephotos set patientaccount_uri = ? where patientaccount_uri = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(PatientProfilePhotoEntity entity) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back, so the exception reaches the caller with nothing written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPatientProfilePhotoEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PatientProfilePhotoEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPatientProfilePhotoEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed: 1 when a row with the entity's two URIs exists, 0 when
   * none does.
   */
  @Override
  public int update(PatientProfilePhotoEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfPatientProfilePhotoEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Whatever the base upsert does with this entity commits or rolls back as a single unit.
   */
  @Override
  public void upsert(PatientProfilePhotoEntity entity) {
    __db.beginTransaction();
    try {
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list shares one transaction, so a failure on any entity undoes the changes made for
   * all of them.
   */
  @Override
  public void upsert(List<? extends PatientProfilePhotoEntity> entities) {
    __db.beginTransaction();
    try {
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows were removed, 0 when the account has no photos.
   */
  @Override
  public int deleteForPatientAccountUri(Uri patientaccountUri) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before binding and handed back in finally, after
    // endTransaction, so it is returned even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForPatientAccountUri.acquire();
    String _tmp;
    _tmp = Converters.uriToString(patientaccountUri);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteForPatientAccountUri.release(_stmt);
    }
  }

  /**
   * Argument order matters: newUri fills the SET value and oldUri the WHERE value, so a call (B,
   * A) moves every row of account A to account B and returns that row count.
   */
  @Override
  public int updatePatientAccountUris(Uri newUri, Uri oldUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePatientAccountUris.acquire();
    String _tmp;
    _tmp = Converters.uriToString(newUri);
    if (_tmp == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, _tmp);
    }
    String _tmp_1;
    _tmp_1 = Converters.uriToString(oldUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, _tmp_1);
    }
    // Binding happens before the transaction begins; only the execution is inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePatientAccountUris.release(_stmt);
    }
  }

  @Override
  public List<PatientProfilePhotoEntity> fetchForPatientAccountUri(Uri uri) {
    final String _sql = "select * from patientprofilephotos where patientaccount_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    String _tmp;
    _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no CancellationSignal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws at
      // this point, before any row is mapped.
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPhototypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "phototype_uri");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // getCount sizes the list to the number of matching rows, so it never has to grow.
      final List<PatientProfilePhotoEntity> _result = new ArrayList<PatientProfilePhotoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientProfilePhotoEntity _item;
        _item = new PatientProfilePhotoEntity();
        final String _tmpPatientaccount_uri;
        _tmpPatientaccount_uri = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmpPatientaccount_uri);
        final String _tmpPhototype_uri;
        _tmpPhototype_uri = _cursor.getString(_cursorIndexOfPhototypeUri);
        _item.phototype_uri = Converters.uriFromString(_tmpPhototype_uri);
        _item.content = _cursor.getBlob(_cursorIndexOfContent);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query object for reuse; the cursor is closed first because it was
      // produced from that query.
      _statement.release();
    }
  }

  @Override
  public List<PatientProfilePhotoEntity> fetchForPatientAccountUris(List<Uri> uris) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from patientprofilephotos where patientaccount_uri in (");
    final int _inputSize = uris.size();
    // One placeholder per URI: three URIs give "in (?,?,?)" and three arguments, bound at indices
    // 1 to 3; an empty list gives "in ()" with no arguments.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // Bind positions are 1-based, so the counter starts at 1 and advances once per URI, matching
    // the order of the placeholders.
    int _argIndex = 1;
    for (Uri _item : uris) {
      String _tmp;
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
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPhototypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "phototype_uri");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final List<PatientProfilePhotoEntity> _result = new ArrayList<PatientProfilePhotoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientProfilePhotoEntity _item_1;
        _item_1 = new PatientProfilePhotoEntity();
        final String _tmpPatientaccount_uri;
        _tmpPatientaccount_uri = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item_1.patientaccount_uri = Converters.uriFromString(_tmpPatientaccount_uri);
        final String _tmpPhototype_uri;
        _tmpPhototype_uri = _cursor.getString(_cursorIndexOfPhototypeUri);
        _item_1.phototype_uri = Converters.uriFromString(_tmpPhototype_uri);
        _item_1.content = _cursor.getBlob(_cursorIndexOfContent);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PatientProfilePhotoEntity fetchUnprocessedForPatientAccountUri(Uri patientaccountUri) {
    final String _sql = "select * from patientprofilephotos where phototype_uri = 'http://cyrenix.com/vocab#UnprocessedThumbnail' and patientaccount_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    String _tmp;
    _tmp = Converters.uriToString(patientaccountUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPhototypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "phototype_uri");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final PatientProfilePhotoEntity _result;
      // Only the first matching row is mapped; any further rows are ignored.
      if(_cursor.moveToFirst()) {
        _result = new PatientProfilePhotoEntity();
        final String _tmpPatientaccount_uri;
        _tmpPatientaccount_uri = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _result.patientaccount_uri = Converters.uriFromString(_tmpPatientaccount_uri);
        final String _tmpPhototype_uri;
        _tmpPhototype_uri = _cursor.getString(_cursorIndexOfPhototypeUri);
        _result.phototype_uri = Converters.uriFromString(_tmpPhototype_uri);
        _result.content = _cursor.getBlob(_cursorIndexOfContent);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
