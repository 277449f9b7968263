/*
 * Maps rows of the users table to UserEntity objects and back through a RoomDatabase. The
 * constructor builds insert, delete and update adapters once, and delete and update key on the uri
 * column. Each write runs inside its own transaction. Each read acquires a pooled RoomSQLiteQuery,
 * binds its arguments, copies every column into a new UserEntity, converting uri through
 * Converters, and releases the query in a finally block. Lookups are by signonid with
 * hashedpassword, by signonid with environment, by access token, by one uri, or by a list of uris.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The users table keys a user by uri and signs on with signonid and hashedpassword; the access
 * token and its resource live on the same row (there is no access_tokens table).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDAO_Impl extends UserDAO {
  // Provides the transactions around every write, and is the database each adapter is compiled
  // against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

  private final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  public UserDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind fills the six placeholders in the column order of the INSERT text. INSERT OR ABORT
    // makes a constraint conflict throw instead of overwriting a row.
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `users` (`uri`,`signonid`,`environment`,`hashedpassword`,`accesstoken`,`resource`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        // The uri is stored as the converter's text, and a null result stores NULL; the string
        // fields are bound as they are, with null giving NULL.
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.signonid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.signonid);
        }
        if (value.environment == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.environment);
        }
        if (value.hashedpassword == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.hashedpassword);
        }
        if (value.accesstoken == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.accesstoken);
        }
        if (value.resource == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.resource);
        }
      }
    };
    this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by uri alone. A uri that converts to null binds NULL, which matches no
        // row, so nothing is deleted.
        return "DELETE FROM `users` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // uri appears in both SET and WHERE, so seven values must be bound, with the seventh as
        // the lookup key.
        return "UPDATE OR ABORT `users` SET `uri` = ?,`signonid` = ?,`environment` = ?,`hashedpassword` = ?,`accesstoken` = ?,`resource` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.signonid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.signonid);
        }
        if (value.environment == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.environment);
        }
        if (value.hashedpassword == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.hashedpassword);
        }
        if (value.accesstoken == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.accesstoken);
        }
        if (value.resource == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.resource);
        }
        // The key is converted again from the entity's current uri. If an entity read under uri A
        // is given uri B, the update targets the row keyed B, and the row keyed A stays unchanged.
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.uri);
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
      }
    };
  }

  // Returns the row id SQLite reports for the new user. An exception skips
  // setTransactionSuccessful, so endTransaction rolls the insert back.
  @Override
  public long insert(final UserEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by the entity's uri inside its own transaction.
  @Override
  public void delete(final UserEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed, which is 0 when no row carries the entity's uri.
  @Override
  public int update(final UserEntity entity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfUserEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass's upsert in one transaction so it commits as a unit, or rolls back if it
  // throws; no suspending-transaction check is made here.
  @Override
  public void upsert(final UserEntity entity) {
    __db.beginTransaction();
    try {
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // One transaction covers the whole list, so an exception partway through also undoes the rows
  // written for earlier elements.
  @Override
  public void upsert(final List<? extends UserEntity> entities) {
    __db.beginTransaction();
    try {
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row whose signonid and hashedpassword equal the two arguments exactly as
  // passed in. It returns null when nothing matches, or when either argument is null, since column
  // = NULL is never true.
  @Override
  public UserEntity fetchUser(final String username, final String password) {
    final String _sql = "SELECT * from users WHERE signonid = ? AND hashedpassword = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (password == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, password);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSignonid = CursorUtil.getColumnIndexOrThrow(_cursor, "signonid");
      final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
      final int _cursorIndexOfHashedpassword = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedpassword");
      final int _cursorIndexOfAccesstoken = CursorUtil.getColumnIndexOrThrow(_cursor, "accesstoken");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
      final UserEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new UserEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.signonid = _cursor.getString(_cursorIndexOfSignonid);
        _result.environment = _cursor.getString(_cursorIndexOfEnvironment);
        _result.hashedpassword = _cursor.getString(_cursorIndexOfHashedpassword);
        _result.accesstoken = _cursor.getString(_cursorIndexOfAccesstoken);
        _result.resource = _cursor.getString(_cursorIndexOfResource);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup as fetchUser, but on signonid with environment; with several matching rows, the
  // first returned wins, as there is no ORDER BY.
  @Override
  public UserEntity fetchUserForEnvironment(final String username, final String environment) {
    final String _sql = "SELECT * from users WHERE signonid = ? AND environment = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (environment == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, environment);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfSignonid = CursorUtil.getColumnIndexOrThrow(_cursor, "signonid");
      final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
      final int _cursorIndexOfHashedpassword = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedpassword");
      final int _cursorIndexOfAccesstoken = CursorUtil.getColumnIndexOrThrow(_cursor, "accesstoken");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
      final UserEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new UserEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.signonid = _cursor.getString(_cursorIndexOfSignonid);
        _result.environment = _cursor.getString(_cursorIndexOfEnvironment);
        _result.hashedpassword = _cursor.getString(_cursorIndexOfHashedpassword);
        _result.accesstoken = _cursor.getString(_cursorIndexOfAccesstoken);
        _result.resource = _cursor.getString(_cursorIndexOfResource);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Selects only the resource column, so the value is read from index 0; null is returned when no
  // row holds the token.
  @Override
  public String fetchResourceForAccessToken(final String token) {
    final String _sql = "SELECT resource from users WHERE accesstoken = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (token == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, token);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks a user up by its key column; a uri that converts to null binds NULL and yields null.
  @Override
  public UserEntity fetchForUri(final Uri uri) {
    final String _sql = "SELECT * from users WHERE uri = ?";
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
      final int _cursorIndexOfSignonid = CursorUtil.getColumnIndexOrThrow(_cursor, "signonid");
      final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
      final int _cursorIndexOfHashedpassword = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedpassword");
      final int _cursorIndexOfAccesstoken = CursorUtil.getColumnIndexOrThrow(_cursor, "accesstoken");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
      final UserEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new UserEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.signonid = _cursor.getString(_cursorIndexOfSignonid);
        _result.environment = _cursor.getString(_cursorIndexOfEnvironment);
        _result.hashedpassword = _cursor.getString(_cursorIndexOfHashedpassword);
        _result.accesstoken = _cursor.getString(_cursorIndexOfAccesstoken);
        _result.resource = _cursor.getString(_cursorIndexOfResource);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Placeholders are added per call, so two URIs produce "in (?,?)" with arguments 1 and 2. URIs
  // with no row are simply absent, a URI listed twice still yields its row once, and rows come
  // back in SQLite's order.
  @Override
  public List<UserEntity> fetchForUris(final List<Uri> uris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * from users WHERE uri in (");
    final int _inputSize = uris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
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
      final int _cursorIndexOfSignonid = CursorUtil.getColumnIndexOrThrow(_cursor, "signonid");
      final int _cursorIndexOfEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "environment");
      final int _cursorIndexOfHashedpassword = CursorUtil.getColumnIndexOrThrow(_cursor, "hashedpassword");
      final int _cursorIndexOfAccesstoken = CursorUtil.getColumnIndexOrThrow(_cursor, "accesstoken");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
      // The cursor's row count is only the starting capacity of the list.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserEntity _item_1;
        _item_1 = new UserEntity();
        _item_1.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.signonid = _cursor.getString(_cursorIndexOfSignonid);
        _item_1.environment = _cursor.getString(_cursorIndexOfEnvironment);
        _item_1.hashedpassword = _cursor.getString(_cursorIndexOfHashedpassword);
        _item_1.accesstoken = _cursor.getString(_cursorIndexOfAccesstoken);
        _item_1.resource = _cursor.getString(_cursorIndexOfResource);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
