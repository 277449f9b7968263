/*
 * Implements EmployeeRoleDAO on the employeeroles table, where each row holds a string key, an
 * employee URI, a medical business URI that may be null, and a role name. The constructor builds
 * three entity statements and one shared delete statement, and the methods reuse them. Each write
 * opens a transaction, runs one statement and commits only if it returns normally. URIs pass
 * through Converters as strings in both directions. The two employee-filtered operations only
 * touch rows whose medical business URI is null.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.EmployeeRoleEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EmployeeRoleDAO_Impl extends EmployeeRoleDAO {
  // Every adapter and method runs its statements and transactions on this one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EmployeeRoleEntity> __insertionAdapterOfEmployeeRoleEntity;

  private final EntityDeletionOrUpdateAdapter<EmployeeRoleEntity> __deletionAdapterOfEmployeeRoleEntity;

  private final EntityDeletionOrUpdateAdapter<EmployeeRoleEntity> __updateAdapterOfEmployeeRoleEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteForEmployee;

  public EmployeeRoleDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT makes a constraint violation throw. insert() then skips setTransactionSuccessful,
    // so the row is rolled back.
    this.__insertionAdapterOfEmployeeRoleEntity = new EntityInsertionAdapter<EmployeeRoleEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `employeeroles` (`key`,`employee_uri`,`medicalbusiness_uri`,`role`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeRoleEntity value) {
        // Bind positions follow the INSERT column list: 1 key, 2 employee_uri, 3
        // medicalbusiness_uri, 4 role. A null field is bound as SQL NULL instead of being passed
        // to bindString.
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        final String _tmp;
        _tmp = Converters.uriToString(value.employee_uri);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.role == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.role);
        }
      }
    };
    // Rows are matched by key alone. A null key binds NULL, and key = NULL matches nothing, so no
    // row is deleted.
    this.__deletionAdapterOfEmployeeRoleEntity = new EntityDeletionOrUpdateAdapter<EmployeeRoleEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `employeeroles` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeRoleEntity value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
      }
    };
    // Position 1 (SET key) and position 5 (WHERE key) both bind value.key. The row is found by its
    // current key, and update can change the other three columns but never the key itself.
    this.__updateAdapterOfEmployeeRoleEntity = new EntityDeletionOrUpdateAdapter<EmployeeRoleEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `employeeroles` SET `key` = ?,`employee_uri` = ?,`medicalbusiness_uri` = ?,`role` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeRoleEntity value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        final String _tmp;
        _tmp = Converters.uriToString(value.employee_uri);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.role == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.role);
        }
        if (value.key == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.key);
        }
      }
    };
    // Compiled once and shared through acquire/release, so repeated deleteForEmployee calls reuse
    // the same statement.
    this.__preparedStmtOfDeleteForEmployee = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the employee's roles that have no medical business; rows tied to a business
        // stay.
        String _query = "delete from employeeroles where employee_uri = ? and medicalbusiness_uri is null";
        return _query;
      }
    };
  }

  @Override
  public long insert(final EmployeeRoleEntity object) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, endTransaction in finally runs without a success mark and rolls the
    // change back.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned to the new row.
      long _result = __insertionAdapterOfEmployeeRoleEntity.insertAndReturnId(object);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EmployeeRoleEntity object) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEmployeeRoleEntity.handle(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final EmployeeRoleEntity object) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns how many rows the UPDATE changed; 0 means no row had this key.
      _total +=__updateAdapterOfEmployeeRoleEntity.handle(object);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final EmployeeRoleEntity object) {
    __db.beginTransaction();
    try {
      // The inherited upsert runs inside this transaction, so its statements commit together only
      // if it returns without throwing.
      super.upsert(object);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends EmployeeRoleEntity> objects) {
    __db.beginTransaction();
    try {
      super.upsert(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForEmployee(final Uri employee_uri) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in finally, even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForEmployee.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(employee_uri);
    // A null string binds NULL, and employee_uri = NULL matches no row, so nothing is deleted.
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
      __preparedStmtOfDeleteForEmployee.release(_stmt);
    }
  }

  @Override
  public List<EmployeeRoleEntity> fetchAll() {
    final String _sql = "select * from employeeroles";
    // No placeholders, so the query is acquired with 0 arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false keeps the cursor as returned, with no copy; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, because select * fixes no order. A missing
      // column throws before any row is read.
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfEmployeeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      // Presized to the row count so the list does not grow while filling.
      final List<EmployeeRoleEntity> _result = new ArrayList<EmployeeRoleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EmployeeRoleEntity _item;
        _item = new EmployeeRoleEntity();
        _item.key = _cursor.getString(_cursorIndexOfKey);
        _item.employee_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfEmployeeUri));
        _item.medicalbusiness_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfMedicalbusinessUri));
        _item.role = _cursor.getString(_cursorIndexOfRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> fetchForEmployee(final Uri employee_uri) {
    // Example: an employee with roles "nurse" and "admin" and no business, plus "lead" under a
    // business, yields ["admin", "nurse"].
    final String _sql = "select role from employeeroles where employee_uri = ? and medicalbusiness_uri is null order by role";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(employee_uri);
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
        // Only role is selected, so it is always column 0.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
