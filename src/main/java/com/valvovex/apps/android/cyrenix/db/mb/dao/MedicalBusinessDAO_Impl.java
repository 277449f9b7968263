/*
 * Stores, reads and deletes MedicalBusinessEntity rows in the medicalbusinesses table of a Room
 * database, plus three single-column etag values kept per row. The constructor builds the insert,
 * delete and update adapters and three reusable etag UPDATE statements once, all tied to the same
 * RoomDatabase. Each write method opens a transaction, runs one of those objects, marks success
 * and ends the transaction in a finally block. Each read method binds its arguments into a pooled
 * RoomSQLiteQuery, copies the cursor into entities column by column, and then closes the cursor
 * and releases the query. Uri, phone, decimal and business-hours fields pass through Converters in
 * both directions, and the three nullable Boolean flags are stored as 1, 0 or NULL.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.MedicalBusinessEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete implementation of the abstract MedicalBusinessDAO; it is constructed with a
 * RoomDatabase, and every member below reaches SQLite only through that one database object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MedicalBusinessDAO_Impl extends MedicalBusinessDAO {
  // Every transaction, query and adapter in this class runs against this database, so all reads
  // and writes share its connection and transaction state.
  private final RoomDatabase __db;

  // Writes a whole entity as one new row, binding all 22 columns in the order listed in its INSERT
  // text.
  private final EntityInsertionAdapter<MedicalBusinessEntity> __insertionAdapterOfMedicalBusinessEntity;

  // Removes the row whose uri equals the entity's uri; no other field of the entity is read.
  private final EntityDeletionOrUpdateAdapter<MedicalBusinessEntity> __deletionAdapterOfMedicalBusinessEntity;

  // Rewrites all 22 columns of the row whose uri equals the entity's uri.
  private final EntityDeletionOrUpdateAdapter<MedicalBusinessEntity> __updateAdapterOfMedicalBusinessEntity;

  // A SharedSQLiteStatement compiles its SQL once and hands out the same statement on each
  // acquire, so every acquire must be paired with a release before the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateETagForDocumentTemplates;

  // Same acquire and release contract as the templates statement, but it writes the
  // documenttypes_etag column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateETagForDocumentTypes;

  // Same contract again, for the documentgallery_etag column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateETagForDocumentGallery;

  // Builds each adapter and shared statement once, so later calls reuse their compiled SQL instead
  // of building new query text every time.
  public MedicalBusinessDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMedicalBusinessEntity = new EntityInsertionAdapter<MedicalBusinessEntity>(__db) {
      @Override
      public String createQuery() {
        // The 22 column names and the 22 placeholders must stay in the same order as the bind
        // indexes below: index 1 is uri and index 22 is documentgallery_etag. Under OR ABORT, a
        // constraint conflict such as a duplicate key fails the statement with an exception and
        // does not replace the existing row.
        return "INSERT OR ABORT INTO `medicalbusinesses` (`uri`,`name`,`type_uri`,`websiteurl`,`address1`,`address2`,`city`,`stateprovabbr`,`countrycode`,`postalcode`,`phone`,`fax`,`latitude`,`longitude`,`businesshours`,`supportsipd`,`supportsprescriptions`,`supportsreferrals`,`patientaccountrecordnumberpattern`,`documenttypes_etag`,`documenttemplates_etag`,`documentgallery_etag`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the insert statement. Each field is bound either as text or
      // integer, or as SQL NULL when the Java value, or the converter's result, is null.
      @Override
      public void bind(SupportSQLiteStatement stmt, MedicalBusinessEntity value) {
        // Whatever Converters.uriToString returns is tested here, and a null result is stored as
        // SQL NULL rather than as text.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        final String _tmp_1 = Converters.uriToString(value.type_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.websiteurl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.websiteurl);
        }
        if (value.address1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.address1);
        }
        if (value.address2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.address2);
        }
        if (value.city == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.city);
        }
        if (value.stateprovabbr == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.stateprovabbr);
        }
        if (value.countrycode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.countrycode);
        }
        if (value.postalcode == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.postalcode);
        }
        // The phone value goes through its converter, while fax right below is already a String
        // and is bound as it is.
        final String _tmp_2 = Converters.phoneNumberToString(value.phone);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.fax == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fax);
        }
        // Latitude and longitude are stored as text produced by the converter, not as
        // floating-point numbers.
        final String _tmp_3 = Converters.bigDecimalToString(value.latitude);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4 = Converters.bigDecimalToString(value.longitude);
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        final String _tmp_5 = Converters.businessHoursToString(value.businesshours);
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        // The nullable Boolean is stored in three states: true binds 1, false binds 0 and null
        // binds NULL. This lets a read tell an unknown flag apart from false.
        final Integer _tmp_6;
        if (value.supportsipd == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.supportsipd ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.supportsprescriptions == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.supportsprescriptions ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.supportsreferrals == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.supportsreferrals ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_8);
        }
        if (value.patientaccountrecordnumberpattern == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.patientaccountrecordnumberpattern);
        }
        // The three etag columns are written here along with the rest of the row, and they can
        // also be changed one at a time through the shared statements.
        if (value.documenttypes_etag == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.documenttypes_etag);
        }
        if (value.documenttemplates_etag == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.documenttemplates_etag);
        }
        if (value.documentgallery_etag == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.documentgallery_etag);
        }
      }
    };
    this.__deletionAdapterOfMedicalBusinessEntity = new EntityDeletionOrUpdateAdapter<MedicalBusinessEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by uri, the column Room treats as this entity's primary key.
        return "DELETE FROM `medicalbusinesses` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MedicalBusinessEntity value) {
        // If the converter returns null, NULL is bound and the comparison uri = NULL is never true
        // in SQL, so nothing is deleted.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfMedicalBusinessEntity = new EntityDeletionOrUpdateAdapter<MedicalBusinessEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list binds indexes 1 to 22 in the same order as the insert, and the WHERE clause
        // takes a 23rd placeholder. The row is matched by the uri it already holds.
        return "UPDATE OR ABORT `medicalbusinesses` SET `uri` = ?,`name` = ?,`type_uri` = ?,`websiteurl` = ?,`address1` = ?,`address2` = ?,`city` = ?,`stateprovabbr` = ?,`countrycode` = ?,`postalcode` = ?,`phone` = ?,`fax` = ?,`latitude` = ?,`longitude` = ?,`businesshours` = ?,`supportsipd` = ?,`supportsprescriptions` = ?,`supportsreferrals` = ?,`patientaccountrecordnumberpattern` = ?,`documenttypes_etag` = ?,`documenttemplates_etag` = ?,`documentgallery_etag` = ? WHERE `uri` = ?";
      }

      // Binds the same 22 values as the insert adapter, then binds the uri once more for the WHERE
      // clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, MedicalBusinessEntity value) {
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        final String _tmp_1 = Converters.uriToString(value.type_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.websiteurl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.websiteurl);
        }
        if (value.address1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.address1);
        }
        if (value.address2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.address2);
        }
        if (value.city == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.city);
        }
        if (value.stateprovabbr == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.stateprovabbr);
        }
        if (value.countrycode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.countrycode);
        }
        if (value.postalcode == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.postalcode);
        }
        final String _tmp_2 = Converters.phoneNumberToString(value.phone);
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.fax == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.fax);
        }
        final String _tmp_3 = Converters.bigDecimalToString(value.latitude);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        final String _tmp_4 = Converters.bigDecimalToString(value.longitude);
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
        final String _tmp_5 = Converters.businessHoursToString(value.businesshours);
        if (_tmp_5 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.supportsipd == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.supportsipd ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.supportsprescriptions == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.supportsprescriptions ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.supportsreferrals == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.supportsreferrals ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_8);
        }
        if (value.patientaccountrecordnumberpattern == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.patientaccountrecordnumberpattern);
        }
        if (value.documenttypes_etag == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.documenttypes_etag);
        }
        if (value.documenttemplates_etag == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.documenttemplates_etag);
        }
        if (value.documentgallery_etag == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.documentgallery_etag);
        }
        // Index 23 binds the entity's own uri for the WHERE clause. Because SET and WHERE read the
        // same field, this update cannot move a row to a new uri: it changes only a row that
        // already has that uri, and a new uri matches no row.
        final String _tmp_9 = Converters.uriToString(value.uri);
        if (_tmp_9 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_9);
        }
      }
    };
    this.__preparedStmtOfUpdateETagForDocumentTemplates = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new etag and placeholder 2 is the row's uri; the methods further
        // down bind them in that order.
        final String _query = "update medicalbusinesses set documenttemplates_etag = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateETagForDocumentTypes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update medicalbusinesses set documenttypes_etag = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateETagForDocumentGallery = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update medicalbusinesses set documentgallery_etag = ? where uri = ?";
        return _query;
      }
    };
  }

  // Inserts one entity in its own transaction and returns SQLite's row id for it. A conflict makes
  // insertAndReturnId throw, and the transaction is then rolled back.
  @Override
  public long insert(final MedicalBusinessEntity medicalbusiness) {
    // Throws if the call is made from inside a suspending (coroutine) transaction, because this
    // blocking transaction cannot be mixed with that kind.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMedicalBusinessEntity.insertAndReturnId(medicalbusiness);
      // This is marked before the return; without it endTransaction would roll the insert back
      // even though it succeeded.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and exception, so no transaction stays open on this thread.
      __db.endTransaction();
    }
  }

  // Deletes by uri in its own transaction. Nothing is returned, so a caller cannot tell whether
  // any row matched.
  @Override
  public void delete(final MedicalBusinessEntity medicalbusiness) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds only the uri and runs the DELETE; an exception skips setTransactionSuccessful
      // and rolls the delete back.
      __deletionAdapterOfMedicalBusinessEntity.handle(medicalbusiness);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed: 1 when a row with the entity's uri exists, and 0 when none
  // does.
  @Override
  public int update(final MedicalBusinessEntity medicalbusiness) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the affected-row count of the UPDATE, which is added to a running total of
      // zero.
      _total += __updateAdapterOfMedicalBusinessEntity.handle(medicalbusiness);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass upsert in one transaction, so every write that call makes commits or
  // rolls back together. Unlike insert, delete and update, this method makes no
  // suspending-transaction check.
  @Override
  public void upsert(final MedicalBusinessEntity medicalbusiness) {
    __db.beginTransaction();
    try {
      super.upsert(medicalbusiness);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is handled inside a single transaction. If any element fails, the exception
  // skips setTransactionSuccessful and none of the list's writes are kept.
  @Override
  public void upsert(final List<? extends MedicalBusinessEntity> medicalbusiness) {
    __db.beginTransaction();
    try {
      super.upsert(medicalbusiness);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets only documenttemplates_etag on the row with the given uri and returns how many rows
  // changed: 0 when no row has that uri, and also 0 when the uri converts to null, because uri =
  // NULL never matches. A null newETag clears the column to NULL.
  @Override
  public int updateETagForDocumentTemplates(final String newETag, final Uri uri) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken here and handed back in the finally block below, even if
    // executing it throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateETagForDocumentTemplates.acquire();
    int _argIndex = 1;
    if (newETag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newETag);
    }
    // Placeholder 2 is the WHERE uri, matching the order in the statement's SQL text.
    _argIndex = 2;
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // Arguments are bound before the transaction starts, so only the execute step itself runs
    // inside the transaction.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows the UPDATE changed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is free for the next caller, whether or not
      // the update succeeded.
      __preparedStmtOfUpdateETagForDocumentTemplates.release(_stmt);
    }
  }

  // Same steps as the templates method, applied to the documenttypes_etag column through its own
  // shared statement.
  @Override
  public int updateETagForDocumentTypes(final String newETag, final Uri uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateETagForDocumentTypes.acquire();
    int _argIndex = 1;
    if (newETag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newETag);
    }
    _argIndex = 2;
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateETagForDocumentTypes.release(_stmt);
    }
  }

  // Same steps again for documentgallery_etag; it returns 0 when no row matches the uri.
  @Override
  public int updateETagForDocumentGallery(final String newETag, final Uri uri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateETagForDocumentGallery.acquire();
    int _argIndex = 1;
    if (newETag == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newETag);
    }
    _argIndex = 2;
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateETagForDocumentGallery.release(_stmt);
    }
  }

  // Reports whether any row has the given uri, reading the single 0 or 1 that the SQL comparison
  // produces.
  @Override
  public boolean existsForUri(final Uri uri) {
    // count(*) always yields exactly one row, even for an empty table, so the answer is in the
    // column value: 1 when a matching row exists, 0 when none does.
    final String _sql = "select count(*) > 0 from medicalbusinesses where uri = ?";
    // Takes a pooled query with room for one argument; it is handed back with release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null means the query has no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      if(_cursor.moveToFirst()) {
        final int _result;
        // Any non-zero value means true. For example, a matching row gives count(*) > 0 the value
        // 1, which returns true.
        _result = _cursor.getInt(0);
        return _result != 0;
      }
      else {
        // Returned only if the cursor has no first row.
        return false;
      }
    } finally {
      // The cursor is closed before the query object goes back to the pool; both happen even when
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every row into a new list. An empty table gives an empty list, never null.
  @Override
  public List<MedicalBusinessEntity> fetchAll() {
    final String _sql = "select * from medicalbusinesses";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if any of
      // the 22 columns is missing from the result set.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "type_uri");
      final int _cursorIndexOfWebsiteurl = CursorUtil.getColumnIndexOrThrow(_cursor, "websiteurl");
      final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
      final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStateprovabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "stateprovabbr");
      final int _cursorIndexOfCountrycode = CursorUtil.getColumnIndexOrThrow(_cursor, "countrycode");
      final int _cursorIndexOfPostalcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalcode");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfBusinesshours = CursorUtil.getColumnIndexOrThrow(_cursor, "businesshours");
      final int _cursorIndexOfSupportsipd = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsipd");
      final int _cursorIndexOfSupportsprescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsprescriptions");
      final int _cursorIndexOfSupportsreferrals = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsreferrals");
      final int _cursorIndexOfPatientaccountrecordnumberpattern = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccountrecordnumberpattern");
      final int _cursorIndexOfDocumenttypesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttypes_etag");
      final int _cursorIndexOfDocumenttemplatesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplates_etag");
      final int _cursorIndexOfDocumentgalleryEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documentgallery_etag");
      // The list is sized to the cursor's row count, so adding the rows does not make it grow.
      final List<MedicalBusinessEntity> _result = new ArrayList<MedicalBusinessEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MedicalBusinessEntity _item;
        _item = new MedicalBusinessEntity();
        final String _tmp;
        // Reading checks for SQL NULL before calling getString, and the converter receives the
        // text or null.
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUri);
        }
        _item.uri = Converters.uriFromString(_tmp);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTypeUri)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTypeUri);
        }
        _item.type_uri = Converters.uriFromString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfWebsiteurl)) {
          _item.websiteurl = null;
        } else {
          _item.websiteurl = _cursor.getString(_cursorIndexOfWebsiteurl);
        }
        if (_cursor.isNull(_cursorIndexOfAddress1)) {
          _item.address1 = null;
        } else {
          _item.address1 = _cursor.getString(_cursorIndexOfAddress1);
        }
        if (_cursor.isNull(_cursorIndexOfAddress2)) {
          _item.address2 = null;
        } else {
          _item.address2 = _cursor.getString(_cursorIndexOfAddress2);
        }
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _item.city = null;
        } else {
          _item.city = _cursor.getString(_cursorIndexOfCity);
        }
        if (_cursor.isNull(_cursorIndexOfStateprovabbr)) {
          _item.stateprovabbr = null;
        } else {
          _item.stateprovabbr = _cursor.getString(_cursorIndexOfStateprovabbr);
        }
        if (_cursor.isNull(_cursorIndexOfCountrycode)) {
          _item.countrycode = null;
        } else {
          _item.countrycode = _cursor.getString(_cursorIndexOfCountrycode);
        }
        if (_cursor.isNull(_cursorIndexOfPostalcode)) {
          _item.postalcode = null;
        } else {
          _item.postalcode = _cursor.getString(_cursorIndexOfPostalcode);
        }
        // Phone, latitude, longitude and business hours are passed to their converters as null
        // when the column is NULL, otherwise as the stored text.
        _item.phone = Converters.phoneNumberFromString(_cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone));
        if (_cursor.isNull(_cursorIndexOfFax)) {
          _item.fax = null;
        } else {
          _item.fax = _cursor.getString(_cursorIndexOfFax);
        }
        _item.latitude = Converters.bigDecimalFromString(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
        _item.longitude = Converters.bigDecimalFromString(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
        _item.businesshours = Converters.businessHoursFromString(_cursor.isNull(_cursorIndexOfBusinesshours) ? null : _cursor.getString(_cursorIndexOfBusinesshours));
        // The 1, 0 or NULL stored for a flag is read back as true, false or null. Any non-zero
        // integer, for example 2, also becomes true.
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfSupportsipd)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfSupportsipd);
        }
        final Boolean _tmp_3;
        if (_tmp_2 == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _tmp_2 != 0;
        }
        _item.supportsipd = _tmp_3;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSupportsprescriptions)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfSupportsprescriptions);
        }
        final Boolean _tmp_5;
        if (_tmp_4 == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _tmp_4 != 0;
        }
        _item.supportsprescriptions = _tmp_5;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSupportsreferrals)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfSupportsreferrals);
        }
        final Boolean _tmp_7;
        if (_tmp_6 == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _tmp_6 != 0;
        }
        _item.supportsreferrals = _tmp_7;
        if (_cursor.isNull(_cursorIndexOfPatientaccountrecordnumberpattern)) {
          _item.patientaccountrecordnumberpattern = null;
        } else {
          _item.patientaccountrecordnumberpattern = _cursor.getString(_cursorIndexOfPatientaccountrecordnumberpattern);
        }
        if (_cursor.isNull(_cursorIndexOfDocumenttypesEtag)) {
          _item.documenttypes_etag = null;
        } else {
          _item.documenttypes_etag = _cursor.getString(_cursorIndexOfDocumenttypesEtag);
        }
        if (_cursor.isNull(_cursorIndexOfDocumenttemplatesEtag)) {
          _item.documenttemplates_etag = null;
        } else {
          _item.documenttemplates_etag = _cursor.getString(_cursorIndexOfDocumenttemplatesEtag);
        }
        if (_cursor.isNull(_cursorIndexOfDocumentgalleryEtag)) {
          _item.documentgallery_etag = null;
        } else {
          _item.documentgallery_etag = _cursor.getString(_cursorIndexOfDocumentgalleryEtag);
        }
        // Rows are added in the order the cursor returns them; the query has no ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the given uri, or null when no row matches. A uri that converts to null
  // also yields null, because uri = NULL never matches.
  @Override
  public MedicalBusinessEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from medicalbusinesses where uri = ?";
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
      // Column lookups run even when no row comes back, so a missing column throws before the
      // empty case is checked.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "type_uri");
      final int _cursorIndexOfWebsiteurl = CursorUtil.getColumnIndexOrThrow(_cursor, "websiteurl");
      final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
      final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStateprovabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "stateprovabbr");
      final int _cursorIndexOfCountrycode = CursorUtil.getColumnIndexOrThrow(_cursor, "countrycode");
      final int _cursorIndexOfPostalcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalcode");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfBusinesshours = CursorUtil.getColumnIndexOrThrow(_cursor, "businesshours");
      final int _cursorIndexOfSupportsipd = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsipd");
      final int _cursorIndexOfSupportsprescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsprescriptions");
      final int _cursorIndexOfSupportsreferrals = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsreferrals");
      final int _cursorIndexOfPatientaccountrecordnumberpattern = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccountrecordnumberpattern");
      final int _cursorIndexOfDocumenttypesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttypes_etag");
      final int _cursorIndexOfDocumenttemplatesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplates_etag");
      final int _cursorIndexOfDocumentgalleryEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documentgallery_etag");
      final MedicalBusinessEntity _result;
      // Only the first row is read, which suits a key column; if several rows ever matched, the
      // rest would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new MedicalBusinessEntity();
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        }
        _result.uri = Converters.uriFromString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTypeUri)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTypeUri);
        }
        _result.type_uri = Converters.uriFromString(_tmp_2);
        if (_cursor.isNull(_cursorIndexOfWebsiteurl)) {
          _result.websiteurl = null;
        } else {
          _result.websiteurl = _cursor.getString(_cursorIndexOfWebsiteurl);
        }
        if (_cursor.isNull(_cursorIndexOfAddress1)) {
          _result.address1 = null;
        } else {
          _result.address1 = _cursor.getString(_cursorIndexOfAddress1);
        }
        if (_cursor.isNull(_cursorIndexOfAddress2)) {
          _result.address2 = null;
        } else {
          _result.address2 = _cursor.getString(_cursorIndexOfAddress2);
        }
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _result.city = null;
        } else {
          _result.city = _cursor.getString(_cursorIndexOfCity);
        }
        if (_cursor.isNull(_cursorIndexOfStateprovabbr)) {
          _result.stateprovabbr = null;
        } else {
          _result.stateprovabbr = _cursor.getString(_cursorIndexOfStateprovabbr);
        }
        if (_cursor.isNull(_cursorIndexOfCountrycode)) {
          _result.countrycode = null;
        } else {
          _result.countrycode = _cursor.getString(_cursorIndexOfCountrycode);
        }
        if (_cursor.isNull(_cursorIndexOfPostalcode)) {
          _result.postalcode = null;
        } else {
          _result.postalcode = _cursor.getString(_cursorIndexOfPostalcode);
        }
        _result.phone = Converters.phoneNumberFromString(_cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone));
        if (_cursor.isNull(_cursorIndexOfFax)) {
          _result.fax = null;
        } else {
          _result.fax = _cursor.getString(_cursorIndexOfFax);
        }
        _result.latitude = Converters.bigDecimalFromString(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
        _result.longitude = Converters.bigDecimalFromString(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
        _result.businesshours = Converters.businessHoursFromString(_cursor.isNull(_cursorIndexOfBusinesshours) ? null : _cursor.getString(_cursorIndexOfBusinesshours));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSupportsipd)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfSupportsipd);
        }
        final Boolean _tmp_4;
        if (_tmp_3 == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _tmp_3 != 0;
        }
        _result.supportsipd = _tmp_4;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSupportsprescriptions)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSupportsprescriptions);
        }
        final Boolean _tmp_6;
        if (_tmp_5 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_5 != 0;
        }
        _result.supportsprescriptions = _tmp_6;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSupportsreferrals)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfSupportsreferrals);
        }
        final Boolean _tmp_8;
        if (_tmp_7 == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _tmp_7 != 0;
        }
        _result.supportsreferrals = _tmp_8;
        if (_cursor.isNull(_cursorIndexOfPatientaccountrecordnumberpattern)) {
          _result.patientaccountrecordnumberpattern = null;
        } else {
          _result.patientaccountrecordnumberpattern = _cursor.getString(_cursorIndexOfPatientaccountrecordnumberpattern);
        }
        if (_cursor.isNull(_cursorIndexOfDocumenttypesEtag)) {
          _result.documenttypes_etag = null;
        } else {
          _result.documenttypes_etag = _cursor.getString(_cursorIndexOfDocumenttypesEtag);
        }
        if (_cursor.isNull(_cursorIndexOfDocumenttemplatesEtag)) {
          _result.documenttemplates_etag = null;
        } else {
          _result.documenttemplates_etag = _cursor.getString(_cursorIndexOfDocumenttemplatesEtag);
        }
        if (_cursor.isNull(_cursorIndexOfDocumentgalleryEtag)) {
          _result.documentgallery_etag = null;
        } else {
          _result.documentgallery_etag = _cursor.getString(_cursorIndexOfDocumentgalleryEtag);
        }
      } else {
        // No matching row gives null, not an empty entity.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds an IN query with one placeholder per list element, so its SQL text is rebuilt for each
  // call. The uris list must not be null, since size() is called on it.
  @Override
  public List<MedicalBusinessEntity> fetchForUris(final List<Uri> uris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from medicalbusinesses where uri in (");
    final int _inputSize = uris.size();
    // For a list of 3 uris this appends ?,?,?, so the finished SQL ends with in (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, and RoomSQLiteQuery.acquire reserves that many bind
    // slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound from index 1 in list order. A uri that converts to null is bound as NULL
    // and matches no row.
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "type_uri");
      final int _cursorIndexOfWebsiteurl = CursorUtil.getColumnIndexOrThrow(_cursor, "websiteurl");
      final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
      final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfStateprovabbr = CursorUtil.getColumnIndexOrThrow(_cursor, "stateprovabbr");
      final int _cursorIndexOfCountrycode = CursorUtil.getColumnIndexOrThrow(_cursor, "countrycode");
      final int _cursorIndexOfPostalcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalcode");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfFax = CursorUtil.getColumnIndexOrThrow(_cursor, "fax");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfBusinesshours = CursorUtil.getColumnIndexOrThrow(_cursor, "businesshours");
      final int _cursorIndexOfSupportsipd = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsipd");
      final int _cursorIndexOfSupportsprescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsprescriptions");
      final int _cursorIndexOfSupportsreferrals = CursorUtil.getColumnIndexOrThrow(_cursor, "supportsreferrals");
      final int _cursorIndexOfPatientaccountrecordnumberpattern = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccountrecordnumberpattern");
      final int _cursorIndexOfDocumenttypesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttypes_etag");
      final int _cursorIndexOfDocumenttemplatesEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documenttemplates_etag");
      final int _cursorIndexOfDocumentgalleryEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "documentgallery_etag");
      // Each stored row appears at most once, even when its uri is repeated in the input. Result
      // order follows the cursor, not the input list.
      final List<MedicalBusinessEntity> _result = new ArrayList<MedicalBusinessEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MedicalBusinessEntity _item_1;
        _item_1 = new MedicalBusinessEntity();
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUri)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        }
        _item_1.uri = Converters.uriFromString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item_1.name = null;
        } else {
          _item_1.name = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfTypeUri)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfTypeUri);
        }
        _item_1.type_uri = Converters.uriFromString(_tmp_2);
        if (_cursor.isNull(_cursorIndexOfWebsiteurl)) {
          _item_1.websiteurl = null;
        } else {
          _item_1.websiteurl = _cursor.getString(_cursorIndexOfWebsiteurl);
        }
        if (_cursor.isNull(_cursorIndexOfAddress1)) {
          _item_1.address1 = null;
        } else {
          _item_1.address1 = _cursor.getString(_cursorIndexOfAddress1);
        }
        if (_cursor.isNull(_cursorIndexOfAddress2)) {
          _item_1.address2 = null;
        } else {
          _item_1.address2 = _cursor.getString(_cursorIndexOfAddress2);
        }
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _item_1.city = null;
        } else {
          _item_1.city = _cursor.getString(_cursorIndexOfCity);
        }
        if (_cursor.isNull(_cursorIndexOfStateprovabbr)) {
          _item_1.stateprovabbr = null;
        } else {
          _item_1.stateprovabbr = _cursor.getString(_cursorIndexOfStateprovabbr);
        }
        if (_cursor.isNull(_cursorIndexOfCountrycode)) {
          _item_1.countrycode = null;
        } else {
          _item_1.countrycode = _cursor.getString(_cursorIndexOfCountrycode);
        }
        if (_cursor.isNull(_cursorIndexOfPostalcode)) {
          _item_1.postalcode = null;
        } else {
          _item_1.postalcode = _cursor.getString(_cursorIndexOfPostalcode);
        }
        _item_1.phone = Converters.phoneNumberFromString(_cursor.isNull(_cursorIndexOfPhone) ? null : _cursor.getString(_cursorIndexOfPhone));
        if (_cursor.isNull(_cursorIndexOfFax)) {
          _item_1.fax = null;
        } else {
          _item_1.fax = _cursor.getString(_cursorIndexOfFax);
        }
        _item_1.latitude = Converters.bigDecimalFromString(_cursor.isNull(_cursorIndexOfLatitude) ? null : _cursor.getString(_cursorIndexOfLatitude));
        _item_1.longitude = Converters.bigDecimalFromString(_cursor.isNull(_cursorIndexOfLongitude) ? null : _cursor.getString(_cursorIndexOfLongitude));
        _item_1.businesshours = Converters.businessHoursFromString(_cursor.isNull(_cursorIndexOfBusinesshours) ? null : _cursor.getString(_cursorIndexOfBusinesshours));
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSupportsipd)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfSupportsipd);
        }
        final Boolean _tmp_4;
        if (_tmp_3 == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _tmp_3 != 0;
        }
        _item_1.supportsipd = _tmp_4;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSupportsprescriptions)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfSupportsprescriptions);
        }
        final Boolean _tmp_6;
        if (_tmp_5 == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _tmp_5 != 0;
        }
        _item_1.supportsprescriptions = _tmp_6;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSupportsreferrals)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfSupportsreferrals);
        }
        final Boolean _tmp_8;
        if (_tmp_7 == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _tmp_7 != 0;
        }
        _item_1.supportsreferrals = _tmp_8;
        if (_cursor.isNull(_cursorIndexOfPatientaccountrecordnumberpattern)) {
          _item_1.patientaccountrecordnumberpattern = null;
        } else {
          _item_1.patientaccountrecordnumberpattern = _cursor.getString(_cursorIndexOfPatientaccountrecordnumberpattern);
        }
        if (_cursor.isNull(_cursorIndexOfDocumenttypesEtag)) {
          _item_1.documenttypes_etag = null;
        } else {
          _item_1.documenttypes_etag = _cursor.getString(_cursorIndexOfDocumenttypesEtag);
        }
        if (_cursor.isNull(_cursorIndexOfDocumenttemplatesEtag)) {
          _item_1.documenttemplates_etag = null;
        } else {
          _item_1.documenttemplates_etag = _cursor.getString(_cursorIndexOfDocumenttemplatesEtag);
        }
        if (_cursor.isNull(_cursorIndexOfDocumentgalleryEtag)) {
          _item_1.documentgallery_etag = null;
        } else {
          _item_1.documentgallery_etag = _cursor.getString(_cursorIndexOfDocumentgalleryEtag);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads only the documenttemplates_etag column for one uri.
  @Override
  public String fetchETagForDocumentTemplates(final Uri uri) {
    final String _sql = "select documenttemplates_etag from medicalbusinesses where uri = ?";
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
      final String _result;
      // null comes back both when no row has the uri and when the row's column is NULL. Use
      // existsForUri to tell these two cases apart.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          // Column 0 is the only column the query selects.
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup for documenttypes_etag, with the same null result when the row is missing or the
  // column is NULL.
  @Override
  public String fetchETagForDocumentTypes(final Uri uri) {
    final String _sql = "select documenttypes_etag from medicalbusinesses where uri = ?";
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
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup for documentgallery_etag.
  @Override
  public String fetchETagForDocumentGallery(final Uri uri) {
    final String _sql = "select documentgallery_etag from medicalbusinesses where uri = ?";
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
      final String _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      // The value is returned only after the finally block has closed the cursor and released the
      // pooled query.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
