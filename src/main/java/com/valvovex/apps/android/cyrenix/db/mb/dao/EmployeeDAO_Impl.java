/*
 * Implements EmployeeDAO against the employees table through one RoomDatabase. Three statement
 * adapters built in the constructor handle insert, delete and update of whole entities, while each
 * read method acquires or builds a query, binds converted arguments, walks the cursor and maps
 * columns back into EmployeeEntity objects. Uris, phone numbers and dates pass through Converters
 * in both directions, so stored values are whatever those converters produce. Writes run inside a
 * transaction on the shared database that ends in a finally block, so a thrown exception rolls the
 * write back, and every read closes its cursor and releases its pooled statement before returning
 * or throwing.
 */
package com.valvovex.apps.android.cyrenix.db.mb.dao;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.EmployeeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapters are created once per instance and reused for every write call on it.
 */
@SuppressWarnings("unchecked")
public final class EmployeeDAO_Impl extends EmployeeDAO {
  /**
   * Shared database handle: every transaction, adapter and query in this class runs on it.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR ABORT, so a constraint violation fails the statement with an exception instead
   * of replacing or skipping the row.
   */
  private final EntityInsertionAdapter<EmployeeEntity> __insertionAdapterOfEmployeeEntity;

  /**
   * Deletes by uri alone; the other fields of the passed entity play no part.
   */
  private final EntityDeletionOrUpdateAdapter<EmployeeEntity> __deletionAdapterOfEmployeeEntity;

  /**
   * Rewrites all eleven columns of the row whose uri equals the entity's uri.
   */
  private final EntityDeletionOrUpdateAdapter<EmployeeEntity> __updateAdapterOfEmployeeEntity;

