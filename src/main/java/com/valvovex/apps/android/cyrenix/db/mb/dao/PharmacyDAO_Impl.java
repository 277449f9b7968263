/*
 * Maps PharmacyEntity objects to and from the pharmacies table through a RoomDatabase. The
 * constructor builds insert, delete and update adapters once; their bind methods turn an entity
 * into positional SQL arguments, converting uri, phone, latitude and longitude to strings through
 * Converters. insert, delete and update each run one adapter call inside a transaction on __db,
 * and both upsert overloads wrap the parent PharmacyDAO logic the same way. fetchForUri reads one
 * row back and reverses the same conversions. Rows are matched by their uri string, so reads and
 * writes only agree while Converters produces the same string form in both directions.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvovex.apps.android.cyrenix.common.db.Converters;
import com.valvovex.apps.android.cyrenix.db.mb.entity.PharmacyEntity;

import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PharmacyDAO_Impl extends PharmacyDAO {
  // Shared by all three adapters and every method; each write opens and ends its own transaction
  // on it, and fetchForUri queries it directly.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PharmacyEntity> __insertionAdapterOfPharmacyEntity;

  private final EntityDeletionOrUpdateAdapter<PharmacyEntity> __deletionAdapterOfPharmacyEntity;

  private final EntityDeletionOrUpdateAdapter<PharmacyEntity> __updateAdapterOfPharmacyEntity;

  public PharmacyDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPharmacyEntity = new EntityInsertionAdapter<PharmacyEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement instead of replacing or
        // skipping the row, so the error reaches the insert caller.
        return "INSERT OR ABORT INTO `pharmacies` (`uri`,`name`,`websiteurl`,`address1`,`address2`,`city`,`stateprovabbr`,`countrycode`,`postalcode`,`phone`,`fax`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PharmacyEntity value) {
        // Placeholder positions 1 to 13 must follow the column order in createQuery; each null
        // field, or null converted value, is bound as SQL NULL.
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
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
        if (value.websiteurl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.websiteurl);
        }
        if (value.address1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.address1);
        }
        if (value.address2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.address2);
        }
        if (value.city == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.city);
        }
        if (value.stateprovabbr == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.stateprovabbr);
        }
        if (value.countrycode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.countrycode);
        }
        if (value.postalcode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.postalcode);
        }
        final String _tmp_1;
        // phone is stored in its Converters string form, while fax is a plain string bound as it
        // stands.
        _tmp_1 = Converters.phoneNumberToString(value.phone);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.fax == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fax);
        }
        final String _tmp_2;
        // Coordinates are bound as text rather than numbers, so the column holds whatever
        // bigDecimalToString yields and fetchForUri parses it back with bigDecimalFromString.
        _tmp_2 = Converters.bigDecimalToString(value.latitude);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.bigDecimalToString(value.longitude);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
      }
    };
    this.__deletionAdapterOfPharmacyEntity = new EntityDeletionOrUpdateAdapter<PharmacyEntity>(__db) {
      @Override
      public String createQuery() {
        // If the uri converts to null, the argument becomes NULL, and uri = NULL matches no row in
        // SQL, so nothing is deleted.
        return "DELETE FROM `pharmacies` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PharmacyEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfPharmacyEntity = new EntityDeletionOrUpdateAdapter<PharmacyEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, uri included, and the row is found by that same uri, so an
        // update can change the other fields but not the key.
        return "UPDATE OR ABORT `pharmacies` SET `uri` = ?,`name` = ?,`websiteurl` = ?,`address1` = ?,`address2` = ?,`city` = ?,`stateprovabbr` = ?,`countrycode` = ?,`postalcode` = ?,`phone` = ?,`fax` = ?,`latitude` = ?,`longitude` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PharmacyEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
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
        if (value.websiteurl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.websiteurl);
        }
        if (value.address1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.address1);
        }
        if (value.address2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.address2);
        }
        if (value.city == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.city);
        }
        if (value.stateprovabbr == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.stateprovabbr);
        }
        if (value.countrycode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.countrycode);
        }
        if (value.postalcode == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.postalcode);
        }
        final String _tmp_1;
        _tmp_1 = Converters.phoneNumberToString(value.phone);
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.fax == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.fax);
        }
        final String _tmp_2;
        _tmp_2 = Converters.bigDecimalToString(value.latitude);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.bigDecimalToString(value.longitude);
        if (_tmp_3 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_3);
        }
        // Placeholder 14 is the WHERE key and is again taken from value.uri; for example, an
        // entity with uri A rewrites only the row whose uri is A and leaves other rows untouched.
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.uri);
        if (_tmp_4 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_4);
        }
      }
    };
  }

  @Override
  public long insert(final PharmacyEntity entity) {
    // Room rejects this blocking call if a suspending transaction is active on the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPharmacyEntity.insertAndReturnId(entity);
      // Marking success before endTransaction commits the insert; if insertAndReturnId throws, the
      // finally block ends the transaction unmarked and it rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PharmacyEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped, so deleting an entity with no matching row is not an
      // error.
      __deletionAdapterOfPharmacyEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final PharmacyEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total is the number of rows changed; 0 means no row had the entity's uri.
      int _total = 0;
      _total += __updateAdapterOfPharmacyEntity.handle(entity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final PharmacyEntity entity) {
    __db.beginTransaction();
    try {
      // Whatever statements the parent upsert runs are committed or rolled back together.
      super.upsert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final List<? extends PharmacyEntity> entities) {
    __db.beginTransaction();
    try {
      // If the parent call throws partway through the list, none of the list's writes are kept.
      super.upsert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PharmacyEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from pharmacies where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // The uri is bound in the same Converters string form the writers use, so the lookup matches
    // rows written by insert and update.
    _tmp = Converters.uriToString(uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, without copying it and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once; a missing column throws before any row is
      // read.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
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
      final PharmacyEntity _result;
      // Only the first matching row is used; with no row the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new PharmacyEntity();
        _result.uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.websiteurl = _cursor.getString(_cursorIndexOfWebsiteurl);
        _result.address1 = _cursor.getString(_cursorIndexOfAddress1);
        _result.address2 = _cursor.getString(_cursorIndexOfAddress2);
        _result.city = _cursor.getString(_cursorIndexOfCity);
        _result.stateprovabbr = _cursor.getString(_cursorIndexOfStateprovabbr);
        _result.countrycode = _cursor.getString(_cursorIndexOfCountrycode);
        _result.postalcode = _cursor.getString(_cursorIndexOfPostalcode);
        _result.phone = Converters.phoneNumberFromString(_cursor.getString(_cursorIndexOfPhone));
        _result.fax = _cursor.getString(_cursorIndexOfFax);
        _result.latitude = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfLatitude));
        _result.longitude = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfLongitude));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally returns them even when reading a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
