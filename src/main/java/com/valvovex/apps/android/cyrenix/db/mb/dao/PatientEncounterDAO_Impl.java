/*
 * Stores and reads patient encounter rows in the SQLite table patientencounters through Room,
 * converting between PatientEncounterEntity objects and 22 columns. The constructor builds three
 * adapters (full-row insert, delete and update) and five single-purpose UPDATE statements. Each is
 * compiled when first used and then reused for the life of this object. Every write runs inside a
 * transaction on the shared database handle and commits only once setTransactionSuccessful is
 * reached. Reads bind Uri and Date arguments through Converters, run one query, map the cursor
 * into entities, counts or flags, then close the cursor and release the pooled query in finally.
 * Several queries join patientaccounts so that an account's active encounter, named in its
 * activeencounter_uri, can be told apart from its other encounters.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientEncounterEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Binds every query and write of PatientEncounterDAO to the patientencounters table. Writes bind
 * their arguments, then run between beginTransaction and endTransaction. Reads bind arguments into
 * a pooled RoomSQLiteQuery, open a cursor, map it and close it. The two upsert overloads add only
 * a transaction around the base class's own logic and contain no SQL of their own.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientEncounterDAO_Impl extends PatientEncounterDAO {
  // The single database this object serves. The constructor binds every adapter and shared
  // statement to it. Every transaction begins and ends on it, and every read runs through
  // DBUtil.query against it. A write called while the same thread already has a transaction open
  // nests inside that outer transaction rather than committing on its own.
  private final RoomDatabase __db;

  // Compiled INSERT for a whole entity, used only by insert. The same statement object is reused
  // from call to call, and no value carries over between entities because bind sets all 22 slots
  // on every call.
  private final EntityInsertionAdapter<PatientEncounterEntity> __insertionAdapterOfPatientEncounterEntity;

  // Used only by delete. It finds the row by the entity's uri alone and ignores every other field
  // of the passed entity. An entity with only the right uri filled in therefore still deletes the
  // row.
  private final EntityDeletionOrUpdateAdapter<PatientEncounterEntity> __deletionAdapterOfPatientEncounterEntity;

  // Used only by update. It rewrites all 22 columns of the row whose uri equals the entity's own
  // uri. Fields left null on the entity therefore become NULL in the table rather than keeping
  // their stored values.
  private final EntityDeletionOrUpdateAdapter<PatientEncounterEntity> __updateAdapterOfPatientEncounterEntity;

  // Shared compiled statement for the conditional clear of appointment_uri. Each call of
  // clearAppointmentUriIfEqualTo acquires it and then releases it.
  private final SharedSQLiteStatement __preparedStmtOfClearAppointmentUriIfEqualTo;

  // Shared statement that overwrites appointment_uri for one encounter, without any check on the
  // old value. Used by updateAppointmentUri.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAppointmentUri;

  // Shared statement that sets endtime and endnotes together for one encounter. Used by
  // updateEndTimeAndNotes.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEndTimeAndNotes;

  // Shared statement that rewrites previousencounter_uri for one encounter. Used by
  // updatePreviousEncounterUri.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePreviousEncounterUri;

  // Shared statement that renames a row by replacing both uri and client_uuid. Used by updateUri,
  // the only write in this class that moves an existing row to a different uri.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  // Only wires the adapters and statements to the database. Each one's SQL string is compiled when
  // it is first acquired, so constructing this object runs no SQL.
  public PatientEncounterDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPatientEncounterEntity = new EntityInsertionAdapter<PatientEncounterEntity>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes the slot numbers that bind uses: 1 is uri, 2 client_uuid, 9 and
        // 10 the start and end timestamps, 15 to 20 the three location pairs, and 22
        // broughtbyname. OR ABORT makes a constraint clash fail this statement with an exception.
        // insert then never reaches setTransactionSuccessful, so endTransaction rolls the insert
        // back.
        return "INSERT OR ABORT INTO `patientencounters` (`uri`,`client_uuid`,`medicalbusiness_uri`,`principalmedicalparticipant_uri`,`patientaccount_uri`,`appointment_uri`,`encountertype_uri`,`previousencounter_uri`,`starttime`,`endtime`,`department`,`encounterreason`,`startnotes`,`endnotes`,`location1_uri`,`locationinfo1`,`location2_uri`,`locationinfo2`,`location3_uri`,`locationinfo3`,`referredbyname`,`broughtbyname`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientEncounterEntity value) {
        final String _tmp;
        // Each Uri field is first turned into text by Converters.uriToString. The null test is
        // made on that converted text, so anything the converter maps to null is stored as NULL.
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        // Plain String fields skip the converter and are tested for null directly before binding.
        if (value.client_uuid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.client_uuid);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.principalmedicalparticipant_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.appointment_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.encountertype_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.previousencounter_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_6);
        }
        final Long _tmp_7;
        // Each Date is stored as the Long that Converters.dateToTimestamp returns and is bound
        // with bindLong. Reads turn the column back into a Date through
        // Converters.dateFromTimestamp. The two converters must stay inverse to each other for
        // stored times to read back unchanged and for the BETWEEN queries further down to compare
        // like with like.
        _tmp_7 = Converters.dateToTimestamp(value.starttime);
        if (_tmp_7 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_7);
        }
        final Long _tmp_8;
        // A NULL endtime is the state that countsEndedForPatientAccounts treats as not yet ended.
        // Storing a Date here moves the encounter into those counts.
        _tmp_8 = Converters.dateToTimestamp(value.endtime);
        if (_tmp_8 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_8);
        }
        if (value.department == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.department);
        }
        if (value.encounterreason == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.encounterreason);
        }
        if (value.startnotes == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.startnotes);
        }
        if (value.endnotes == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.endnotes);
        }
        final String _tmp_9;
        // The location slots alternate a uri column and a free-text column. Slots 15 to 20
        // therefore bind location1_uri, locationinfo1, location2_uri, locationinfo2, location3_uri
        // and locationinfo3, in that order.
        _tmp_9 = Converters.uriToString(value.location1_uri);
        if (_tmp_9 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_9);
        }
        if (value.locationinfo1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.locationinfo1);
        }
        final String _tmp_10;
        _tmp_10 = Converters.uriToString(value.location2_uri);
        if (_tmp_10 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_10);
        }
        if (value.locationinfo2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.locationinfo2);
        }
        final String _tmp_11;
        _tmp_11 = Converters.uriToString(value.location3_uri);
        if (_tmp_11 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_11);
        }
        if (value.locationinfo3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.locationinfo3);
        }
        if (value.referredbyname == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.referredbyname);
        }
        if (value.broughtbyname == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.broughtbyname);
        }
      }
    };
    // handle binds the single slot below, runs the DELETE and returns how many rows were removed.
    // delete throws that number away, so deleting a uri that has no row is silent.
    this.__deletionAdapterOfPatientEncounterEntity = new EntityDeletionOrUpdateAdapter<PatientEncounterEntity>(__db) {
      @Override
      public String createQuery() {
        // A NULL binding deletes nothing, because uri = NULL is never true in SQL.
        return "DELETE FROM `patientencounters` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientEncounterEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    this.__updateAdapterOfPatientEncounterEntity = new EntityDeletionOrUpdateAdapter<PatientEncounterEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats the insert's column order, so slots 1 to 22 bind exactly as in the
        // insertion adapter and slot 23 feeds the WHERE clause. OR ABORT fails the statement with
        // an exception on a constraint clash, and the finally block in update then rolls the
        // change back.
        return "UPDATE OR ABORT `patientencounters` SET `uri` = ?,`client_uuid` = ?,`medicalbusiness_uri` = ?,`principalmedicalparticipant_uri` = ?,`patientaccount_uri` = ?,`appointment_uri` = ?,`encountertype_uri` = ?,`previousencounter_uri` = ?,`starttime` = ?,`endtime` = ?,`department` = ?,`encounterreason` = ?,`startnotes` = ?,`endnotes` = ?,`location1_uri` = ?,`locationinfo1` = ?,`location2_uri` = ?,`locationinfo2` = ?,`location3_uri` = ?,`locationinfo3` = ?,`referredbyname` = ?,`broughtbyname` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PatientEncounterEntity value) {
        // Slots 1 to 22 are bound exactly as in the insertion adapter, so any change to the column
        // list must be made in both bind methods and both SQL strings together.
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
        _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = Converters.uriToString(value.principalmedicalparticipant_uri);
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = Converters.uriToString(value.appointment_uri);
        if (_tmp_4 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = Converters.uriToString(value.encountertype_uri);
        if (_tmp_5 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.previousencounter_uri);
        if (_tmp_6 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_6);
        }
        final Long _tmp_7;
        _tmp_7 = Converters.dateToTimestamp(value.starttime);
        if (_tmp_7 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_7);
        }
        final Long _tmp_8;
        _tmp_8 = Converters.dateToTimestamp(value.endtime);
        if (_tmp_8 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_8);
        }
        if (value.department == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.department);
        }
        if (value.encounterreason == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.encounterreason);
        }
        if (value.startnotes == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.startnotes);
        }
        if (value.endnotes == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.endnotes);
        }
        final String _tmp_9;
        _tmp_9 = Converters.uriToString(value.location1_uri);
        if (_tmp_9 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_9);
        }
        if (value.locationinfo1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.locationinfo1);
        }
        final String _tmp_10;
        _tmp_10 = Converters.uriToString(value.location2_uri);
        if (_tmp_10 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_10);
        }
        if (value.locationinfo2 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.locationinfo2);
        }
        final String _tmp_11;
        _tmp_11 = Converters.uriToString(value.location3_uri);
        if (_tmp_11 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_11);
        }
        if (value.locationinfo3 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.locationinfo3);
        }
        if (value.referredbyname == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.referredbyname);
        }
        if (value.broughtbyname == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.broughtbyname);
        }
        final String _tmp_12;
        // Slot 23 binds the same value.uri as slot 1. The row is found and rewritten under its
        // existing uri, so this adapter can never move a row to a new uri; renaming goes through
        // updateUri. An entity whose uri matches no row changes nothing.
        _tmp_12 = Converters.uriToString(value.uri);
        if (_tmp_12 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_12);
        }
      }
    };
    this.__preparedStmtOfClearAppointmentUriIfEqualTo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compare-and-clear: appointment_uri becomes NULL only while it still holds the expected
        // value. Example: encounter E1 holds appointment A1. Clearing with A1 sets it to NULL;
        // clearing with A2 leaves A1 in place. Slot 1 is the encounter uri and slot 2 the expected
        // appointment, the reverse of the method's parameter order.
        final String _query = "update patientencounters set appointment_uri = null where uri = ? and appointment_uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAppointmentUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unconditional overwrite of one encounter's appointment_uri. Slot 1 is the new value and
        // slot 2 the encounter uri.
        final String _query = "update patientencounters set appointment_uri = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEndTimeAndNotes = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // endtime and endnotes change in one statement, so no reader sees a new end time next to
        // old end notes. Slots are endtime, endnotes, then the encounter uri.
        final String _query = "update patientencounters set endtime = ?, endnotes = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePreviousEncounterUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites only the link column previousencounter_uri of one encounter. Slot 1 is the new
        // link and slot 2 the encounter uri.
        final String _query = "update patientencounters set previousencounter_uri = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Finds the row by its current uri in slot 3 and replaces both its uri (slot 1) and its
        // client_uuid (slot 2) in a single statement.
        final String _query = "update patientencounters set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
  }

  // Returns the rowid SQLite assigns to the new row, as insertAndReturnId reports it. Any
  // exception from the insert skips setTransactionSuccessful. endTransaction in finally then rolls
  // the row back, and the exception still reaches the caller.
  @Override
  public long insert(final PatientEncounterEntity encounter) {
    // Throws when called from inside a suspending Room transaction. Every method in this class
    // except the two upsert overloads makes this check before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPatientEncounterEntity.insertAndReturnId(encounter);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row whose uri equals encounter.uri, inside a transaction. Nothing is returned, so
  // a missing row is not reported to the caller.
  @Override
  public void delete(final PatientEncounterEntity encounter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPatientEncounterEntity.handle(encounter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows the full-row UPDATE changed, which is 0 when no row carries
  // encounter.uri. The running total starts at 0 and adds the single handle result.
  @Override
  public int update(final PatientEncounterEntity encounter) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfPatientEncounterEntity.handle(encounter);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the base class's upsert for one entity inside a transaction. Every write it makes commits
  // together, or all of them roll back if an exception escapes it.
  @Override
  public void upsert(PatientEncounterEntity encounter) {
    __db.beginTransaction();
    try {
      super.upsert(encounter);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Works like the single-entity overload but for a whole list. One transaction spans every entry,
  // so if an exception escapes part way through, the entries already written are rolled back as
  // well.
  @Override
  public void upsert(List<? extends PatientEncounterEntity> encounters) {
    __db.beginTransaction();
    try {
      super.upsert(encounters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Arguments arrive as appointment first, then encounter, but they are bound in SQL order. Slot 1
  // is the encounter uri tested by uri = ?, and slot 2 is the appointment expected in
  // appointment_uri. Swapping them would test an encounter uri against appointment_uri and clear
  // nothing.
  @Override
  public void clearAppointmentUriIfEqualTo(final Uri appointmentUri, final Uri patientEncounterUri) {
    __db.assertNotSuspendingTransaction();
    // acquire lends out the shared compiled statement, or a fresh one while another caller holds
    // it. The matching release in finally hands it back so later calls can reuse it instead of
    // compiling again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAppointmentUriIfEqualTo.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientEncounterUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(appointmentUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    // Arguments are bound before the transaction starts; only executeUpdateDelete runs inside it.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, but this void method drops it.
      // Callers therefore cannot tell whether appointment_uri actually held the expected value.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release comes after endTransaction in the same finally, so the statement goes back for
      // reuse even when the update throws.
      __preparedStmtOfClearAppointmentUriIfEqualTo.release(_stmt);
    }
  }

  // Overwrites appointment_uri for the encounter with encounterUri. A null appointmentUri stores
  // NULL, clearing the link without the equality check that clearAppointmentUriIfEqualTo makes.
  @Override
  public void updateAppointmentUri(final Uri appointmentUri, final Uri encounterUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAppointmentUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(appointmentUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(encounterUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // The changed-row count is dropped here too, so an encounterUri that has no row is silent.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAppointmentUri.release(_stmt);
    }
  }

  // A null endTime stores NULL, which takes the encounter back out of the ended counts of
  // countsEndedForPatientAccounts. A null endNotes clears the notes. Both columns are written by
  // the same statement and in the same transaction.
  @Override
  public void updateEndTimeAndNotes(final Date endTime, final String endNotes,
      final Uri encounterUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEndTimeAndNotes.acquire();
    int _argIndex = 1;
    final Long _tmp;
    // The Date goes through the same converter the entity adapters use. Its value is read back
    // through dateFromTimestamp exactly like an endtime written by insert or update.
    _tmp = Converters.dateToTimestamp(endTime);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (endNotes == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, endNotes);
    }
    _argIndex = 3;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(encounterUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEndTimeAndNotes.release(_stmt);
    }
  }

  // Sets the previous-encounter link of one encounter, or clears it when previousEncounterUri is
  // null. This statement does not check the new link against existing rows.
  @Override
  public void updatePreviousEncounterUri(final Uri previousEncounterUri, final Uri encounterUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePreviousEncounterUri.acquire();
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(previousEncounterUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(encounterUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePreviousEncounterUri.release(_stmt);
    }
  }

  // Returns the number of rows renamed, which is 0 when oldUri has no row. After the rename the
  // row is found under newUri rather than oldUri. A new uri without the urn:uuid: prefix also
  // drops the row out of fetchForMedicalBusinessHavingLocalURI. Unlike update, which always keeps
  // the entity's uri, this is the path that moves a row to a new key.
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
      // The count is captured inside the try, and endTransaction in finally still runs before the
      // value reaches the caller.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  // count(uri) = 1 gives 1 for exactly one matching row and 0 otherwise, so both zero matches and
  // more than one match return false. A null uri binds NULL, matches nothing and also returns
  // false.
  @Override
  public boolean existsForUri(final Uri uri) {
    final String _sql = "select count(uri) = 1 from patientencounters where uri = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. The release in
    // finally hands it back to the pool once the cursor is closed.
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
    // false leaves the cursor as SQLite returns it instead of copying it into memory, and null
    // passes no cancellation signal. The cursor must be closed, which the finally block does even
    // when mapping throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp_1;
        // The comparison yields the integer 1 or 0, which is turned into a boolean here.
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

  // Looks up a row's uri by its client_uuid. There is no ORDER BY, so if several rows share a
  // client_uuid the one returned is whichever SQLite yields first. No match, or a null clientUUID
  // (which binds NULL), gives null.
  @Override
  public Uri fetchUriForClientUUID(final String clientUUID) {
    final String _sql = "select uri from patientencounters where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clientUUID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clientUUID);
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

  // Returns the encounter that the account with patientAccountUri names in its
  // activeencounter_uri. The join requires both conditions. A missing account, an account whose
  // activeencounter_uri is NULL, or one pointing at a uri with no encounter row all give null.
  @Override
  public PatientEncounterEntity fetchActiveForPatient(final Uri patientAccountUri) {
    // Selecting e.* keeps only encounter columns. The name lookups below, uri in particular,
    // therefore resolve to the encounter's own columns and never to a like-named column of
    // patientaccounts.
    final String _sql = "select e.* from patientencounters e join patientaccounts a on a.activeencounter_uri = e.uri and a.uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientAccountUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read. A missing column
      // throws IllegalArgumentException rather than mapping the wrong data.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalmedicalparticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfAppointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "appointment_uri");
      final int _cursorIndexOfEncountertypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfPreviousencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "previousencounter_uri");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfEncounterreason = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterreason");
      final int _cursorIndexOfStartnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "startnotes");
      final int _cursorIndexOfEndnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "endnotes");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfBroughtbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "broughtbyname");
      final PatientEncounterEntity _result;
      // Only the first row is mapped into a new entity; a query with no row leaves the result
      // null.
      if(_cursor.moveToFirst()) {
        _result = new PatientEncounterEntity();
        final String _tmp_1;
        // Uri columns are read with getString and no isNull test. The Android SQLite cursor
        // returns null for a NULL column, and that null is passed to Converters.uriFromString.
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfClientUuid)) {
          _result.client_uuid = null;
        } else {
          _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        }
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _result.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalmedicalparticipantUri);
        _result.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _result.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAppointmentUri);
        _result.appointment_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfEncountertypeUri);
        _result.encountertype_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPreviousencounterUri);
        _result.previousencounter_uri = Converters.uriFromString(_tmp_7);
        final Long _tmp_8;
        // Timestamps do need the isNull test. getLong on a NULL column returns 0, so without the
        // test a missing start time would become the Date for timestamp 0 instead of null.
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfStarttime);
        }
        _result.starttime = Converters.dateFromTimestamp(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _result.endtime = Converters.dateFromTimestamp(_tmp_9);
        if (_cursor.isNull(_cursorIndexOfDepartment)) {
          _result.department = null;
        } else {
          _result.department = _cursor.getString(_cursorIndexOfDepartment);
        }
        if (_cursor.isNull(_cursorIndexOfEncounterreason)) {
          _result.encounterreason = null;
        } else {
          _result.encounterreason = _cursor.getString(_cursorIndexOfEncounterreason);
        }
        if (_cursor.isNull(_cursorIndexOfStartnotes)) {
          _result.startnotes = null;
        } else {
          _result.startnotes = _cursor.getString(_cursorIndexOfStartnotes);
        }
        if (_cursor.isNull(_cursorIndexOfEndnotes)) {
          _result.endnotes = null;
        } else {
          _result.endnotes = _cursor.getString(_cursorIndexOfEndnotes);
        }
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _result.location1_uri = Converters.uriFromString(_tmp_10);
        if (_cursor.isNull(_cursorIndexOfLocationinfo1)) {
          _result.locationinfo1 = null;
        } else {
          _result.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        }
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _result.location2_uri = Converters.uriFromString(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfLocationinfo2)) {
          _result.locationinfo2 = null;
        } else {
          _result.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        }
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _result.location3_uri = Converters.uriFromString(_tmp_12);
        if (_cursor.isNull(_cursorIndexOfLocationinfo3)) {
          _result.locationinfo3 = null;
        } else {
          _result.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        }
        if (_cursor.isNull(_cursorIndexOfReferredbyname)) {
          _result.referredbyname = null;
        } else {
          _result.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        }
        if (_cursor.isNull(_cursorIndexOfBroughtbyname)) {
          _result.broughtbyname = null;
        } else {
          _result.broughtbyname = _cursor.getString(_cursorIndexOfBroughtbyname);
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

  // A missing encounter row returns null without calling the converter. An existing row hands its
  // appointment_uri text, which is null when the column is NULL, to Converters.uriFromString.
  @Override
  public Uri fetchAppointmentUri(final Uri patientEncounterUri) {
    final String _sql = "select appointment_uri from patientencounters where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientEncounterUri);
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

  // Returns the row with the given uri, mapped field by field. It returns null when no row exists
  // or when the uri converts to null and so binds NULL.
  @Override
  public PatientEncounterEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from patientencounters where uri = ?";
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
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalmedicalparticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfAppointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "appointment_uri");
      final int _cursorIndexOfEncountertypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfPreviousencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "previousencounter_uri");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfEncounterreason = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterreason");
      final int _cursorIndexOfStartnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "startnotes");
      final int _cursorIndexOfEndnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "endnotes");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfBroughtbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "broughtbyname");
      final PatientEncounterEntity _result;
      // Only the first matching row is read, with the same column-by-column mapping used by every
      // entity query in this class.
      if(_cursor.moveToFirst()) {
        _result = new PatientEncounterEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfClientUuid)) {
          _result.client_uuid = null;
        } else {
          _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        }
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _result.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalmedicalparticipantUri);
        _result.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _result.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAppointmentUri);
        _result.appointment_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfEncountertypeUri);
        _result.encountertype_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPreviousencounterUri);
        _result.previousencounter_uri = Converters.uriFromString(_tmp_7);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfStarttime);
        }
        _result.starttime = Converters.dateFromTimestamp(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _result.endtime = Converters.dateFromTimestamp(_tmp_9);
        if (_cursor.isNull(_cursorIndexOfDepartment)) {
          _result.department = null;
        } else {
          _result.department = _cursor.getString(_cursorIndexOfDepartment);
        }
        if (_cursor.isNull(_cursorIndexOfEncounterreason)) {
          _result.encounterreason = null;
        } else {
          _result.encounterreason = _cursor.getString(_cursorIndexOfEncounterreason);
        }
        if (_cursor.isNull(_cursorIndexOfStartnotes)) {
          _result.startnotes = null;
        } else {
          _result.startnotes = _cursor.getString(_cursorIndexOfStartnotes);
        }
        if (_cursor.isNull(_cursorIndexOfEndnotes)) {
          _result.endnotes = null;
        } else {
          _result.endnotes = _cursor.getString(_cursorIndexOfEndnotes);
        }
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _result.location1_uri = Converters.uriFromString(_tmp_10);
        if (_cursor.isNull(_cursorIndexOfLocationinfo1)) {
          _result.locationinfo1 = null;
        } else {
          _result.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        }
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _result.location2_uri = Converters.uriFromString(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfLocationinfo2)) {
          _result.locationinfo2 = null;
        } else {
          _result.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        }
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _result.location3_uri = Converters.uriFromString(_tmp_12);
        if (_cursor.isNull(_cursorIndexOfLocationinfo3)) {
          _result.locationinfo3 = null;
        } else {
          _result.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        }
        if (_cursor.isNull(_cursorIndexOfReferredbyname)) {
          _result.referredbyname = null;
        } else {
          _result.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        }
        if (_cursor.isNull(_cursorIndexOfBroughtbyname)) {
          _result.broughtbyname = null;
        } else {
          _result.broughtbyname = _cursor.getString(_cursorIndexOfBroughtbyname);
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

  // Fetches every row whose uri is in the given list, using one IN query with one placeholder per
  // element. The list must not be null because its size is read first. A very long list can exceed
  // SQLite's host-parameter limit and make the query fail.
  @Override
  public List<PatientEncounterEntity> fetchForUris(final List<Uri> uris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from patientencounters where uri in (");
    final int _inputSize = uris.size();
    // For 3 uris this appends ?,?,? and gives select * from patientencounters where uri in
    // (?,?,?). An empty list gives in (), which SQLite accepts and which matches no row, so the
    // result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The query object is acquired with exactly one slot per element. The loop below fills slots 1
    // to n in list order.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Uri _item : uris) {
      final String _tmp;
      _tmp = Converters.uriToString(_item);
      // A null element, or one the converter maps to null, binds NULL and so matches no row.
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
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalmedicalparticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfAppointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "appointment_uri");
      final int _cursorIndexOfEncountertypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfPreviousencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "previousencounter_uri");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfEncounterreason = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterreason");
      final int _cursorIndexOfStartnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "startnotes");
      final int _cursorIndexOfEndnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "endnotes");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfBroughtbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "broughtbyname");
      // Rows come back in SQLite's order, not in input order. A uri listed twice still yields its
      // row once, and uris with no row are simply absent, so the result can be shorter than the
      // input list.
      final List<PatientEncounterEntity> _result = new ArrayList<PatientEncounterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientEncounterEntity _item_1;
        _item_1 = new PatientEncounterEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfClientUuid)) {
          _item_1.client_uuid = null;
        } else {
          _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        }
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalmedicalparticipantUri);
        _item_1.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item_1.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAppointmentUri);
        _item_1.appointment_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfEncountertypeUri);
        _item_1.encountertype_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPreviousencounterUri);
        _item_1.previousencounter_uri = Converters.uriFromString(_tmp_7);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfStarttime);
        }
        _item_1.starttime = Converters.dateFromTimestamp(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _item_1.endtime = Converters.dateFromTimestamp(_tmp_9);
        if (_cursor.isNull(_cursorIndexOfDepartment)) {
          _item_1.department = null;
        } else {
          _item_1.department = _cursor.getString(_cursorIndexOfDepartment);
        }
        if (_cursor.isNull(_cursorIndexOfEncounterreason)) {
          _item_1.encounterreason = null;
        } else {
          _item_1.encounterreason = _cursor.getString(_cursorIndexOfEncounterreason);
        }
        if (_cursor.isNull(_cursorIndexOfStartnotes)) {
          _item_1.startnotes = null;
        } else {
          _item_1.startnotes = _cursor.getString(_cursorIndexOfStartnotes);
        }
        if (_cursor.isNull(_cursorIndexOfEndnotes)) {
          _item_1.endnotes = null;
        } else {
          _item_1.endnotes = _cursor.getString(_cursorIndexOfEndnotes);
        }
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item_1.location1_uri = Converters.uriFromString(_tmp_10);
        if (_cursor.isNull(_cursorIndexOfLocationinfo1)) {
          _item_1.locationinfo1 = null;
        } else {
          _item_1.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        }
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item_1.location2_uri = Converters.uriFromString(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfLocationinfo2)) {
          _item_1.locationinfo2 = null;
        } else {
          _item_1.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        }
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item_1.location3_uri = Converters.uriFromString(_tmp_12);
        if (_cursor.isNull(_cursorIndexOfLocationinfo3)) {
          _item_1.locationinfo3 = null;
        } else {
          _item_1.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        }
        if (_cursor.isNull(_cursorIndexOfReferredbyname)) {
          _item_1.referredbyname = null;
        } else {
          _item_1.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        }
        if (_cursor.isNull(_cursorIndexOfBroughtbyname)) {
          _item_1.broughtbyname = null;
        } else {
          _item_1.broughtbyname = _cursor.getString(_cursorIndexOfBroughtbyname);
        }
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rows of one medical business whose uri still carries the urn:uuid: prefix. The
  // business filter reads the encounter's own medicalbusiness_uri column, not a patientaccounts
  // column.
  @Override
  public List<PatientEncounterEntity> fetchForMedicalBusinessHavingLocalURI(final Uri mbUri) {
    // In LIKE, % matches any tail, so this is a prefix test. SQLite's default LIKE ignores ASCII
    // case, so a uri starting URN:UUID: also matches. Renaming a row through updateUri to a uri
    // without the prefix removes it from this result.
    final String _sql = "select * from patientencounters where medicalbusiness_uri = ? and uri like 'urn:uuid:%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(mbUri);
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
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalmedicalparticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfAppointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "appointment_uri");
      final int _cursorIndexOfEncountertypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfPreviousencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "previousencounter_uri");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfEncounterreason = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterreason");
      final int _cursorIndexOfStartnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "startnotes");
      final int _cursorIndexOfEndnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "endnotes");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfBroughtbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "broughtbyname");
      // The list is sized from the cursor's row count, and each row gets a fresh entity, so no two
      // elements share state.
      final List<PatientEncounterEntity> _result = new ArrayList<PatientEncounterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientEncounterEntity _item;
        _item = new PatientEncounterEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfClientUuid)) {
          _item.client_uuid = null;
        } else {
          _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        }
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalmedicalparticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAppointmentUri);
        _item.appointment_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfEncountertypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPreviousencounterUri);
        _item.previousencounter_uri = Converters.uriFromString(_tmp_7);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfStarttime);
        }
        _item.starttime = Converters.dateFromTimestamp(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _item.endtime = Converters.dateFromTimestamp(_tmp_9);
        if (_cursor.isNull(_cursorIndexOfDepartment)) {
          _item.department = null;
        } else {
          _item.department = _cursor.getString(_cursorIndexOfDepartment);
        }
        if (_cursor.isNull(_cursorIndexOfEncounterreason)) {
          _item.encounterreason = null;
        } else {
          _item.encounterreason = _cursor.getString(_cursorIndexOfEncounterreason);
        }
        if (_cursor.isNull(_cursorIndexOfStartnotes)) {
          _item.startnotes = null;
        } else {
          _item.startnotes = _cursor.getString(_cursorIndexOfStartnotes);
        }
        if (_cursor.isNull(_cursorIndexOfEndnotes)) {
          _item.endnotes = null;
        } else {
          _item.endnotes = _cursor.getString(_cursorIndexOfEndnotes);
        }
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_10);
        if (_cursor.isNull(_cursorIndexOfLocationinfo1)) {
          _item.locationinfo1 = null;
        } else {
          _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        }
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfLocationinfo2)) {
          _item.locationinfo2 = null;
        } else {
          _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        }
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_12);
        if (_cursor.isNull(_cursorIndexOfLocationinfo3)) {
          _item.locationinfo3 = null;
        } else {
          _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        }
        if (_cursor.isNull(_cursorIndexOfReferredbyname)) {
          _item.referredbyname = null;
        } else {
          _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        }
        if (_cursor.isNull(_cursorIndexOfBroughtbyname)) {
          _item.broughtbyname = null;
        } else {
          _item.broughtbyname = _cursor.getString(_cursorIndexOfBroughtbyname);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the account's encounters other than its active one. This is the total behind the pages
  // of pageForPatientAccount, which applies the same join and filter.
  @Override
  public Integer countForPatientAccount(final Uri patientAccountUri) {
    // coalesce turns a NULL activeencounter_uri into an empty string. When the account has no
    // active encounter, every encounter with a non-empty uri therefore passes; without coalesce,
    // NULL != e.uri would be NULL and drop every row. Example: encounters E1, E2 and E3 with E2
    // active give 2; with no active encounter they give 3. The inner join also drops encounters
    // whose account row is missing.
    final String _sql = "select count(*) from patientencounters e join patientaccounts a on a.uri = e.patientaccount_uri where e.patientaccount_uri = ? and coalesce(a.activeencounter_uri, '') != e.uri";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientAccountUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // count(*) yields 0, not NULL, when nothing matches, so an unknown account or a null
      // patientAccountUri gives 0.
      if(_cursor.moveToFirst()) {
        final Integer _tmp_1;
        if (_cursor.isNull(0)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(0);
        }
        _result = _tmp_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts every encounter recorded for the account, the active one included. With no join,
  // encounters whose patientaccounts row is missing are counted too. When the account row exists,
  // this result minus countForPatientAccount is the number of its encounters whose uri equals its
  // activeencounter_uri.
  @Override
  public Integer countForPatientAccountIncludeActive(final Uri patientAccountUri) {
    final String _sql = "select count(*) from patientencounters where patientaccount_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientAccountUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_1;
        if (_cursor.isNull(0)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(0);
        }
        _result = _tmp_1;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts ended encounters per account in one grouped query. An account with no ended encounter
  // produces no element at all, not a zero entry. Example: account A with 2 ended and 1 open
  // encounter and account B with only open ones give one element, (A, 2).
  @Override
  public List<PatientEncounterDAO.EncounterCount> countsEndedForPatientAccounts(
      final List<Uri> patientAccountUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The alias count is the name looked up by getColumnIndexOrThrow below. Renaming the alias
    // without changing that lookup would make the call throw.
    _stringBuilder.append("select e.patientaccount_uri, count(e.uri) as count from patientencounters e where e.patientaccount_uri in (");
    final int _inputSize = patientAccountUris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // endtime is not null is the test for an ended encounter. updateEndTimeAndNotes with a null
    // endTime takes an encounter back out of these counts.
    _stringBuilder.append(") and e.endtime is not null group by e.patientaccount_uri");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Slots are filled in list order. A null account binds NULL and contributes no group. An
    // account listed twice still yields one element, because rows are grouped by
    // patientaccount_uri.
    for (Uri _item : patientAccountUris) {
      final String _tmp;
      _tmp = Converters.uriToString(_item);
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
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final List<PatientEncounterDAO.EncounterCount> _result = new ArrayList<PatientEncounterDAO.EncounterCount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientEncounterDAO.EncounterCount _item_1;
        _item_1 = new PatientEncounterDAO.EncounterCount();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item_1.patientaccount_uri = Converters.uriFromString(_tmp_1);
        // count(e.uri) over a grouped row counts at least that row, so getInt needs no isNull test
        // here.
        _item_1.count = _cursor.getInt(_cursorIndexOfCount);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of the account's encounters, newest start time first. The active encounter is
  // left out by the same coalesce test as countForPatientAccount, so that method gives the total
  // across these pages.
  @Override
  public List<PatientEncounterEntity> pageForPatientAccount(final Uri patientAccountUri,
      final int offset, final int maxCount) {
    // In descending order SQLite puts NULL starttimes last, because it treats NULL as smaller than
    // any value. Rows with equal starttime have no order fixed by this query, so the placement of
    // such ties between pages is up to SQLite.
    final String _sql = "select e.* from patientencounters e join patientaccounts a on a.uri = e.patientaccount_uri where e.patientaccount_uri = ? and coalesce(a.activeencounter_uri, '') != e.uri order by e.starttime desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientAccountUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // maxCount fills LIMIT in slot 2 and offset fills OFFSET in slot 3, the reverse of the
    // parameter list. Example: offset 20 with maxCount 10 returns the 21st through 30th rows.
    // SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, maxCount);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalmedicalparticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfAppointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "appointment_uri");
      final int _cursorIndexOfEncountertypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfPreviousencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "previousencounter_uri");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfEncounterreason = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterreason");
      final int _cursorIndexOfStartnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "startnotes");
      final int _cursorIndexOfEndnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "endnotes");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfBroughtbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "broughtbyname");
      // Each row of the page is mapped into its own new entity in cursor order, which keeps the
      // newest-first ordering in the returned list.
      final List<PatientEncounterEntity> _result = new ArrayList<PatientEncounterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientEncounterEntity _item;
        _item = new PatientEncounterEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfClientUuid)) {
          _item.client_uuid = null;
        } else {
          _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        }
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalmedicalparticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAppointmentUri);
        _item.appointment_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfEncountertypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPreviousencounterUri);
        _item.previousencounter_uri = Converters.uriFromString(_tmp_7);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfStarttime);
        }
        _item.starttime = Converters.dateFromTimestamp(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _item.endtime = Converters.dateFromTimestamp(_tmp_9);
        if (_cursor.isNull(_cursorIndexOfDepartment)) {
          _item.department = null;
        } else {
          _item.department = _cursor.getString(_cursorIndexOfDepartment);
        }
        if (_cursor.isNull(_cursorIndexOfEncounterreason)) {
          _item.encounterreason = null;
        } else {
          _item.encounterreason = _cursor.getString(_cursorIndexOfEncounterreason);
        }
        if (_cursor.isNull(_cursorIndexOfStartnotes)) {
          _item.startnotes = null;
        } else {
          _item.startnotes = _cursor.getString(_cursorIndexOfStartnotes);
        }
        if (_cursor.isNull(_cursorIndexOfEndnotes)) {
          _item.endnotes = null;
        } else {
          _item.endnotes = _cursor.getString(_cursorIndexOfEndnotes);
        }
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_10);
        if (_cursor.isNull(_cursorIndexOfLocationinfo1)) {
          _item.locationinfo1 = null;
        } else {
          _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        }
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfLocationinfo2)) {
          _item.locationinfo2 = null;
        } else {
          _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        }
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_12);
        if (_cursor.isNull(_cursorIndexOfLocationinfo3)) {
          _item.locationinfo3 = null;
        } else {
          _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        }
        if (_cursor.isNull(_cursorIndexOfReferredbyname)) {
          _item.referredbyname = null;
        } else {
          _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        }
        if (_cursor.isNull(_cursorIndexOfBroughtbyname)) {
          _item.broughtbyname = null;
        } else {
          _item.broughtbyname = _cursor.getString(_cursorIndexOfBroughtbyname);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Pages through all of the account's encounters, newest first, the active one included. The
  // matching total is countForPatientAccountIncludeActive, since neither query joins
  // patientaccounts.
  @Override
  public List<PatientEncounterEntity> pageForPatientAccountIncludeActive(
      final Uri patientAccountUri, final int offset, final int maxCount) {
    final String _sql = "select * from patientencounters where patientaccount_uri = ? order by starttime desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientAccountUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The slot order is the same as in pageForPatientAccount: LIMIT takes maxCount and OFFSET
    // takes offset.
    _statement.bindLong(_argIndex, maxCount);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalmedicalparticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfAppointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "appointment_uri");
      final int _cursorIndexOfEncountertypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfPreviousencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "previousencounter_uri");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfEncounterreason = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterreason");
      final int _cursorIndexOfStartnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "startnotes");
      final int _cursorIndexOfEndnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "endnotes");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfBroughtbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "broughtbyname");
      // With no join, every selected column comes from patientencounters, so select * and the name
      // lookups above line up without aliasing.
      final List<PatientEncounterEntity> _result = new ArrayList<PatientEncounterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientEncounterEntity _item;
        _item = new PatientEncounterEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        if (_cursor.isNull(_cursorIndexOfClientUuid)) {
          _item.client_uuid = null;
        } else {
          _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        }
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalmedicalparticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfAppointmentUri);
        _item.appointment_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfEncountertypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPreviousencounterUri);
        _item.previousencounter_uri = Converters.uriFromString(_tmp_7);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfStarttime);
        }
        _item.starttime = Converters.dateFromTimestamp(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _item.endtime = Converters.dateFromTimestamp(_tmp_9);
        if (_cursor.isNull(_cursorIndexOfDepartment)) {
          _item.department = null;
        } else {
          _item.department = _cursor.getString(_cursorIndexOfDepartment);
        }
        if (_cursor.isNull(_cursorIndexOfEncounterreason)) {
          _item.encounterreason = null;
        } else {
          _item.encounterreason = _cursor.getString(_cursorIndexOfEncounterreason);
        }
        if (_cursor.isNull(_cursorIndexOfStartnotes)) {
          _item.startnotes = null;
        } else {
          _item.startnotes = _cursor.getString(_cursorIndexOfStartnotes);
        }
        if (_cursor.isNull(_cursorIndexOfEndnotes)) {
          _item.endnotes = null;
        } else {
          _item.endnotes = _cursor.getString(_cursorIndexOfEndnotes);
        }
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_10);
        if (_cursor.isNull(_cursorIndexOfLocationinfo1)) {
          _item.locationinfo1 = null;
        } else {
          _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        }
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfLocationinfo2)) {
          _item.locationinfo2 = null;
        } else {
          _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        }
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_12);
        if (_cursor.isNull(_cursorIndexOfLocationinfo3)) {
          _item.locationinfo3 = null;
        } else {
          _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        }
        if (_cursor.isNull(_cursorIndexOfReferredbyname)) {
          _item.referredbyname = null;
        } else {
          _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        }
        if (_cursor.isNull(_cursorIndexOfBroughtbyname)) {
          _item.broughtbyname = null;
        } else {
          _item.broughtbyname = _cursor.getString(_cursorIndexOfBroughtbyname);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts, across every account that links patientUri to medicalBusinessUri, the encounters that
  // are not their own account's active encounter. Both filters read patientaccounts columns, so an
  // encounter's own medicalbusiness_uri plays no part.
  @Override
  public Integer countForPatient(final Uri medicalBusinessUri, final Uri patientUri) {
    // Each encounter is compared with the activeencounter_uri of its own account, so several
    // accounts for the same patient and business each have their own active encounter left out.
    // Example: account P1 with E1 and E2 (E2 active) and account P2 with E3 (none active) give 2.
    final String _sql = "select count(*) from patientencounters e join patientaccounts a on a.uri = e.patientaccount_uri where a.medicalbusiness_uri = ? and coalesce(a.activeencounter_uri, '') != e.uri and a.patient_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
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
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_2;
        if (_cursor.isNull(0)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(0);
        }
        _result = _tmp_2;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Uses the same join and filters as countForPatient but without the active-encounter test, so it
  // counts every encounter of the matching accounts. It is the total behind
  // pageForPatientIncludeActive.
  @Override
  public Integer countForPatientIncludeActive(final Uri medicalBusinessUri, final Uri patientUri) {
    final String _sql = "select count(*) from patientencounters e join patientaccounts a on a.uri = e.patientaccount_uri where a.medicalbusiness_uri = ? and a.patient_uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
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
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_2;
        if (_cursor.isNull(0)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(0);
        }
        _result = _tmp_2;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of the patient's encounters at the business, newest first, with each
  // account's active encounter left out. The total across pages is countForPatient.
  @Override
  public List<PatientEncounterEntity> pageForPatient(final Uri medicalBusinessUri,
      final Uri patientUri, final int offset, final int maxCount) {
    final String _sql = "select e.* from patientencounters e join patientaccounts a on a.uri = e.patientaccount_uri where a.medicalbusiness_uri = ? and a.patient_uri = ? and coalesce(a.activeencounter_uri, '') != e.uri order by e.starttime desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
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
    // maxCount fills LIMIT in slot 3 and offset fills OFFSET in slot 4, after the two uri slots.
    // Example: offset 0 with maxCount 25 returns the first 25 rows.
    _statement.bindLong(_argIndex, maxCount);
    _argIndex = 4;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalmedicalparticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfAppointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "appointment_uri");
      final int _cursorIndexOfEncountertypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfPreviousencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "previousencounter_uri");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfEncounterreason = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterreason");
      final int _cursorIndexOfStartnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "startnotes");
      final int _cursorIndexOfEndnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "endnotes");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfBroughtbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "broughtbyname");
      // Selecting e.* keeps patientaccounts columns out of the cursor, so the uri and
      // medicalbusiness_uri lookups resolve to the encounter's own columns.
      final List<PatientEncounterEntity> _result = new ArrayList<PatientEncounterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientEncounterEntity _item;
        _item = new PatientEncounterEntity();
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_2);
        if (_cursor.isNull(_cursorIndexOfClientUuid)) {
          _item.client_uuid = null;
        } else {
          _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        }
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPrincipalmedicalparticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAppointmentUri);
        _item.appointment_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEncountertypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPreviousencounterUri);
        _item.previousencounter_uri = Converters.uriFromString(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfStarttime);
        }
        _item.starttime = Converters.dateFromTimestamp(_tmp_9);
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _item.endtime = Converters.dateFromTimestamp(_tmp_10);
        if (_cursor.isNull(_cursorIndexOfDepartment)) {
          _item.department = null;
        } else {
          _item.department = _cursor.getString(_cursorIndexOfDepartment);
        }
        if (_cursor.isNull(_cursorIndexOfEncounterreason)) {
          _item.encounterreason = null;
        } else {
          _item.encounterreason = _cursor.getString(_cursorIndexOfEncounterreason);
        }
        if (_cursor.isNull(_cursorIndexOfStartnotes)) {
          _item.startnotes = null;
        } else {
          _item.startnotes = _cursor.getString(_cursorIndexOfStartnotes);
        }
        if (_cursor.isNull(_cursorIndexOfEndnotes)) {
          _item.endnotes = null;
        } else {
          _item.endnotes = _cursor.getString(_cursorIndexOfEndnotes);
        }
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfLocationinfo1)) {
          _item.locationinfo1 = null;
        } else {
          _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        }
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_12);
        if (_cursor.isNull(_cursorIndexOfLocationinfo2)) {
          _item.locationinfo2 = null;
        } else {
          _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        }
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_13);
        if (_cursor.isNull(_cursorIndexOfLocationinfo3)) {
          _item.locationinfo3 = null;
        } else {
          _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        }
        if (_cursor.isNull(_cursorIndexOfReferredbyname)) {
          _item.referredbyname = null;
        } else {
          _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        }
        if (_cursor.isNull(_cursorIndexOfBroughtbyname)) {
          _item.broughtbyname = null;
        } else {
          _item.broughtbyname = _cursor.getString(_cursorIndexOfBroughtbyname);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same page as pageForPatient but with active encounters kept in. Its total is
  // countForPatientIncludeActive.
  @Override
  public List<PatientEncounterEntity> pageForPatientIncludeActive(final Uri medicalBusinessUri,
      final Uri patientUri, final int offset, final int maxCount) {
    final String _sql = "select e.* from patientencounters e join patientaccounts a on a.uri = e.patientaccount_uri where a.medicalbusiness_uri = ? and a.patient_uri = ? order by e.starttime desc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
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
    _statement.bindLong(_argIndex, maxCount);
    _argIndex = 4;
    // Slots 3 and 4 again take maxCount then offset, matching the order of LIMIT and OFFSET in the
    // SQL string.
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalmedicalparticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfAppointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "appointment_uri");
      final int _cursorIndexOfEncountertypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfPreviousencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "previousencounter_uri");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfEncounterreason = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterreason");
      final int _cursorIndexOfStartnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "startnotes");
      final int _cursorIndexOfEndnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "endnotes");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfBroughtbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "broughtbyname");
      final List<PatientEncounterEntity> _result = new ArrayList<PatientEncounterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientEncounterEntity _item;
        _item = new PatientEncounterEntity();
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_2);
        if (_cursor.isNull(_cursorIndexOfClientUuid)) {
          _item.client_uuid = null;
        } else {
          _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        }
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPrincipalmedicalparticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfAppointmentUri);
        _item.appointment_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEncountertypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPreviousencounterUri);
        _item.previousencounter_uri = Converters.uriFromString(_tmp_8);
        final Long _tmp_9;
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getLong(_cursorIndexOfStarttime);
        }
        _item.starttime = Converters.dateFromTimestamp(_tmp_9);
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _item.endtime = Converters.dateFromTimestamp(_tmp_10);
        if (_cursor.isNull(_cursorIndexOfDepartment)) {
          _item.department = null;
        } else {
          _item.department = _cursor.getString(_cursorIndexOfDepartment);
        }
        if (_cursor.isNull(_cursorIndexOfEncounterreason)) {
          _item.encounterreason = null;
        } else {
          _item.encounterreason = _cursor.getString(_cursorIndexOfEncounterreason);
        }
        if (_cursor.isNull(_cursorIndexOfStartnotes)) {
          _item.startnotes = null;
        } else {
          _item.startnotes = _cursor.getString(_cursorIndexOfStartnotes);
        }
        if (_cursor.isNull(_cursorIndexOfEndnotes)) {
          _item.endnotes = null;
        } else {
          _item.endnotes = _cursor.getString(_cursorIndexOfEndnotes);
        }
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfLocationinfo1)) {
          _item.locationinfo1 = null;
        } else {
          _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        }
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_12);
        if (_cursor.isNull(_cursorIndexOfLocationinfo2)) {
          _item.locationinfo2 = null;
        } else {
          _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        }
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_13);
        if (_cursor.isNull(_cursorIndexOfLocationinfo3)) {
          _item.locationinfo3 = null;
        } else {
          _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        }
        if (_cursor.isNull(_cursorIndexOfReferredbyname)) {
          _item.referredbyname = null;
        } else {
          _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        }
        if (_cursor.isNull(_cursorIndexOfBroughtbyname)) {
          _item.broughtbyname = null;
        } else {
          _item.broughtbyname = _cursor.getString(_cursorIndexOfBroughtbyname);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts the business's encounters whose starttime lies within the two bounds. This is the total
  // behind pageForStartTimeBetweenOrderByStartTime.
  @Override
  public Integer countForStartTimeBetween(final Uri medicalBusinessUri, final Date startTime,
      final Date endTime) {
    // BETWEEN includes both ends. Example: bounds 100 and 200 count start times 100, 150 and 200
    // but not 201. Bounds given in reverse order, or a null bound (which binds NULL), match
    // nothing and give 0. Rows with a NULL starttime are never counted.
    final String _sql = "select count(*) from patientencounters where medicalbusiness_uri = ? and starttime between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    // Both bounds go through the same converter used when storing starttime, so the comparison is
    // made on values of the same kind.
    _tmp_1 = Converters.dateToTimestamp(startTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2;
    _tmp_2 = Converters.dateToTimestamp(endTime);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_3;
        if (_cursor.isNull(0)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(0);
        }
        _result = _tmp_3;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of the business's encounters that started within the inclusive bounds, oldest
  // first. The filter is the same as in countForStartTimeBetween.
  @Override
  public List<PatientEncounterEntity> pageForStartTimeBetweenOrderByStartTime(
      final Uri medicalBusinessUri, final Date startTime, final Date endTime, final int offset,
      final int maxCount) {
    // Unlike the account and patient pages, this query sorts ascending. LIMIT takes slot 4 and
    // OFFSET slot 5, after the business uri and the two bounds.
    final String _sql = "select * from patientencounters where medicalbusiness_uri = ? and starttime between ? and ? order by starttime limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = Converters.dateToTimestamp(startTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2;
    _tmp_2 = Converters.dateToTimestamp(endTime);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    // maxCount binds before offset because LIMIT appears before OFFSET in the SQL. Example: offset
    // 50 with maxCount 50 returns the 51st through 100th rows in start-time order.
    _statement.bindLong(_argIndex, maxCount);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalmedicalparticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientaccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfAppointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "appointment_uri");
      final int _cursorIndexOfEncountertypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfPreviousencounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "previousencounter_uri");
      final int _cursorIndexOfStarttime = CursorUtil.getColumnIndexOrThrow(_cursor, "starttime");
      final int _cursorIndexOfEndtime = CursorUtil.getColumnIndexOrThrow(_cursor, "endtime");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfEncounterreason = CursorUtil.getColumnIndexOrThrow(_cursor, "encounterreason");
      final int _cursorIndexOfStartnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "startnotes");
      final int _cursorIndexOfEndnotes = CursorUtil.getColumnIndexOrThrow(_cursor, "endnotes");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfBroughtbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "broughtbyname");
      // Each row is read into a fresh entity with the same conversion rules as the other queries:
      // converter for uris and dates, isNull tests for text and timestamps.
      final List<PatientEncounterEntity> _result = new ArrayList<PatientEncounterEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientEncounterEntity _item;
        _item = new PatientEncounterEntity();
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_3);
        if (_cursor.isNull(_cursorIndexOfClientUuid)) {
          _item.client_uuid = null;
        } else {
          _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        }
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPrincipalmedicalparticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfPatientaccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfAppointmentUri);
        _item.appointment_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfEncountertypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfPreviousencounterUri);
        _item.previousencounter_uri = Converters.uriFromString(_tmp_9);
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfStarttime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfStarttime);
        }
        _item.starttime = Converters.dateFromTimestamp(_tmp_10);
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfEndtime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfEndtime);
        }
        _item.endtime = Converters.dateFromTimestamp(_tmp_11);
        if (_cursor.isNull(_cursorIndexOfDepartment)) {
          _item.department = null;
        } else {
          _item.department = _cursor.getString(_cursorIndexOfDepartment);
        }
        if (_cursor.isNull(_cursorIndexOfEncounterreason)) {
          _item.encounterreason = null;
        } else {
          _item.encounterreason = _cursor.getString(_cursorIndexOfEncounterreason);
        }
        if (_cursor.isNull(_cursorIndexOfStartnotes)) {
          _item.startnotes = null;
        } else {
          _item.startnotes = _cursor.getString(_cursorIndexOfStartnotes);
        }
        if (_cursor.isNull(_cursorIndexOfEndnotes)) {
          _item.endnotes = null;
        } else {
          _item.endnotes = _cursor.getString(_cursorIndexOfEndnotes);
        }
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_12);
        if (_cursor.isNull(_cursorIndexOfLocationinfo1)) {
          _item.locationinfo1 = null;
        } else {
          _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        }
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_13);
        if (_cursor.isNull(_cursorIndexOfLocationinfo2)) {
          _item.locationinfo2 = null;
        } else {
          _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        }
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_14);
        if (_cursor.isNull(_cursorIndexOfLocationinfo3)) {
          _item.locationinfo3 = null;
        } else {
          _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        }
        if (_cursor.isNull(_cursorIndexOfReferredbyname)) {
          _item.referredbyname = null;
        } else {
          _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        }
        if (_cursor.isNull(_cursorIndexOfBroughtbyname)) {
          _item.broughtbyname = null;
        } else {
          _item.broughtbyname = _cursor.getString(_cursorIndexOfBroughtbyname);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Tells whether any account names this encounter as its active one. It reads patientaccounts
  // only through the join and returns no account details.
  @Override
  public boolean isActive(final Uri patientEncounterUri) {
    // count(e.uri) = 1 gives 1 only when exactly one account points at this encounter. No account,
    // or two accounts naming the same encounter, both give false. A null uri binds NULL and also
    // gives false.
    final String _sql = "select count(e.uri) = 1 from patientencounters e join patientaccounts a on a.activeencounter_uri = e.uri where e.uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(patientEncounterUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(0);
        // The comparison yields the integer 1 or 0, and only a nonzero value becomes true.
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