  /**
   * Each adapter receives the same database, so writes through any of them join the transaction
   * that the calling method opened.
   */
  public EmployeeDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmployeeEntity = new EntityInsertionAdapter<EmployeeEntity>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices below, uri at 1 through licenseexpiration
        // at 11; adding a column means changing both the list and the bind code.
        return "INSERT OR ABORT INTO `employees` (`uri`,`medicalbusiness_uri`,`givenname`,`surname`,`middlename`,`honorificprefix`,`honorificsuffix`,`phone`,`email`,`licenseno`,`licenseexpiration`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeEntity value) {
        // Each nullable value is checked and bound as SQL NULL, since the platform bindString does
        // not accept null.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.givenname == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.givenname);
        }
        if (value.surname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.surname);
        }
        if (value.middlename == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.middlename);
        }
        if (value.honorificprefix == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.honorificprefix);
        }
        if (value.honorificsuffix == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.honorificsuffix);
        }
        // Phone numbers are stored as text from Converters.phoneNumberToString and read back with
        // phoneNumberFromString.
        final String _tmp_2 = Converters.phoneNumberToString(value.phone);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.email == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.email);
        }
        if (value.licenseno == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.licenseno);
        }
        // The expiration date is stored as a Long timestamp and bound with bindLong; a null
        // timestamp becomes NULL.
        final Long _tmp_3 = Converters.dateToTimestamp(value.licenseexpiration);
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfEmployeeEntity = new EntityDeletionOrUpdateAdapter<EmployeeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `employees` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeEntity value) {
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfEmployeeEntity = new EntityDeletionOrUpdateAdapter<EmployeeEntity>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders: 1 to 11 carry the new values and 12 the WHERE key. Both uri slots
        // receive value.uri, so for uri X the statement is SET uri = X ... WHERE uri = X, and this
        // adapter cannot move a row to a different uri.
        return "UPDATE OR ABORT `employees` SET `uri` = ?,`medicalbusiness_uri` = ?,`givenname` = ?,`surname` = ?,`middlename` = ?,`honorificprefix` = ?,`honorificsuffix` = ?,`phone` = ?,`email` = ?,`licenseno` = ?,`licenseexpiration` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmployeeEntity value) {
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.givenname == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.givenname);
        }
        if (value.surname == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.surname);
        }
        if (value.middlename == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.middlename);
        }
        if (value.honorificprefix == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.honorificprefix);
        }
        if (value.honorificsuffix == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.honorificsuffix);
        }
        final String _tmp_2 = Converters.phoneNumberToString(value.phone);
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.email == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.email);
        }
        if (value.licenseno == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.licenseno);
        }
        final Long _tmp_3 = Converters.dateToTimestamp(value.licenseexpiration);
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }
        // Slot 12 is the WHERE key, bound from the same uri as slot 1.
        final String _tmp_4 = Converters.uriToString(value.uri);
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_4);
        }
      }
    };
  }

  @Override
  public long insert(final EmployeeEntity employee) {
    // Room guard against calling this blocking method from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the new row. If the insert aborts, the exception skips
      // setTransactionSuccessful and endTransaction in finally rolls back.
      final long _result = __insertionAdapterOfEmployeeEntity.insertAndReturnId(employee);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EmployeeEntity employee) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting an entity whose uri matches no row changes nothing; the affected count is not
      // returned.
      __deletionAdapterOfEmployeeEntity.handle(employee);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final EmployeeEntity employee) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows changed, 0 when no row has the entity's uri.
      _total += __updateAdapterOfEmployeeEntity.handle(employee);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps BaseDAO's upsert in one transaction so its steps commit or roll back together; unlike
   * the methods above it has no suspending-transaction guard.
   */
  @Override
  public void upsert(final EmployeeEntity employee) {
    __db.beginTransaction();
    try {
      super.upsert(employee);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list shares one transaction: an exception on any element also rolls back the
   * elements written before it.
   */
  @Override
  public void upsert(final List<? extends EmployeeEntity> employees) {
    __db.beginTransaction();
    try {
      super.upsert(employees);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean existsForUri(final Uri uri) {
    // The aggregate yields a single row holding 1 or 0.
    final String _sql = "select count(*) > 0 from employees where uri = ?";
    // Acquires a pooled statement sized for one argument; it is handed back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
    // A null uri binds NULL, and uri = NULL is never true in SQL, so null input gives false here
    // and null or no rows in the lookups below.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // No cancellation signal is passed and the cursor is used directly rather than copied.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(0);
        _result = _tmp_1 != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // Closing the cursor and returning the statement to the pool happen in finally, so they also
      // run when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EmployeeEntity> fetchAll() {
    // Sorted by business uri only, so rows of one business are adjacent but their order within it
    // is not fixed.
    final String _sql = "select * from employees order by medicalbusiness_uri";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the result lacks a column.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfGivenname = CursorUtil.getColumnIndexOrThrow(_cursor, "givenname");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfMiddlename = CursorUtil.getColumnIndexOrThrow(_cursor, "middlename");
      final int _cursorIndexOfHonorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificprefix");
      final int _cursorIndexOfHonorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificsuffix");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfLicenseno = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseno");
      final int _cursorIndexOfLicenseexpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseexpiration");
      // Presized to the cursor's row count.
      final List<EmployeeEntity> _result = new ArrayList<EmployeeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EmployeeEntity _item;
        _item = new EmployeeEntity();
        final String _tmp;
        // Uri columns are read as text and turned back into Uri values by
        // Converters.uriFromString.
        _tmp = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_1);
        _item.givenname = _cursor.getString(_cursorIndexOfGivenname);
        _item.surname = _cursor.getString(_cursorIndexOfSurname);
        _item.middlename = _cursor.getString(_cursorIndexOfMiddlename);
        _item.honorificprefix = _cursor.getString(_cursorIndexOfHonorificprefix);
        _item.honorificsuffix = _cursor.getString(_cursorIndexOfHonorificsuffix);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfPhone);
        _item.phone = Converters.phoneNumberFromString(_tmp_2);
        _item.email = _cursor.getString(_cursorIndexOfEmail);
        _item.licenseno = _cursor.getString(_cursorIndexOfLicenseno);
        final Long _tmp_3;
        // The null check is needed because getLong returns 0 for NULL; without it a missing
        // expiration would become timestamp 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfLicenseexpiration)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLicenseexpiration);
        }
        // Converters.dateFromTimestamp turns the Long, or null, back into the entity's date field.
        _item.licenseexpiration = Converters.dateFromTimestamp(_tmp_3);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Nullable
  @Override
  public EmployeeEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from employees where uri = ?";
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
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfGivenname = CursorUtil.getColumnIndexOrThrow(_cursor, "givenname");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfMiddlename = CursorUtil.getColumnIndexOrThrow(_cursor, "middlename");
      final int _cursorIndexOfHonorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificprefix");
      final int _cursorIndexOfHonorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificsuffix");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfLicenseno = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseno");
      final int _cursorIndexOfLicenseexpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseexpiration");
      final EmployeeEntity _result;
      // Maps only the first row; with no match the result is null, and any further rows are
      // ignored.
      if(_cursor.moveToFirst()) {
        _result = new EmployeeEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _result.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        _result.givenname = _cursor.getString(_cursorIndexOfGivenname);
        _result.surname = _cursor.getString(_cursorIndexOfSurname);
        _result.middlename = _cursor.getString(_cursorIndexOfMiddlename);
        _result.honorificprefix = _cursor.getString(_cursorIndexOfHonorificprefix);
        _result.honorificsuffix = _cursor.getString(_cursorIndexOfHonorificsuffix);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPhone);
        _result.phone = Converters.phoneNumberFromString(_tmp_3);
        _result.email = _cursor.getString(_cursorIndexOfEmail);
        _result.licenseno = _cursor.getString(_cursorIndexOfLicenseno);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLicenseexpiration)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfLicenseexpiration);
        }
        _result.licenseexpiration = Converters.dateFromTimestamp(_tmp_4);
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
  public List<EmployeeEntity> fetchForUris(final List<Uri> uris) {
    // The SQL is built per call because the IN list has one placeholder per uri: three uris give
    // where uri in (?,?,?) with three arguments.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from employees where uri in (");
    final int _inputSize = uris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, since the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound in list order from index 1. Duplicate uris still match each row once,
    // and without ORDER BY the result order need not follow the input.
    for (Uri _item : uris) {
      final String _tmp = Converters.uriToString(_item);
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfGivenname = CursorUtil.getColumnIndexOrThrow(_cursor, "givenname");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfMiddlename = CursorUtil.getColumnIndexOrThrow(_cursor, "middlename");
      final int _cursorIndexOfHonorificprefix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificprefix");
      final int _cursorIndexOfHonorificsuffix = CursorUtil.getColumnIndexOrThrow(_cursor, "honorificsuffix");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfLicenseno = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseno");
      final int _cursorIndexOfLicenseexpiration = CursorUtil.getColumnIndexOrThrow(_cursor, "licenseexpiration");
      final List<EmployeeEntity> _result = new ArrayList<EmployeeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EmployeeEntity _item_1;
        _item_1 = new EmployeeEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        _item_1.givenname = _cursor.getString(_cursorIndexOfGivenname);
        _item_1.surname = _cursor.getString(_cursorIndexOfSurname);
        _item_1.middlename = _cursor.getString(_cursorIndexOfMiddlename);
        _item_1.honorificprefix = _cursor.getString(_cursorIndexOfHonorificprefix);
        _item_1.honorificsuffix = _cursor.getString(_cursorIndexOfHonorificsuffix);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPhone);
        _item_1.phone = Converters.phoneNumberFromString(_tmp_3);
        _item_1.email = _cursor.getString(_cursorIndexOfEmail);
        _item_1.licenseno = _cursor.getString(_cursorIndexOfLicenseno);
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLicenseexpiration)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfLicenseexpiration);
        }
        _item_1.licenseexpiration = Converters.dateFromTimestamp(_tmp_4);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Any nonzero count is true. The joins multiply rows, so one prescriber with two assistantTo
   * rows counts 2, which still only means true.
   */
  @Override
  public boolean existsWhereBelongsToBusinessAndHasPrescriberRole(final Uri uri) {
    // Only role rows with a NULL business uri count, so a prescriber role tied to one business is
    // ignored. Only prescribers with an assistantTo row, those the signed-in user assists, count.
    final String _sql = "select count(*) from employees e join employeeroles er on er.employee_uri = e.uri and er.medicalbusiness_uri is null join employeeroles ea on ea.employee_uri = e.uri and ea.role = 'assistantTo' where e.medicalbusiness_uri = ? and er.role = 'PrescriberRole'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null business uri matches no employee, so the result is false.
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // The count query returns one row; getInt(0) reads the count from it.
      if(_cursor.moveToFirst()) {
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(0);
        _result = _tmp_1 != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
