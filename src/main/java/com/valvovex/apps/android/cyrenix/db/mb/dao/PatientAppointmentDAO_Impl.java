/*
 * Stores and reads PatientAppointmentEntity rows in the patientappointments table of a Room
 * database. Uri, Date, BigDecimal and unit-code fields are turned into SQLite text and integers
 * through Converters, and turned back the same way. The constructor builds one insert adapter, one
 * delete adapter, one full-row update adapter and ten reusable single-purpose UPDATE statements.
 * Each write acquires and binds one of these, runs it inside a transaction, and releases it in a
 * finally block. Each read binds its arguments into a pooled RoomSQLiteQuery, copies every cursor
 * row field by field into a new entity, and always closes the cursor and releases the query. The
 * two upsert overloads add only a transaction around the base class's own upsert logic.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PatientAppointmentEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Concrete DAO whose public methods, apart from the constructor, all override
 * PatientAppointmentDAO. One instance keeps its adapters and shared statements for as long as it
 * lives, so every call on that instance reuses the same compiled statements rather than compiling
 * SQL afresh.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PatientAppointmentDAO_Impl extends PatientAppointmentDAO {
  // The database that every adapter, shared statement and query in this class runs against. Each
  // write is framed by its beginTransaction, setTransactionSuccessful and endTransaction calls. If
  // an exception is thrown before the success mark, endTransaction rolls the write back.
  private final RoomDatabase __db;

  // Holds the 27-column INSERT and the code that binds an entity into it. Only insert uses it, and
  // reads back the new rowid from it.
  private final EntityInsertionAdapter<PatientAppointmentEntity> __insertionAdapterOfPatientAppointmentEntity;

  // Deletes by primary key alone. Only the entity's uri is bound, so every other field of the
  // entity passed to delete is ignored when choosing the row.
  private final EntityDeletionOrUpdateAdapter<PatientAppointmentEntity> __deletionAdapterOfPatientAppointmentEntity;

  // Rewrites all 27 columns of the row whose uri equals the entity's uri. Only update uses it, and
  // returns the number of rows the statement changed.
  private final EntityDeletionOrUpdateAdapter<PatientAppointmentEntity> __updateAdapterOfPatientAppointmentEntity;

  // Reusable statement behind updateEncounterUri. It sets patientencounter_uri on the single row
  // that the second parameter selects by uri.
  private final SharedSQLiteStatement __preparedStmtOfUpdateEncounterUri;

  // Reusable statement behind updateRescheduledFromAppointmentUri. It overwrites the backward
  // reschedule link on one row, whatever value the link held before.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRescheduledFromAppointmentUri;

  // Reusable statement behind updateRescheduledToAppointmentUri. It overwrites the forward
  // reschedule link on one row, whatever value the link held before.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRescheduledToAppointmentUri;

  // Reusable statement behind updateScheduledEncounterUri. It replaces scheduledencounter_uri on
  // one row without comparing against the old value.
  private final SharedSQLiteStatement __preparedStmtOfUpdateScheduledEncounterUri;

  // Reusable statement behind updateStatusUriAndScheduledEncounterUri. Both columns change in a
  // single UPDATE, so no reader can see one changed without the other.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusUriAndScheduledEncounterUri;

  // Reusable statement behind updateStatusUriAndCancellationReasonAndRescheduledToAppointmentUri.
  // It writes three columns of one row in a single UPDATE.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusUriAndCancellationReasonAndRescheduledToAppointmentUri;

  // Reusable compare-and-clear statement. It sets scheduledencounter_uri to NULL only while the
  // column still holds the value the caller expects.
  private final SharedSQLiteStatement __preparedStmtOfClearScheduledEncounterUriIfEqualTo;

  // Reusable compare-and-clear statement for rescheduledfromappointment_uri. It has the same
  // matching rule as the scheduled encounter variant above.
  private final SharedSQLiteStatement __preparedStmtOfClearRescheduledFromUriIfEqualTo;

  // Reusable compare-and-clear statement for rescheduledtoappointment_uri. It nulls the forward
  // link only when that link equals the expected value.
  private final SharedSQLiteStatement __preparedStmtOfClearRescheduledToUriIfEqualTo;

  // Reusable statement behind updateUri. It is the only statement here that changes the primary
  // key of an existing row.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUri;

  // Builds every adapter and shared statement up front but executes no SQL. Each createQuery
  // override only returns text, which Room compiles when a statement is first acquired.
  public PatientAppointmentDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter pairs the SQL text with a bind routine. Room calls bind on a compiled
    // statement for each entity before executing it.
    this.__insertionAdapterOfPatientAppointmentEntity = new EntityInsertionAdapter<PatientAppointmentEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a second row with an existing uri, abort
        // the statement and throw. Insert therefore never replaces an existing row. The 27
        // placeholders match the column list one for one, and match bind indexes 1 to 27 below in
        // the same order.
        return "INSERT OR ABORT INTO `patientappointments` (`uri`,`client_uuid`,`medicalbusiness_uri`,`principalmedicalparticipant_uri`,`patientaccount_uri`,`patientencounter_uri`,`scheduledencounter_uri`,`encountertype_uri`,`method`,`source`,`scheduledtime`,`duration`,`durationuomcode`,`status_uri`,`department`,`referredbyname`,`location1_uri`,`locationinfo1`,`location2_uri`,`locationinfo2`,`location3_uri`,`locationinfo3`,`scheduledreason`,`canceledreason`,`notes`,`rescheduledfromappointment_uri`,`rescheduledtoappointment_uri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PatientAppointmentEntity value) {
        // The key is stored as Uri text. Every lookup below converts its Uri argument through the
        // same uriToString, so a stored value and a search value compare equal as plain strings.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        // client_uuid is already a String and needs no converter. A null is stored as SQL NULL,
        // which fetchUriForClientUUID can never match, because = NULL is never true.
        if (value.client_uuid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.client_uuid);
        }
        final String _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2 = Converters.uriToString(value.principalmedicalparticipant_uri);
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        final String _tmp_3 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_3 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_3);
        }
        final String _tmp_4 = Converters.uriToString(value.patientencounter_uri);
        if (_tmp_4 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_4);
        }
        final String _tmp_5 = Converters.uriToString(value.scheduledencounter_uri);
        if (_tmp_5 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_5);
        }
        final String _tmp_6 = Converters.uriToString(value.encountertype_uri);
        if (_tmp_6 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_6);
        }
        if (value.method == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.method);
        }
        if (value.source == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.source);
        }
        // Dates go in as the integer dateToTimestamp returns. This is what lets the between and
        // order by clauses in the queries below compare appointment times numerically.
        final Long _tmp_7 = Converters.dateToTimestamp(value.scheduledtime);
        if (_tmp_7 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_7);
        }
        // Duration is stored as text rather than as a floating value. Reading it back goes through
        // bigDecimalFromString, so the two converters must stay exact inverses for a round trip to
        // return the same number.
        final String _tmp_8 = Converters.bigDecimalToString(value.duration);
        if (_tmp_8 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_8);
        }
        // The duration unit code is kept as text through unitCodeToString. The read path uses
        // unitCodeFromString, so the two conversions must agree on the text form.
        final String _tmp_9 = Converters.unitCodeToString(value.durationuomcode);
        if (_tmp_9 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_9);
        }
        // Several queries below filter on status_uri against a fixed EventScheduled string
        // literal. A row is counted as scheduled only if the text produced here matches that
        // literal character for character.
        final String _tmp_10 = Converters.uriToString(value.status_uri);
        if (_tmp_10 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_10);
        }
        if (value.department == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.department);
        }
        if (value.referredbyname == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.referredbyname);
        }
        // The three location slots are independent pairs, each a Uri plus a free-text info column.
        // Any slot can be NULL without affecting the others.
        final String _tmp_11 = Converters.uriToString(value.location1_uri);
        if (_tmp_11 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_11);
        }
        if (value.locationinfo1 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.locationinfo1);
        }
        final String _tmp_12 = Converters.uriToString(value.location2_uri);
        if (_tmp_12 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_12);
        }
        if (value.locationinfo2 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.locationinfo2);
        }
        final String _tmp_13 = Converters.uriToString(value.location3_uri);
        if (_tmp_13 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_13);
        }
        if (value.locationinfo3 == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.locationinfo3);
        }
        if (value.scheduledreason == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.scheduledreason);
        }
        if (value.canceledreason == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.canceledreason);
        }
        if (value.notes == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.notes);
        }
        // The two reschedule links hold other appointments' uris in text form. The
        // clear...IfEqualTo methods compare against exactly this stored text.
        final String _tmp_14 = Converters.uriToString(value.rescheduledfromappointment_uri);
        if (_tmp_14 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_14);
        }
        final String _tmp_15 = Converters.uriToString(value.rescheduledtoappointment_uri);
        if (_tmp_15 == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, _tmp_15);
        }
      }
    };
    // The delete adapter binds only the key column. Room's handle runs it and reports the number
    // of rows removed.
    this.__deletionAdapterOfPatientAppointmentEntity = new EntityDeletionOrUpdateAdapter<PatientAppointmentEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on uri alone. An entity whose uri converts to null deletes nothing, because =
        // NULL never evaluates true in SQL.
        return "DELETE FROM `patientappointments` WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PatientAppointmentEntity value) {
        // Only the key is converted and bound. The rest of the entity may be stale or empty
        // without changing which row goes.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
      }
    };
    // The update adapter rewrites every column, so any field left null on the entity becomes NULL
    // in the row. It does not merge with the stored values.
    this.__updateAdapterOfPatientAppointmentEntity = new EntityDeletionOrUpdateAdapter<PatientAppointmentEntity>(__db) {
      @Override
      public String createQuery() {
        // uri appears twice, once in SET and once in WHERE. Both receive the same entity value, so
        // this adapter cannot move a row to a new key; updateUri does that. OR ABORT makes a
        // constraint conflict throw instead of skipping the row.
        return "UPDATE OR ABORT `patientappointments` SET `uri` = ?,`client_uuid` = ?,`medicalbusiness_uri` = ?,`principalmedicalparticipant_uri` = ?,`patientaccount_uri` = ?,`patientencounter_uri` = ?,`scheduledencounter_uri` = ?,`encountertype_uri` = ?,`method` = ?,`source` = ?,`scheduledtime` = ?,`duration` = ?,`durationuomcode` = ?,`status_uri` = ?,`department` = ?,`referredbyname` = ?,`location1_uri` = ?,`locationinfo1` = ?,`location2_uri` = ?,`locationinfo2` = ?,`location3_uri` = ?,`locationinfo3` = ?,`scheduledreason` = ?,`canceledreason` = ?,`notes` = ?,`rescheduledfromappointment_uri` = ?,`rescheduledtoappointment_uri` = ? WHERE `uri` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PatientAppointmentEntity value) {
        // Positions 1 to 27 follow the SET list in order, exactly as in the insert binder. Keep
        // the two binders in step when a column is added.
        final String _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, _tmp);
        }
        if (value.client_uuid == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.client_uuid);
        }
        final String _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
        if (_tmp_1 == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp_1);
        }
        final String _tmp_2 = Converters.uriToString(value.principalmedicalparticipant_uri);
        if (_tmp_2 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_2);
        }
        final String _tmp_3 = Converters.uriToString(value.patientaccount_uri);
        if (_tmp_3 == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp_3);
        }
        final String _tmp_4 = Converters.uriToString(value.patientencounter_uri);
        if (_tmp_4 == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmp_4);
        }
        final String _tmp_5 = Converters.uriToString(value.scheduledencounter_uri);
        if (_tmp_5 == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmp_5);
        }
        final String _tmp_6 = Converters.uriToString(value.encountertype_uri);
        if (_tmp_6 == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp_6);
        }
        if (value.method == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.method);
        }
        if (value.source == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.source);
        }
        // The timestamp is bound with bindLong, so it keeps the integer type the range queries
        // compare against.
        final Long _tmp_7 = Converters.dateToTimestamp(value.scheduledtime);
        if (_tmp_7 == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmp_7);
        }
        final String _tmp_8 = Converters.bigDecimalToString(value.duration);
        if (_tmp_8 == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, _tmp_8);
        }
        final String _tmp_9 = Converters.unitCodeToString(value.durationuomcode);
        if (_tmp_9 == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, _tmp_9);
        }
        final String _tmp_10 = Converters.uriToString(value.status_uri);
        if (_tmp_10 == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, _tmp_10);
        }
        if (value.department == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.department);
        }
        if (value.referredbyname == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.referredbyname);
        }
        final String _tmp_11 = Converters.uriToString(value.location1_uri);
        if (_tmp_11 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_11);
        }
        if (value.locationinfo1 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.locationinfo1);
        }
        final String _tmp_12 = Converters.uriToString(value.location2_uri);
        if (_tmp_12 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_12);
        }
        if (value.locationinfo2 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.locationinfo2);
        }
        final String _tmp_13 = Converters.uriToString(value.location3_uri);
        if (_tmp_13 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_13);
        }
        if (value.locationinfo3 == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.locationinfo3);
        }
        if (value.scheduledreason == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.scheduledreason);
        }
        if (value.canceledreason == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.canceledreason);
        }
        if (value.notes == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.notes);
        }
        final String _tmp_14 = Converters.uriToString(value.rescheduledfromappointment_uri);
        if (_tmp_14 == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, _tmp_14);
        }
        final String _tmp_15 = Converters.uriToString(value.rescheduledtoappointment_uri);
        if (_tmp_15 == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, _tmp_15);
        }
        // Position 28 is the WHERE key, bound again from value.uri. If no row has that uri, zero
        // rows change and no exception is raised.
        final String _tmp_16 = Converters.uriToString(value.uri);
        if (_tmp_16 == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, _tmp_16);
        }
      }
    };
    // Each shared statement below returns fixed SQL. Callers bind fresh parameters on every
    // acquire because a reused compiled statement may still carry the previous call's values.
    this.__preparedStmtOfUpdateEncounterUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new encounter value is parameter 1 and the target appointment's uri is parameter 2.
        // updateEncounterUri binds them in that order.
        final String _query = "update patientappointments set patientencounter_uri = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRescheduledFromAppointmentUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new backward link, which may be NULL to clear it. Parameter 2 selects
        // the row by uri.
        final String _query = "update patientappointments set rescheduledfromappointment_uri = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRescheduledToAppointmentUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new forward link and parameter 2 is the key of the row that receives
        // it.
        final String _query = "update patientappointments set rescheduledtoappointment_uri = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateScheduledEncounterUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Overwrites unconditionally. Compare with the clear variant further down, which adds a
        // test on the column's current value.
        final String _query = "update patientappointments set scheduledencounter_uri = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusUriAndScheduledEncounterUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two columns change in one statement, so status and scheduled encounter are updated
        // together on the same row. The row key is the third parameter.
        final String _query = "update patientappointments set status_uri = ?, scheduledencounter_uri = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusUriAndCancellationReasonAndRescheduledToAppointmentUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Three columns change at once. A null cancellation reason or reschedule target writes SQL
        // NULL into that column and removes whatever value was there.
        final String _query = "update patientappointments set status_uri = ?, canceledreason = ?, rescheduledtoappointment_uri = ? where uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearScheduledEncounterUriIfEqualTo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compare-and-clear: the row is changed only while its scheduledencounter_uri equals the
        // expected value. A caller holding an outdated value cannot erase a value that has since
        // been replaced. The row key is parameter 1 and the expected value is parameter 2.
        final String _query = "update patientappointments set scheduledencounter_uri = null where uri = ? and scheduledencounter_uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearRescheduledFromUriIfEqualTo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same compare-and-clear rule applied to the backward reschedule link. Parameter 1
        // selects the row and parameter 2 is the value that must currently be stored.
        final String _query = "update patientappointments set rescheduledfromappointment_uri = null where uri = ? and rescheduledfromappointment_uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearRescheduledToUriIfEqualTo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same compare-and-clear rule applied to the forward reschedule link. A row whose link
        // is already NULL never matches, so the call reports 0.
        final String _query = "update patientappointments set rescheduledtoappointment_uri = null where uri = ? and rescheduledtoappointment_uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rewrites the primary key itself together with client_uuid. The old key is the last
        // parameter, so the WHERE clause still finds the row under its current uri.
        final String _query = "update patientappointments set uri = ?, client_uuid = ? where uri = ?";
        return _query;
      }
    };
  }

  // Returns the SQLite rowid that insertAndReturnId reports for the new row. If binding or the OR
  // ABORT conflict throws, setTransactionSuccessful is skipped and endTransaction rolls back, so
  // no partial row remains.
  @Override
  public long insert(final PatientAppointmentEntity appointmentEntity) {
    // Room's guard that throws if this blocking call is made while a coroutine-based suspending
    // transaction is active on this database. Such blocking calls are not allowed inside it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPatientAppointmentEntity.insertAndReturnId(appointmentEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs whether or not the insert succeeded. Without the success mark it rolls back. When
      // this call is nested inside an outer transaction, Android marks that outer transaction
      // failed as well.
      __db.endTransaction();
    }
  }

  // Removes the row whose uri equals the entity's uri. The deleted-row count from handle is
  // dropped, so callers cannot tell from this method whether a row existed.
  @Override
  public void delete(final PatientAppointmentEntity appointmentEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle acquires the adapter's statement, binds the key, executes it and releases the
      // statement. No acquire or release is needed here.
      __deletionAdapterOfPatientAppointmentEntity.handle(appointmentEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows rewritten. This is 1 when a row with the entity's uri exists and 0
  // when none does, and it cannot exceed 1 because uri is the primary key.
  @Override
  public int update(final PatientAppointmentEntity appointmentEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfPatientAppointmentEntity.handle(appointmentEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the base class's upsert in one transaction, so every write it makes on this database
  // commits together or not at all. Any DAO write it calls begins its own transaction, which
  // Android nests inside this one.
  @Override
  public void upsert(final PatientAppointmentEntity appointmentEntity) {
    __db.beginTransaction();
    try {
      // If this call throws, setTransactionSuccessful is skipped and the whole upsert is rolled
      // back by the finally block.
      super.upsert(appointmentEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list shares one transaction. If the third of five entities throws, the writes
  // already made for the first two roll back too, and nothing from the call is kept. A single
  // commit for the batch also avoids one commit per element.
  @Override
  public void upsert(final List<? extends PatientAppointmentEntity> appointmentEntities) {
    __db.beginTransaction();
    try {
      super.upsert(appointmentEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets patientencounter_uri on the row keyed by appointmentUri, and a null patientEncounterUri
  // clears the column. The changed-row count is discarded, so an unknown appointment goes
  // unnoticed.
  @Override
  public void updateEncounterUri(final Uri patientEncounterUri, final Uri appointmentUri) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a new one if another caller holds it. It
    // must be paired with the release in the finally block; otherwise the shared slot stays marked
    // busy and every later call compiles a fresh statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEncounterUri.acquire();
    int _argIndex = 1;
    // Binding happens before the transaction begins. Only the execute step runs inside it, which
    // keeps the transaction as short as the single UPDATE.
    final String _tmp = Converters.uriToString(patientEncounterUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    // The argument index is reassigned rather than incremented so each value lands at the
    // placeholder the SQL text fixes for it.
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(appointmentUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows changed. This void method ignores that number.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so the statement is not handed to another caller while
      // this transaction is still open. It is in the finally block so a failed update still frees
      // it.
      __preparedStmtOfUpdateEncounterUri.release(_stmt);
    }
  }

  // Overwrites the backward reschedule link unconditionally. clearRescheduledFromUriIfEqualTo
  // instead clears the link only when it holds a matching value.
  @Override
  public void updateRescheduledFromAppointmentUri(final Uri rescheduledFromAppointmentUri,
      final Uri appointmentUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRescheduledFromAppointmentUri.acquire();
    int _argIndex = 1;
    // A null argument stores SQL NULL, so this method can also clear the link unconditionally.
    final String _tmp = Converters.uriToString(rescheduledFromAppointmentUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The appointment key is placeholder 2, matching the WHERE uri = ? at the end of the SQL.
    final String _tmp_1 = Converters.uriToString(appointmentUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // The changed-row count is dropped here too. An appointmentUri with no row is a silent
      // no-op.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRescheduledFromAppointmentUri.release(_stmt);
    }
  }

  // Overwrites the forward reschedule link of one appointment. It has the same binding order and
  // transaction pattern as the backward variant.
  @Override
  public void updateRescheduledToAppointmentUri(final Uri rescheduledToAppointmentUri,
      final Uri appointmentUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRescheduledToAppointmentUri.acquire();
    int _argIndex = 1;
    // The new forward target is converted with the same uriToString used on insert, so a later
    // compare-and-clear matches the stored text.
    final String _tmp = Converters.uriToString(rescheduledToAppointmentUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(appointmentUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // No row count is returned, so callers needing confirmation must read the row back, for
      // example with fetchForUri.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRescheduledToAppointmentUri.release(_stmt);
    }
  }

  // Replaces scheduledencounter_uri without checking the current value. Use
  // clearScheduledEncounterUriIfEqualTo when the change must depend on what is stored.
  @Override
  public void updateScheduledEncounterUri(final Uri scheduledEncounterUri,
      final Uri appointmentUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateScheduledEncounterUri.acquire();
    int _argIndex = 1;
    // A null scheduledEncounterUri writes NULL, which is equivalent to clearing the field
    // unconditionally.
    final String _tmp = Converters.uriToString(scheduledEncounterUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(appointmentUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // Like the other void writers, this ignores the count from executeUpdateDelete.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateScheduledEncounterUri.release(_stmt);
    }
  }

  // The row key here is named meetingUri and is bound last because it fills the WHERE placeholder.
  // Returns the changed-row count, which is 0 when no row has that uri.
  @Override
  public int updateStatusUriAndScheduledEncounterUri(final Uri statusUri,
      final Uri scheduledEncounterUri, final Uri meetingUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusUriAndScheduledEncounterUri.acquire();
    int _argIndex = 1;
    // statusUri is stored as text. To be found later by the status-filtered queries, it must
    // convert to exactly their EventScheduled literal.
    final String _tmp = Converters.uriToString(statusUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // scheduledEncounterUri may be null, which stores NULL in the same UPDATE that sets the
    // status.
    final String _tmp_1 = Converters.uriToString(scheduledEncounterUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final String _tmp_2 = Converters.uriToString(meetingUri);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_2);
    }
    __db.beginTransaction();
    try {
      // The count is returned to the caller, letting it detect an unknown meetingUri by a result
      // of 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatusUriAndScheduledEncounterUri.release(_stmt);
    }
  }

  // Writes status, cancellation reason and forward reschedule link of one row in a single
  // statement. Returns 1 when meetingUri names an existing row and 0 otherwise.
  @Override
  public int updateStatusUriAndCancellationReasonAndRescheduledToAppointmentUri(
      final Uri statusUri, final String cancellationReason,
      final Uri rescheduledToAppointmentUri, final Uri meetingUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusUriAndCancellationReasonAndRescheduledToAppointmentUri.acquire();
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(statusUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // cancellationReason is a plain String and is bound without a converter. A null clears
    // canceledreason.
    if (cancellationReason == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cancellationReason);
    }
    _argIndex = 3;
    // The forward link may be null, for example when the status change does not point to a
    // replacement appointment. NULL is then stored.
    final String _tmp_1 = Converters.uriToString(rescheduledToAppointmentUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 4;
    // The key is placeholder 4 because the three SET values come first in the SQL text.
    final String _tmp_2 = Converters.uriToString(meetingUri);
    if (_tmp_2 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_2);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStatusUriAndCancellationReasonAndRescheduledToAppointmentUri.release(_stmt);
    }
  }

  // Compare-and-clear with a result. For example, row X holds scheduledencounter_uri E1. Calling
  // with (E1, X) sets the column to NULL and returns 1; calling with (E2, X) leaves E1 and returns
  // 0. A null expected value always returns 0, even when the column is already NULL, because =
  // NULL never matches.
  @Override
  public int clearScheduledEncounterUriIfEqualTo(final Uri scheduledEncounterUri,
      final Uri appointmentUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearScheduledEncounterUriIfEqualTo.acquire();
    int _argIndex = 1;
    // The arguments are swapped relative to the signature: the second argument, appointmentUri,
    // fills placeholder 1 for the WHERE uri test, and the first argument fills placeholder 2.
    final String _tmp = Converters.uriToString(appointmentUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The expected value is converted the same way it was stored, so the equality test compares
    // identical text forms.
    final String _tmp_1 = Converters.uriToString(scheduledEncounterUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // The count tells the caller whether the clear happened: 1 when both the key and the current
      // value matched, 0 otherwise.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearScheduledEncounterUriIfEqualTo.release(_stmt);
    }
  }

  // Clears the backward reschedule link only if it still equals rescheduledFromAppointmentUri.
  // Returns 1 when cleared and 0 when the row is missing or holds another value or NULL.
  @Override
  public int clearRescheduledFromUriIfEqualTo(final Uri rescheduledFromAppointmentUri,
      final Uri appointmentUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRescheduledFromUriIfEqualTo.acquire();
    int _argIndex = 1;
    // As in the scheduled-encounter variant, the appointment key goes to placeholder 1 even though
    // it is the second parameter of the method.
    final String _tmp = Converters.uriToString(appointmentUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(rescheduledFromAppointmentUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // Returning the count lets the caller tell a cleared link from one that another writer
      // already changed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRescheduledFromUriIfEqualTo.release(_stmt);
    }
  }

  // Clears the forward reschedule link only if it still equals rescheduledToAppointmentUri.
  // Example: row X links to Y; calling with (Y, X) returns 1 and nulls the link; calling again
  // returns 0 because the link is now NULL.
  @Override
  public int clearRescheduledToUriIfEqualTo(final Uri rescheduledToAppointmentUri,
      final Uri appointmentUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearRescheduledToUriIfEqualTo.acquire();
    int _argIndex = 1;
    // The appointment key is placeholder 1 and the expected link value is placeholder 2, the
    // reverse of the parameter order.
    final String _tmp = Converters.uriToString(appointmentUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(rescheduledToAppointmentUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // The count is 0 or 1, since the key is unique and at most one row can match.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearRescheduledToUriIfEqualTo.release(_stmt);
    }
  }

  // Moves a row to a new primary key and sets its client_uuid in one UPDATE. Returns 1 if
  // appointmentUri existed and 0 otherwise. Only this table's row changes; other rows whose
  // reschedule links hold the old uri keep it unless they are updated separately.
  @Override
  public int updateUri(final Uri newAppointmentUri, final String clientUuid,
      final Uri appointmentUri) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUri.acquire();
    int _argIndex = 1;
    // The new key is placeholder 1. If it converts to null, SQL NULL is written as the row's uri.
    final String _tmp = Converters.uriToString(newAppointmentUri);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // clientUuid replaces the stored value outright, and a null clears it.
    if (clientUuid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clientUuid);
    }
    _argIndex = 3;
    // The current key is bound last, for the WHERE clause that finds the row before its key is
    // rewritten.
    final String _tmp_1 = Converters.uriToString(appointmentUri);
    if (_tmp_1 == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp_1);
    }
    __db.beginTransaction();
    try {
      // The count is returned so callers can confirm the row was found under its old uri.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUri.release(_stmt);
    }
  }

  // Answers whether exactly one row has the given uri. A null appointmentUri matches nothing and
  // gives false.
  @Override
  public boolean existsForUri(final Uri appointmentUri) {
    // count(uri) = 1 makes SQLite return a single row holding 1 or 0. Since uri is the primary
    // key, a count above 1 cannot occur, so this reduces to "row exists".
    final String _sql = "select count(uri) = 1 from patientappointments where uri = ?";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. The release in
    // the finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(appointmentUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // The suspending-transaction guard runs after binding but before the query touches the
    // database.
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than an in-memory copy, and null means no cancellation
    // signal. The cursor must be closed, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // An aggregate with no GROUP BY always produces exactly one row. The 0 or 1 in column 0
      // becomes the boolean by testing != 0.
      if (_cursor.moveToFirst()) {
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(0);
        _result = _tmp_1 != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, whether the read
      // succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the full entity for one uri, or returns null when no row has it. Every column is copied,
  // so the returned object is a complete snapshot of the stored row.
  @Override
  public PatientAppointmentEntity fetchForUri(final Uri appointmentUri) {
    // select * leaves column order to the table definition. The indices below are therefore looked
    // up by name rather than assumed.
    final String _sql = "select * from patientappointments where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(appointmentUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if a named column is absent. A
      // mismatch between these names and the table fails loudly instead of reading the wrong
      // column.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      final PatientAppointmentEntity _result;
      // At most one row can match the primary key, so only the first row is read.
      if (_cursor.moveToFirst()) {
        _result = new PatientAppointmentEntity();
        final String _tmp_1;
        // Cursor.getString returns null for a NULL column; the converter then receives that null.
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _result.uri = Converters.uriFromString(_tmp_1);
        _result.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _result.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _result.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _result.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _result.patientencounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _result.scheduledencounter_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _result.encountertype_uri = Converters.uriFromString(_tmp_7);
        _result.method = _cursor.getString(_cursorIndexOfMethod);
        _result.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_8;
        // getLong cannot return null, so a NULL scheduledtime must be detected with isNull first.
        // Otherwise it would be read as a number and turned into a real Date.
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _result.scheduledtime = Converters.dateFromTimestamp(_tmp_8);
        // duration and the unit code are converted straight from their text without an
        // intermediate variable. This is the inverse of the bind step in the insert adapter.
        _result.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _result.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfStatusUri);
        _result.status_uri = Converters.uriFromString(_tmp_9);
        _result.department = _cursor.getString(_cursorIndexOfDepartment);
        _result.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _result.location1_uri = Converters.uriFromString(_tmp_10);
        _result.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _result.location2_uri = Converters.uriFromString(_tmp_11);
        _result.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _result.location3_uri = Converters.uriFromString(_tmp_12);
        _result.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _result.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _result.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _result.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _result.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _result.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_14);
      } else {
        // No matching row means a null result rather than an exception, so callers must
        // null-check.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the uri of a row with the given client_uuid, or null if none matches. If several rows
  // shared that client_uuid, only the first the cursor yields is returned, and with no ORDER BY
  // which one comes first is not fixed.
  @Override
  public Uri fetchUriForClientUUID(final String client_uuid) {
    final String _sql = "select uri from patientappointments where client_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null client_uuid is bound as NULL and can never match, so the result is null.
    if (client_uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, client_uuid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      if (_cursor.moveToFirst()) {
        final String _tmp;
        // Column 0 is the only selected column, so no name lookup is needed here.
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

  // Loads every row whose uri appears in the list. The SQL text depends on the list size, so it is
  // assembled here instead of being a fixed string.
  @Override
  public List<PatientAppointmentEntity> fetchForUris(final List<Uri> appointmentUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For three Uris the finished text is select * from patientappointments where uri in (?,?,?).
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from patientappointments where uri in (");
    final int _inputSize = appointmentUris.size();
    // appendPlaceholders writes one comma-separated ? per list element, keeping the placeholder
    // count equal to the number of values bound below.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per element. The query object must be acquired with this exact count, or
    // some placeholders would stay unbound.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Values are bound in list order starting at index 1. A duplicated Uri gets its own
    // placeholder, but a matching row is returned only once, since IN tests each row a single
    // time.
    for (Uri _item : appointmentUris) {
      final String _tmp = Converters.uriToString(_item);
      // A null element binds NULL, which matches no row in an IN list.
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex ++;
    }
    // There is no ORDER BY, so the result order need not follow the input list. Callers that need
    // a mapping should key the results by uri.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      // The list is sized from the cursor's row count to avoid resizing while rows are added.
      final List<PatientAppointmentEntity> _result = new ArrayList<PatientAppointmentEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row, including the
      // first, exactly once.
      while(_cursor.moveToNext()) {
        final PatientAppointmentEntity _item_1;
        _item_1 = new PatientAppointmentEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _item_1.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _item_1.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _item_1.patientencounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _item_1.scheduledencounter_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _item_1.encountertype_uri = Converters.uriFromString(_tmp_7);
        _item_1.method = _cursor.getString(_cursorIndexOfMethod);
        _item_1.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_8;
        // The isNull check keeps a NULL scheduledtime as a null Date for each listed entity, as in
        // fetchForUri.
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _item_1.scheduledtime = Converters.dateFromTimestamp(_tmp_8);
        _item_1.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _item_1.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfStatusUri);
        _item_1.status_uri = Converters.uriFromString(_tmp_9);
        _item_1.department = _cursor.getString(_cursorIndexOfDepartment);
        _item_1.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item_1.location1_uri = Converters.uriFromString(_tmp_10);
        _item_1.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item_1.location2_uri = Converters.uriFromString(_tmp_11);
        _item_1.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item_1.location3_uri = Converters.uriFromString(_tmp_12);
        _item_1.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _item_1.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _item_1.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _item_1.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _item_1.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _item_1.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_14);
        // Each row yields a fresh entity, so entities in the list never share mutable state.
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every appointment of one patient account, earliest scheduledtime first. An empty list,
  // not null, means the account has none.
  @Override
  public List<PatientAppointmentEntity> fetchForPatientAccount(final Uri uri) {
    // In SQLite an ascending sort puts NULL values first, so appointments without a scheduledtime
    // come before all timed ones.
    final String _sql = "select * from patientappointments where patientaccount_uri = ? order by scheduledtime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null account Uri binds NULL, which matches nothing and yields an empty list.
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
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      // Rows are already sorted by the database, so they are appended in cursor order without
      // further sorting.
      final List<PatientAppointmentEntity> _result = new ArrayList<PatientAppointmentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAppointmentEntity _item;
        _item = new PatientAppointmentEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _item.patientencounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _item.scheduledencounter_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_7);
        _item.method = _cursor.getString(_cursorIndexOfMethod);
        _item.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _item.scheduledtime = Converters.dateFromTimestamp(_tmp_8);
        _item.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _item.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_9);
        _item.department = _cursor.getString(_cursorIndexOfDepartment);
        _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_10);
        _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_11);
        _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_12);
        _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _item.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _item.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _item.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _item.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _item.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_14);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Like fetchForPatientAccount, but keeps only rows whose status_uri text equals the fixed
  // EventScheduled literal in the SQL.
  @Override
  public List<PatientAppointmentEntity> fetchForPatientAccountWithScheduledStatus(
      final Uri patientAccountUri) {
    // The status test is an exact string comparison against a literal in the SQL. A status stored
    // with any difference in text, even in letter case, is left out. The literal is part of the
    // SQL, not a bound parameter, so it adds nothing to the argument count of 1.
    final String _sql = "select * from patientappointments where patientaccount_uri = ? and status_uri = 'http://schema.org/EventScheduled' order by scheduledtime asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only the account Uri is bound. The status value is fixed inside the SQL text.
    final String _tmp = Converters.uriToString(patientAccountUri);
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
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      // The result is ordered by scheduledtime and may be empty, never null.
      final List<PatientAppointmentEntity> _result = new ArrayList<PatientAppointmentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAppointmentEntity _item;
        _item = new PatientAppointmentEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _item.patientencounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _item.scheduledencounter_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_7);
        _item.method = _cursor.getString(_cursorIndexOfMethod);
        _item.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _item.scheduledtime = Converters.dateFromTimestamp(_tmp_8);
        _item.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _item.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_9);
        _item.department = _cursor.getString(_cursorIndexOfDepartment);
        _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_10);
        _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_11);
        _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_12);
        _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _item.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _item.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _item.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _item.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _item.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_14);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the appointments of several accounts in one query, grouped by account and then ordered
  // by time. For example, accounts A and B with times A:3, B:1, A:1 come back as A:1, A:3, B:1,
  // assuming A sorts before B as text.
  @Override
  public List<PatientAppointmentEntity> fetchForPatientAccountUris(
      final List<Uri> patientAccountUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    // The IN list is built the same way as in fetchForUris, with one placeholder per account Uri.
    _stringBuilder.append(" from patientappointments where patientaccount_uri in (");
    final int _inputSize = patientAccountUris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The ORDER BY follows the closing parenthesis of the IN list. Sorting by patientaccount_uri
    // first keeps each account's rows adjacent, which lets a caller split the list by account in a
    // single pass.
    _stringBuilder.append(") order by patientaccount_uri, scheduledtime");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size. No other parameters appear in this query.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Each account Uri is converted to text and bound in list order. Duplicate accounts do not
    // duplicate rows.
    for (Uri _item : patientAccountUris) {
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
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      // One entity per matching row, in the database's grouped-then-timed order.
      final List<PatientAppointmentEntity> _result = new ArrayList<PatientAppointmentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAppointmentEntity _item_1;
        _item_1 = new PatientAppointmentEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _item_1.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _item_1.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _item_1.patientencounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _item_1.scheduledencounter_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _item_1.encountertype_uri = Converters.uriFromString(_tmp_7);
        _item_1.method = _cursor.getString(_cursorIndexOfMethod);
        _item_1.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _item_1.scheduledtime = Converters.dateFromTimestamp(_tmp_8);
        _item_1.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _item_1.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfStatusUri);
        _item_1.status_uri = Converters.uriFromString(_tmp_9);
        _item_1.department = _cursor.getString(_cursorIndexOfDepartment);
        _item_1.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item_1.location1_uri = Converters.uriFromString(_tmp_10);
        _item_1.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item_1.location2_uri = Converters.uriFromString(_tmp_11);
        _item_1.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item_1.location3_uri = Converters.uriFromString(_tmp_12);
        _item_1.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _item_1.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _item_1.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _item_1.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _item_1.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _item_1.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_14);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same grouping and ordering as fetchForPatientAccountUris, limited to rows whose status text
  // equals the EventScheduled literal.
  @Override
  public List<PatientAppointmentEntity> fetchForPatientAccountUrisWithScheduledStatus(
      final List<Uri> patientAccountUris) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from patientappointments where patientaccount_uri in (");
    final int _inputSize = patientAccountUris.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The status test sits after the IN list, so the bound arguments are still only the account
    // Uris.
    _stringBuilder.append(") and status_uri = 'http://schema.org/EventScheduled' order by patientaccount_uri, scheduledtime");
    final String _sql = _stringBuilder.toString();
    // The argument count remains the list size because the status literal is not a parameter.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding is identical to the unfiltered variant, and a null element matches no account.
    for (Uri _item : patientAccountUris) {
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
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      // The list may be empty if none of the accounts has an appointment with the exact scheduled
      // status text.
      final List<PatientAppointmentEntity> _result = new ArrayList<PatientAppointmentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAppointmentEntity _item_1;
        _item_1 = new PatientAppointmentEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item_1.uri = Converters.uriFromString(_tmp_1);
        _item_1.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item_1.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _item_1.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _item_1.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _item_1.patientencounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _item_1.scheduledencounter_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _item_1.encountertype_uri = Converters.uriFromString(_tmp_7);
        _item_1.method = _cursor.getString(_cursorIndexOfMethod);
        _item_1.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _item_1.scheduledtime = Converters.dateFromTimestamp(_tmp_8);
        _item_1.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _item_1.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfStatusUri);
        _item_1.status_uri = Converters.uriFromString(_tmp_9);
        _item_1.department = _cursor.getString(_cursorIndexOfDepartment);
        _item_1.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item_1.location1_uri = Converters.uriFromString(_tmp_10);
        _item_1.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item_1.location2_uri = Converters.uriFromString(_tmp_11);
        _item_1.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item_1.location3_uri = Converters.uriFromString(_tmp_12);
        _item_1.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _item_1.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _item_1.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _item_1.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _item_1.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _item_1.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_14);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Counts a business's appointments whose scheduledtime lies in a closed range. BETWEEN includes
  // both ends: if the converted start and end are 100 and 200, rows at 100, 150 and 200 count and
  // a row at 201 does not.
  @Override
  public Integer countForScheduledTimeBetween(final Uri medicalBusinessUri,
      final Date startScheduledTime, final Date endScheduledTime) {
    // If either bound converts to null, the comparison with NULL is never true and the count is 0.
    // A start later than the end also gives 0.
    final String _sql = "select count(*) from patientappointments where medicalbusiness_uri = ? and scheduledtime between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // Both range ends are converted with the same dateToTimestamp used on insert, so they compare
    // in the same units as the stored times.
    final Long _tmp_1 = Converters.dateToTimestamp(startScheduledTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(endScheduledTime);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // count(*) always produces one row. Its value is 0 rather than NULL when nothing matches, so
      // callers normally receive a non-null Integer.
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

  // Same closed-range count as countForScheduledTimeBetween, restricted to rows whose status text
  // equals the EventScheduled literal.
  @Override
  public Integer countForScheduledTimeBetweenWithScheduledStatus(final Uri medicalBusinessUri,
      final Date startScheduledTime, final Date endScheduledTime) {
    // Three bound parameters: business, start and end. The status literal is fixed SQL text and
    // adds no parameter.
    final String _sql = "select count(*) from patientappointments where medicalbusiness_uri = ? and scheduledtime between ? and ? and status_uri = 'http://schema.org/EventScheduled'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The start bound goes to placeholder 2, right after the business Uri.
    final Long _tmp_1 = Converters.dateToTimestamp(startScheduledTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(endScheduledTime);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      // The single count row is read from column 0 and boxed into an Integer.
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

  // Counts a business's appointments for one principal participant within a closed time range. A
  // null participant Uri matches nothing and gives 0.
  @Override
  public Integer countForPrincipalParticipantAndScheduledTimeBetween(final Uri medicalBusinessUri,
      final Uri userMedicalParticipantUri, final Date startScheduledTime,
      final Date endScheduledTime) {
    // Four parameters in SQL order: business, participant, start and end. The binding below
    // follows that order exactly.
    final String _sql = "select count(*) from patientappointments where medicalbusiness_uri = ? and principalmedicalparticipant_uri = ? and scheduledtime between ? and ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The participant Uri fills placeholder 2 and must use the same text form as
    // principalmedicalparticipant_uri was stored with.
    final String _tmp_1 = Converters.uriToString(userMedicalParticipantUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(startScheduledTime);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    // The end bound is placeholder 4, and the range includes rows exactly at that time.
    final Long _tmp_3 = Converters.dateToTimestamp(endScheduledTime);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_4;
        if (_cursor.isNull(0)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(0);
        }
        _result = _tmp_4;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds the EventScheduled status filter to the per-participant count. A row must match business,
  // participant, time range and status text to be counted.
  @Override
  public Integer countForPrincipalParticipantAndScheduledTimeBetweenWithScheduledStatus(
      final Uri medicalBusinessUri, final Uri userMedicalParticipantUri,
      final Date startScheduledTime, final Date endScheduledTime) {
    // Still four bound parameters, since the status value is a literal inside the SQL.
    final String _sql = "select count(*) from patientappointments where medicalbusiness_uri = ? and principalmedicalparticipant_uri = ? and scheduledtime between ? and ? and status_uri = 'http://schema.org/EventScheduled'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(userMedicalParticipantUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(startScheduledTime);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    // The end bound is converted the same way as the start, so both compare against the stored
    // integers.
    final Long _tmp_3 = Converters.dateToTimestamp(endScheduledTime);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Integer _result;
      if(_cursor.moveToFirst()) {
        final Integer _tmp_4;
        if (_cursor.isNull(0)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(0);
        }
        _result = _tmp_4;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one page of a business's appointments in a closed time range, ordered by
  // scheduledtime. With offset 20 and limit 10 it returns the 21st to 30th matching rows. Rows
  // sharing a scheduledtime have no defined order among themselves.
  @Override
  public List<PatientAppointmentEntity> fetchForScheduledTimeBetween(final Uri medicalBusinessUri,
      final Date startScheduledTime, final Date endScheduledTime, final int offset,
      final int limit) {
    // limit and offset are bound parameters here, so one SQL text serves every page.
    final String _sql = "select * from patientappointments where medicalbusiness_uri = ? and scheduledtime between ? and ? order by scheduledtime asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // Start and end are inclusive and converted with dateToTimestamp. A null end bound produces an
    // empty page.
    final Long _tmp_1 = Converters.dateToTimestamp(startScheduledTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(endScheduledTime);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    // limit fills placeholder 4 and offset fills placeholder 5, the reverse of their order in the
    // method signature. In SQLite a negative limit means no upper bound.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    // The offset counts matching rows to skip after ordering, so paging is consistent only if rows
    // do not change between page requests.
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      // A page past the last matching row yields an empty list, not null.
      final List<PatientAppointmentEntity> _result = new ArrayList<PatientAppointmentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAppointmentEntity _item;
        _item = new PatientAppointmentEntity();
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_3);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _item.patientencounter_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _item.scheduledencounter_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_9);
        _item.method = _cursor.getString(_cursorIndexOfMethod);
        _item.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _item.scheduledtime = Converters.dateFromTimestamp(_tmp_10);
        _item.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _item.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_11);
        _item.department = _cursor.getString(_cursorIndexOfDepartment);
        _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_12);
        _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_13);
        _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_14);
        _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _item.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _item.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _item.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _item.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _item.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_16);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Paged variant restricted to rows whose status text equals the EventScheduled literal. Offset
  // and limit apply after both the range and status filters.
  @Override
  public List<PatientAppointmentEntity> fetchForScheduledTimeBetweenWithScheduledStatus(
      final Uri medicalBusinessUri, final Date startScheduledTime, final Date endScheduledTime,
      final int offset, final int limit) {
    // Five parameters: business, start, end, limit, offset. The status literal in the middle of
    // the WHERE clause is not one of them.
    final String _sql = "select * from patientappointments where medicalbusiness_uri = ? and scheduledtime between ? and ? and status_uri = 'http://schema.org/EventScheduled' order by scheduledtime asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = Converters.dateToTimestamp(startScheduledTime);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(endScheduledTime);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    // As in the unfiltered variant, limit is bound before offset to match their positions in the
    // SQL.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 5;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      // Each page holds at most limit entities, ordered by scheduledtime.
      final List<PatientAppointmentEntity> _result = new ArrayList<PatientAppointmentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAppointmentEntity _item;
        _item = new PatientAppointmentEntity();
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_3);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _item.patientencounter_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _item.scheduledencounter_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_9);
        _item.method = _cursor.getString(_cursorIndexOfMethod);
        _item.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_10;
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _item.scheduledtime = Converters.dateFromTimestamp(_tmp_10);
        _item.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _item.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_11);
        _item.department = _cursor.getString(_cursorIndexOfDepartment);
        _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_12);
        _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_13);
        _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_14);
        _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _item.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _item.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _item.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _item.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_15);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _item.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_16);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Paged query for one business and one principal participant within a closed time range. For
  // example, offset 0 and limit 5 returns that participant's five earliest matching appointments.
  @Override
  public List<PatientAppointmentEntity> fetchForPrincipalParticipantAndScheduledTimeBetween(
      final Uri medicalBusinessUri, final Uri userMedicalParticipantUri,
      final Date startScheduledTime, final Date endScheduledTime, final int offset,
      final int limit) {
    // Six parameters in SQL order: business, participant, start, end, limit, offset.
    final String _sql = "select * from patientappointments where medicalbusiness_uri = ? and principalmedicalparticipant_uri = ? and scheduledtime between ? and ? order by scheduledtime asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The participant filter is placeholder 2. A null participant Uri yields an empty page.
    final String _tmp_1 = Converters.uriToString(userMedicalParticipantUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(startScheduledTime);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    final Long _tmp_3 = Converters.dateToTimestamp(endScheduledTime);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 5;
    // limit is placeholder 5 and offset placeholder 6, again reversed relative to the method
    // signature.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      // The result list may be shorter than limit on the last page.
      final List<PatientAppointmentEntity> _result = new ArrayList<PatientAppointmentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAppointmentEntity _item;
        _item = new PatientAppointmentEntity();
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_4);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _item.patientencounter_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _item.scheduledencounter_uri = Converters.uriFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_10);
        _item.method = _cursor.getString(_cursorIndexOfMethod);
        _item.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _item.scheduledtime = Converters.dateFromTimestamp(_tmp_11);
        _item.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _item.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_12);
        _item.department = _cursor.getString(_cursorIndexOfDepartment);
        _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_13);
        _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_14);
        _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_15);
        _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _item.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _item.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _item.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _item.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _item.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_17);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Per-participant paged query restricted to rows with the EventScheduled status text. It
  // combines the participant filter, time range, status filter and paging in one statement.
  @Override
  public List<PatientAppointmentEntity> fetchForPrincipalParticipantAndScheduledTimeBetweenWithScheduledStatus(
      final Uri medicalBusinessUri, final Uri userMedicalParticipantUri,
      final Date startScheduledTime, final Date endScheduledTime, final int offset,
      final int limit) {
    // The status literal sits between the time range and the ORDER BY, so the six bound parameters
    // keep the same positions as in the unfiltered variant.
    final String _sql = "select * from patientappointments where medicalbusiness_uri = ? and principalmedicalparticipant_uri = ? and scheduledtime between ? and ? and status_uri = 'http://schema.org/EventScheduled' order by scheduledtime asc limit ? offset ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(medicalBusinessUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = Converters.uriToString(userMedicalParticipantUri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(startScheduledTime);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    final Long _tmp_3 = Converters.dateToTimestamp(endScheduledTime);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_3);
    }
    _argIndex = 5;
    // limit and offset are bound with bindLong from int values, placing limit at 5 and offset at
    // 6.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 6;
    _statement.bindLong(_argIndex, offset);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfClientUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "client_uuid");
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      // Entities are created in scheduledtime order for the requested page only.
      final List<PatientAppointmentEntity> _result = new ArrayList<PatientAppointmentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAppointmentEntity _item;
        _item = new PatientAppointmentEntity();
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_4);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_7);
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _item.patientencounter_uri = Converters.uriFromString(_tmp_8);
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _item.scheduledencounter_uri = Converters.uriFromString(_tmp_9);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_10);
        _item.method = _cursor.getString(_cursorIndexOfMethod);
        _item.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_11;
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _item.scheduledtime = Converters.dateFromTimestamp(_tmp_11);
        _item.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _item.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_12);
        _item.department = _cursor.getString(_cursorIndexOfDepartment);
        _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_13);
        _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_14);
        _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_15;
        _tmp_15 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_15);
        _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _item.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _item.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _item.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_16;
        _tmp_16 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _item.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_16);
        final String _tmp_17;
        _tmp_17 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _item.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_17);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the backward reschedule link of one appointment. Null results both when the
  // appointment does not exist and when its link is NULL, so callers cannot tell these cases apart
  // from the return value.
  @Override
  public Uri fetchRescheduledFromUriForUri(final Uri appointmentUri) {
    // Only the single column is selected, so the whole entity is not materialised.
    final String _sql = "select rescheduledfromappointment_uri from patientappointments where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp = Converters.uriToString(appointmentUri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Uri _result;
      if (_cursor.moveToFirst()) {
        final String _tmp_1;
        // Column 0 is the selected link, and a NULL value turns into whatever uriFromString
        // returns for null.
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

  // Returns a business's appointments whose uri begins with urn:uuid:. It applies no ordering and
  // returns an empty list when none match.
  @Override
  public List<PatientAppointmentEntity> fetchForMedicalBusinessHavingLocalURI(
      final Uri medicalBusinessUri) {
    // LIKE with a trailing % is a prefix test. In SQLite, LIKE ignores ASCII letter case by
    // default, so an upper-case prefix also matches.
    final String _sql = "select * from patientappointments where medicalbusiness_uri = ? and uri like 'urn:uuid:%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Only the business Uri is bound. The uri prefix is fixed in the SQL text.
    final String _tmp = Converters.uriToString(medicalBusinessUri);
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
      final int _cursorIndexOfMedicalBusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
      final int _cursorIndexOfPrincipalMedicalParticipantUri = CursorUtil.getColumnIndexOrThrow(_cursor, "principalmedicalparticipant_uri");
      final int _cursorIndexOfPatientAccountUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientaccount_uri");
      final int _cursorIndexOfPatientEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "patientencounter_uri");
      final int _cursorIndexOfScheduledEncounterUri = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledencounter_uri");
      final int _cursorIndexOfEncounterTypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "encountertype_uri");
      final int _cursorIndexOfMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "method");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
      final int _cursorIndexOfScheduledtime = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledtime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationuomcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationuomcode");
      final int _cursorIndexOfStatusUri = CursorUtil.getColumnIndexOrThrow(_cursor, "status_uri");
      final int _cursorIndexOfDepartment = CursorUtil.getColumnIndexOrThrow(_cursor, "department");
      final int _cursorIndexOfReferredbyname = CursorUtil.getColumnIndexOrThrow(_cursor, "referredbyname");
      final int _cursorIndexOfLocation1Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location1_uri");
      final int _cursorIndexOfLocationinfo1 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo1");
      final int _cursorIndexOfLocation2Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location2_uri");
      final int _cursorIndexOfLocationinfo2 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo2");
      final int _cursorIndexOfLocation3Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "location3_uri");
      final int _cursorIndexOfLocationinfo3 = CursorUtil.getColumnIndexOrThrow(_cursor, "locationinfo3");
      final int _cursorIndexOfScheduledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduledreason");
      final int _cursorIndexOfCanceledreason = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledreason");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfRescheduledfromappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledfromappointment_uri");
      final int _cursorIndexOfRescheduledtoappointmentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduledtoappointment_uri");
      // The result is sized from the cursor and filled in cursor order, which is unspecified
      // because the query has no ORDER BY.
      final List<PatientAppointmentEntity> _result = new ArrayList<PatientAppointmentEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PatientAppointmentEntity _item;
        _item = new PatientAppointmentEntity();
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfUri);
        _item.uri = Converters.uriFromString(_tmp_1);
        _item.client_uuid = _cursor.getString(_cursorIndexOfClientUuid);
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfMedicalBusinessUri);
        _item.medicalbusiness_uri = Converters.uriFromString(_tmp_2);
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfPrincipalMedicalParticipantUri);
        _item.principalmedicalparticipant_uri = Converters.uriFromString(_tmp_3);
        final String _tmp_4;
        _tmp_4 = _cursor.getString(_cursorIndexOfPatientAccountUri);
        _item.patientaccount_uri = Converters.uriFromString(_tmp_4);
        final String _tmp_5;
        _tmp_5 = _cursor.getString(_cursorIndexOfPatientEncounterUri);
        _item.patientencounter_uri = Converters.uriFromString(_tmp_5);
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfScheduledEncounterUri);
        _item.scheduledencounter_uri = Converters.uriFromString(_tmp_6);
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfEncounterTypeUri);
        _item.encountertype_uri = Converters.uriFromString(_tmp_7);
        _item.method = _cursor.getString(_cursorIndexOfMethod);
        _item.source = _cursor.getString(_cursorIndexOfSource);
        final Long _tmp_8;
        if (_cursor.isNull(_cursorIndexOfScheduledtime)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getLong(_cursorIndexOfScheduledtime);
        }
        _item.scheduledtime = Converters.dateFromTimestamp(_tmp_8);
        _item.duration = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDuration));
        _item.durationuomcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationuomcode));
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfStatusUri);
        _item.status_uri = Converters.uriFromString(_tmp_9);
        _item.department = _cursor.getString(_cursorIndexOfDepartment);
        _item.referredbyname = _cursor.getString(_cursorIndexOfReferredbyname);
        final String _tmp_10;
        _tmp_10 = _cursor.getString(_cursorIndexOfLocation1Uri);
        _item.location1_uri = Converters.uriFromString(_tmp_10);
        _item.locationinfo1 = _cursor.getString(_cursorIndexOfLocationinfo1);
        final String _tmp_11;
        _tmp_11 = _cursor.getString(_cursorIndexOfLocation2Uri);
        _item.location2_uri = Converters.uriFromString(_tmp_11);
        _item.locationinfo2 = _cursor.getString(_cursorIndexOfLocationinfo2);
        final String _tmp_12;
        _tmp_12 = _cursor.getString(_cursorIndexOfLocation3Uri);
        _item.location3_uri = Converters.uriFromString(_tmp_12);
        _item.locationinfo3 = _cursor.getString(_cursorIndexOfLocationinfo3);
        _item.scheduledreason = _cursor.getString(_cursorIndexOfScheduledreason);
        _item.canceledreason = _cursor.getString(_cursorIndexOfCanceledreason);
        _item.notes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmp_13;
        _tmp_13 = _cursor.getString(_cursorIndexOfRescheduledfromappointmentUri);
        _item.rescheduledfromappointment_uri = Converters.uriFromString(_tmp_13);
        final String _tmp_14;
        _tmp_14 = _cursor.getString(_cursorIndexOfRescheduledtoappointmentUri);
        _item.rescheduledtoappointment_uri = Converters.uriFromString(_tmp_14);
        _result.add(_item);
      }
      return _result;
    } finally {
      // As in every read above, the cursor is closed and the pooled query released even when
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
