/*
 * Stores prescription lines in the prescriptionlines table, reads them back as
 * PrescriptionLineEntity objects, and builds per-medication prescribing summaries for one medical
 * business. The constructor builds three statement adapters on the shared RoomDatabase. The insert
 * and update adapters bind all 46 entity fields by position in one fixed column order, and the
 * delete adapter binds only the uri. Each write opens a transaction, runs its adapter or the
 * superclass upsert, marks success, and ends the transaction in finally, so a throw rolls the
 * write back. Each read binds its arguments through Converters, looks up column indexes by name
 * once, maps every cursor row into a new object, then closes the cursor and releases the pooled
 * query.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Concrete implementation of the abstract PrescriptionLineDAO. Every abstract query and write
 * method is answered here against one RoomDatabase. The two upsert overloads keep the superclass
 * logic and only add a transaction around it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrescriptionLineDAO_Impl extends PrescriptionLineDAO {
  // Database passed in by the caller. All three adapters are built on it, and each method opens
  // its transactions and cursors on it. It is assigned before the adapters are created because
  // their constructors take it.
  private final RoomDatabase __db;

  // Holds the INSERT OR ABORT statement and its 46-position binder. insert reuses it for every
  // call instead of rebuilding the SQL each time.
  private final EntityInsertionAdapter<PrescriptionLineEntity> __insertionAdapterOfPrescriptionLineEntity;

  // Matches rows on uri only. Every other field of the entity passed in is ignored, so an entity
  // whose uri is set is enough to remove that row.
  private final EntityDeletionOrUpdateAdapter<PrescriptionLineEntity> __deletionAdapterOfPrescriptionLineEntity;

  // Rewrites all 46 columns of the row whose uri equals the entity's uri. Parameter 47 repeats
  // that uri for the WHERE clause.
  private final EntityDeletionOrUpdateAdapter<PrescriptionLineEntity> __updateAdapterOfPrescriptionLineEntity;

  // Builds the three adapters up front. Each one returns its SQL from createQuery and fills the
  // placeholders in bind whenever a write method hands it an entity.
  public PrescriptionLineDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The positions used in bind must follow the column list in createQuery exactly: position 1 is
    // uri and position 46 is dispenseaswritten. A new column has to be added to this SQL, to this
    // bind, and to the update adapter, all in the same order.
    this.__insertionAdapterOfPrescriptionLineEntity = new EntityInsertionAdapter<PrescriptionLineEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate value in a unique column,
        // abort this statement with an exception instead of replacing the existing row. The
        // transaction in insert then rolls back, because setTransactionSuccessful is never
        // reached.
        return "INSERT OR ABORT INTO `prescriptionlines` (`uri`,`prescription_uri`,`lineno`,`inscription`,`signatura`,`subscription`,`medication`,`genericname`,`doseform`,`doseformcode`,`strength`,`strengthvalue`,`strengthunit`,`strengthunitcode`,`dosage`,`dosagevalue`,`dosageunit`,`dosageunitcode`,`route`,`routecode`,`frequency`,`frequencycode`,`doseinstructionscount`,`dose1instructions`,`dose1instructionsuri`,`dose2instructions`,`dose2instructionsuri`,`dose3instructions`,`dose3instructionsuri`,`dose4instructions`,`dose4instructionsuri`,`dose5instructions`,`dose5instructionsuri`,`duration`,`durationvalue`,`durationunit`,`durationunitcode`,`siginstructions`,`siginstructionsuri`,`dispenseamount`,`dispenseamountvalue`,`dispenseamountunit`,`dispenseamountunitcode`,`subinstructions`,`refills`,`dispenseaswritten`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Each nullable field is tested before binding because the typed bind calls take non-null
      // values. A null field is written as SQL NULL at its position instead.
      @Override
      public void bind(SupportSQLiteStatement stmt, PrescriptionLineEntity value) {
        final String _tmp;
        // Uri values are stored as text produced by Converters.uriToString. The converted string
        // is what gets null-tested, so the converter's output alone decides between NULL and a
        // string.
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        // prescription_uri is the column that fetchForPrescription filters on and that the history
        // queries join to prescriptions.uri. It must be stored in the same text form that
        // uriToString gives for the lookup argument.
        _tmp_1 = Converters.uriToString(value.prescription_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        // lineno is a boxed Integer and is unboxed into bindLong only after the null test.
        // Unboxing a null Integer would throw NullPointerException.
        if (value.lineno == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.lineno);
        }
        // Plain String columns are bound unchanged, with NULL for a null field. inscription
        // through strength fill positions 4 to 11.
        if (value.inscription == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.inscription);
        }
        if (value.signatura == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.signatura);
        }
        if (value.subscription == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.subscription);
        }
        if (value.medication == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.medication);
        }
        if (value.genericname == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.genericname);
        }
        if (value.doseform == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.doseform);
        }
        if (value.doseformcode == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.doseformcode);
        }
        if (value.strength == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.strength);
        }
        final String _tmp_2;
        // BigDecimal values are written as text from Converters.bigDecimalToString, not as SQLite
        // numbers. Reads parse them back with bigDecimalFromString, and the history queries
        // compare and sum this stored text.
        _tmp_2 = Converters.bigDecimalToString(value.strengthvalue);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        if (value.strengthunit == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.strengthunit);
        }
        final String _tmp_3;
        // Unit codes are stored as text from unitCodeToString, and reads use unitCodeFromString.
        // The two converters must stay inverse of each other or a value will not round-trip.
        _tmp_3 = Converters.unitCodeToString(value.strengthunitcode);
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        // The dosage group repeats the strength layout at positions 15 to 18: a text label, a
        // decimal value as converted text, a unit label, and a unit code as converted text.
        if (value.dosage == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.dosage);
        }
        final String _tmp_4;
        _tmp_4 = Converters.bigDecimalToString(value.dosagevalue);
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }
        if (value.dosageunit == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.dosageunit);
        }
        final String _tmp_5;
        _tmp_5 = Converters.unitCodeToString(value.dosageunitcode);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        // Route and frequency are each a text label plus a text code at positions 19 to 22, bound
        // verbatim with NULL for absent values.
        if (value.route == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.route);
        }
        if (value.routecode == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.routecode);
        }
        if (value.frequency == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.frequency);
        }
        if (value.frequencycode == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.frequencycode);
        }
        // doseinstructionscount is unboxed for bindLong only when non-null, in the same way as
        // lineno. Nothing here ties its value to how many of the five instruction slots below are
        // filled.
        if (value.doseinstructionscount == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.doseinstructionscount);
        }
        // Five fixed slots follow, each a text instruction and a Uri stored as text, at positions
        // 24/25 through 32/33. Each field is bound on its own, so any slot may be NULL while
        // others hold values.
        if (value.dose1instructions == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.dose1instructions);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.dose1instructionsuri);
        if (_tmp_6 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_6);
        }
        if (value.dose2instructions == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.dose2instructions);
        }
        final String _tmp_7;
        _tmp_7 = Converters.uriToString(value.dose2instructionsuri);
        if (_tmp_7 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_7);
        }
        if (value.dose3instructions == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.dose3instructions);
        }
        final String _tmp_8;
        _tmp_8 = Converters.uriToString(value.dose3instructionsuri);
        if (_tmp_8 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_8);
        }
        if (value.dose4instructions == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.dose4instructions);
        }
        final String _tmp_9;
        _tmp_9 = Converters.uriToString(value.dose4instructionsuri);
        if (_tmp_9 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_9);
        }
        if (value.dose5instructions == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.dose5instructions);
        }
        final String _tmp_10;
        _tmp_10 = Converters.uriToString(value.dose5instructionsuri);
        if (_tmp_10 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_10);
        }
        // The duration group uses the strength layout at positions 34 to 37: a label, a decimal
        // value as text, a unit label, and a unit code as text.
        if (value.duration == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.duration);
        }
        final String _tmp_11;
        _tmp_11 = Converters.bigDecimalToString(value.durationvalue);
        if (_tmp_11 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_11);
        }
        if (value.durationunit == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.durationunit);
        }
        final String _tmp_12;
        _tmp_12 = Converters.unitCodeToString(value.durationunitcode);
        if (_tmp_12 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, _tmp_12);
        }
        // siginstructions text goes to position 38, and its Uri is stored as text at position 39.
        if (value.siginstructions == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.siginstructions);
        }
        final String _tmp_13;
        _tmp_13 = Converters.uriToString(value.siginstructionsuri);
        if (_tmp_13 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_13);
        }
        // The dispense amount group fills positions 40 to 43. The history queries later sum
        // dispenseamountvalue, but only over rows where the dispenseamount label at position 40 is
        // not NULL.
        if (value.dispenseamount == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.dispenseamount);
        }
        final String _tmp_14;
        _tmp_14 = Converters.bigDecimalToString(value.dispenseamountvalue);
        if (_tmp_14 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, _tmp_14);
        }
        if (value.dispenseamountunit == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.dispenseamountunit);
        }
        final String _tmp_15;
        _tmp_15 = Converters.unitCodeToString(value.dispenseamountunitcode);
        if (_tmp_15 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_15);
        }
        if (value.subinstructions == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.subinstructions);
        }
        // refills is an Integer, unboxed for bindLong only after its null test.
        if (value.refills == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.refills);
        }
        // The Boolean is mapped to an integer before binding: true becomes 1, false becomes 0, and
        // null stays null and becomes SQL NULL. The read side turns any nonzero value back into
        // true.
        final Integer _tmp_16;
        if (value.dispenseaswritten == null) {
          _tmp_16 = null;
        } else {
          _tmp_16 = value.dispenseaswritten ? 1 : 0;
        }
        if (_tmp_16 == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, _tmp_16);
        }
      }
    };
    // Removes rows by uri. handle reports the number of rows removed, and delete discards that
    // count.
    this.__deletionAdapterOfPrescriptionLineEntity = new EntityDeletionOrUpdateAdapter<PrescriptionLineEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `prescriptionlines` WHERE `uri` = ?";
      }

      // Only the uri is bound. If its converted text is null, NULL is bound, and uri = NULL is
      // never true in SQL, so no row is deleted.
      @Override
      public void bind(SupportSQLiteStatement stmt, PrescriptionLineEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
      }
    };
    // Used by update. The SQL sets every column, so fields left null on the entity overwrite
    // stored values with NULL rather than keeping them.
    this.__updateAdapterOfPrescriptionLineEntity = new EntityDeletionOrUpdateAdapter<PrescriptionLineEntity>(__db) {
      @Override
      public String createQuery() {
        // uri appears in SET and in WHERE, and both values come from the same entity, so the row
        // keeps its key. An entity whose uri matches no row changes 0 rows and inserts nothing.
        return "UPDATE OR ABORT `prescriptionlines` SET `uri` = ?,`prescription_uri` = ?,`lineno` = ?,`inscription` = ?,`signatura` = ?,`subscription` = ?,`medication` = ?,`genericname` = ?,`doseform` = ?,`doseformcode` = ?,`strength` = ?,`strengthvalue` = ?,`strengthunit` = ?,`strengthunitcode` = ?,`dosage` = ?,`dosagevalue` = ?,`dosageunit` = ?,`dosageunitcode` = ?,`route` = ?,`routecode` = ?,`frequency` = ?,`frequencycode` = ?,`doseinstructionscount` = ?,`dose1instructions` = ?,`dose1instructionsuri` = ?,`dose2instructions` = ?,`dose2instructionsuri` = ?,`dose3instructions` = ?,`dose3instructionsuri` = ?,`dose4instructions` = ?,`dose4instructionsuri` = ?,`dose5instructions` = ?,`dose5instructionsuri` = ?,`duration` = ?,`durationvalue` = ?,`durationunit` = ?,`durationunitcode` = ?,`siginstructions` = ?,`siginstructionsuri` = ?,`dispenseamount` = ?,`dispenseamountvalue` = ?,`dispenseamountunit` = ?,`dispenseamountunitcode` = ?,`subinstructions` = ?,`refills` = ?,`dispenseaswritten` = ? WHERE `uri` = ?";
      }

      // Positions 1 to 46 repeat the insert adapter's binding exactly. A change to one binder has
      // to be mirrored in the other.
      @Override
      public void bind(SupportSQLiteStatement stmt, PrescriptionLineEntity value) {
        final String _tmp;
        _tmp = Converters.uriToString(value.uri);
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = Converters.uriToString(value.prescription_uri);
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        if (value.lineno == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.lineno);
        }
        if (value.inscription == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.inscription);
        }
        if (value.signatura == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.signatura);
        }
        if (value.subscription == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.subscription);
        }
        if (value.medication == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.medication);
        }
        if (value.genericname == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.genericname);
        }
        if (value.doseform == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.doseform);
        }
        if (value.doseformcode == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.doseformcode);
        }
        if (value.strength == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.strength);
        }
        final String _tmp_2;
        _tmp_2 = Converters.bigDecimalToString(value.strengthvalue);
        if (_tmp_2 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_2);
        }
        if (value.strengthunit == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.strengthunit);
        }
        final String _tmp_3;
        _tmp_3 = Converters.unitCodeToString(value.strengthunitcode);
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        if (value.dosage == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.dosage);
        }
        final String _tmp_4;
        _tmp_4 = Converters.bigDecimalToString(value.dosagevalue);
        if (_tmp_4 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_4);
        }
        if (value.dosageunit == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.dosageunit);
        }
        final String _tmp_5;
        _tmp_5 = Converters.unitCodeToString(value.dosageunitcode);
        if (_tmp_5 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_5);
        }
        if (value.route == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.route);
        }
        if (value.routecode == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.routecode);
        }
        if (value.frequency == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.frequency);
        }
        if (value.frequencycode == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.frequencycode);
        }
        if (value.doseinstructionscount == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.doseinstructionscount);
        }
        if (value.dose1instructions == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.dose1instructions);
        }
        final String _tmp_6;
        _tmp_6 = Converters.uriToString(value.dose1instructionsuri);
        if (_tmp_6 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_6);
        }
        if (value.dose2instructions == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.dose2instructions);
        }
        final String _tmp_7;
        _tmp_7 = Converters.uriToString(value.dose2instructionsuri);
        if (_tmp_7 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_7);
        }
        if (value.dose3instructions == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.dose3instructions);
        }
        final String _tmp_8;
        _tmp_8 = Converters.uriToString(value.dose3instructionsuri);
        if (_tmp_8 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_8);
        }
        if (value.dose4instructions == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.dose4instructions);
        }
        final String _tmp_9;
        _tmp_9 = Converters.uriToString(value.dose4instructionsuri);
        if (_tmp_9 == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, _tmp_9);
        }
        if (value.dose5instructions == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.dose5instructions);
        }
        final String _tmp_10;
        _tmp_10 = Converters.uriToString(value.dose5instructionsuri);
        if (_tmp_10 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_10);
        }
        if (value.duration == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.duration);
        }
        final String _tmp_11;
        _tmp_11 = Converters.bigDecimalToString(value.durationvalue);
        if (_tmp_11 == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, _tmp_11);
        }
        if (value.durationunit == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.durationunit);
        }
        final String _tmp_12;
        _tmp_12 = Converters.unitCodeToString(value.durationunitcode);
        if (_tmp_12 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, _tmp_12);
        }
        if (value.siginstructions == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.siginstructions);
        }
        final String _tmp_13;
        _tmp_13 = Converters.uriToString(value.siginstructionsuri);
        if (_tmp_13 == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, _tmp_13);
        }
        if (value.dispenseamount == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.dispenseamount);
        }
        final String _tmp_14;
        _tmp_14 = Converters.bigDecimalToString(value.dispenseamountvalue);
        if (_tmp_14 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, _tmp_14);
        }
        if (value.dispenseamountunit == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.dispenseamountunit);
        }
        final String _tmp_15;
        _tmp_15 = Converters.unitCodeToString(value.dispenseamountunitcode);
        if (_tmp_15 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_15);
        }
        if (value.subinstructions == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.subinstructions);
        }
        if (value.refills == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.refills);
        }
        final Integer _tmp_16;
        if (value.dispenseaswritten == null) {
          _tmp_16 = null;
        } else {
          _tmp_16 = value.dispenseaswritten ? 1 : 0;
        }
        if (_tmp_16 == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindLong(46, _tmp_16);
        }
        // Position 47 is the WHERE value. It is converted again from value.uri, so it always
        // carries the same text as position 1.
        final String _tmp_17;
        _tmp_17 = Converters.uriToString(value.uri);
        if (_tmp_17 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, _tmp_17);
        }
      }
    };
  }

  // Returns the SQLite rowid of the new row. A conflict on the OR ABORT insert throws instead, and
  // the transaction keeps no row.
  @Override
  public long insert(final PrescriptionLineEntity line) {
    // Room guard that throws if this blocking call is made while a suspending transaction is
    // active. Every read and the insert, update and delete methods call it before touching the
    // database.
    __db.assertNotSuspendingTransaction();
    // The single insert still runs inside a transaction. If the caller already holds one, this one
    // nests and commits only when the outer transaction succeeds.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPrescriptionLineEntity.insertAndReturnId(line);
      // Reached only when insertAndReturnId returned without throwing. Marking success here is
      // what lets endTransaction commit the row.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on exception alike. When setTransactionSuccessful was skipped, ending
      // the transaction rolls the insert back.
      __db.endTransaction();
    }
  }

  // Deletes the row whose uri matches the entity's. The method returns nothing, so a caller cannot
  // tell whether a row existed.
  @Override
  public void delete(final PrescriptionLineEntity line) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count returned by handle is ignored. A throw here skips
      // setTransactionSuccessful and rolls back.
      __deletionAdapterOfPrescriptionLineEntity.handle(line);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows the UPDATE changed. For example, it returns 0 when no stored row
  // has the entity's uri, and nothing is inserted in that case.
  @Override
  public int update(final PrescriptionLineEntity line) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // _total starts at 0 and takes the single handle result, so the returned value equals that
      // one statement's changed-row count.
      _total += __updateAdapterOfPrescriptionLineEntity.handle(line);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass upsert in a transaction. Any writes it makes on this database commit
  // together, or are rolled back together if it throws.
  @Override
  public void upsert(final PrescriptionLineEntity mbModel) {
    __db.beginTransaction();
    try {
      // What upsert does for one entity is decided by the superclass. This override only adds the
      // transaction boundary around it.
      super.upsert(mbModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list is handled in one transaction. If the superclass throws partway through, writes
  // it already made on this database for earlier items roll back as well.
  @Override
  public void upsert(final List<? extends PrescriptionLineEntity> mbModelList) {
    __db.beginTransaction();
    try {
      super.upsert(mbModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every line whose prescription_uri equals the argument, as fully filled entities. The
  // order is whatever SQLite yields because the query has no order by, and the list is empty when
  // nothing matches.
  @Override
  public List<PrescriptionLineEntity> fetchForPrescription(final Uri prescription_uri) {
    // select * returns all table columns. The indexes below are found by name, so the table's
    // physical column order does not matter, but every named column must exist.
    final String _sql = "select * from prescriptionlines where prescription_uri = ?";
    // Takes a query object with room for 1 argument from Room's shared pool. It has to be released
    // in finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(prescription_uri);
    // If the converted URI is null, NULL is bound, and prescription_uri = NULL matches no row, so
    // the method returns an empty list.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned instead of being copied into memory first. The
    // cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws when a named column is missing from the result. A renamed
      // column therefore fails here instead of reading the wrong data.
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfLineno = CursorUtil.getColumnIndexOrThrow(_cursor, "lineno");
      final int _cursorIndexOfInscription = CursorUtil.getColumnIndexOrThrow(_cursor, "inscription");
      final int _cursorIndexOfSignatura = CursorUtil.getColumnIndexOrThrow(_cursor, "signatura");
      final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription");
      final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
      final int _cursorIndexOfGenericname = CursorUtil.getColumnIndexOrThrow(_cursor, "genericname");
      final int _cursorIndexOfDoseform = CursorUtil.getColumnIndexOrThrow(_cursor, "doseform");
      final int _cursorIndexOfDoseformcode = CursorUtil.getColumnIndexOrThrow(_cursor, "doseformcode");
      final int _cursorIndexOfStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "strength");
      final int _cursorIndexOfStrengthvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthvalue");
      final int _cursorIndexOfStrengthunit = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunit");
      final int _cursorIndexOfStrengthunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunitcode");
      final int _cursorIndexOfDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "dosage");
      final int _cursorIndexOfDosagevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "dosagevalue");
      final int _cursorIndexOfDosageunit = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunit");
      final int _cursorIndexOfDosageunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunitcode");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfRoutecode = CursorUtil.getColumnIndexOrThrow(_cursor, "routecode");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfFrequencycode = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencycode");
      final int _cursorIndexOfDoseinstructionscount = CursorUtil.getColumnIndexOrThrow(_cursor, "doseinstructionscount");
      final int _cursorIndexOfDose1Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructions");
      final int _cursorIndexOfDose1Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructionsuri");
      final int _cursorIndexOfDose2Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructions");
      final int _cursorIndexOfDose2Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructionsuri");
      final int _cursorIndexOfDose3Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructions");
      final int _cursorIndexOfDose3Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructionsuri");
      final int _cursorIndexOfDose4Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructions");
      final int _cursorIndexOfDose4Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructionsuri");
      final int _cursorIndexOfDose5Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructions");
      final int _cursorIndexOfDose5Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructionsuri");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "durationvalue");
      final int _cursorIndexOfDurationunit = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunit");
      final int _cursorIndexOfDurationunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunitcode");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      final int _cursorIndexOfDispenseamount = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamount");
      final int _cursorIndexOfDispenseamountvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamountvalue");
      final int _cursorIndexOfDispenseamountunit = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamountunit");
      final int _cursorIndexOfDispenseamountunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamountunitcode");
      final int _cursorIndexOfSubinstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "subinstructions");
      final int _cursorIndexOfRefills = CursorUtil.getColumnIndexOrThrow(_cursor, "refills");
      final int _cursorIndexOfDispenseaswritten = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseaswritten");
      // Presized to the cursor's row count so the list does not grow while rows are added.
      final List<PrescriptionLineEntity> _result = new ArrayList<PrescriptionLineEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // returns false after the last.
      while(_cursor.moveToNext()) {
        final PrescriptionLineEntity _item;
        _item = new PrescriptionLineEntity();
        final Uri _tmpUri;
        // URIs are rebuilt from their stored text with uriFromString. getString yields null for a
        // NULL column, so that converter decides what a missing URI becomes.
        _tmpUri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item.uri = _tmpUri;
        final Uri _tmpPrescription_uri;
        _tmpPrescription_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPrescriptionUri));
        _item.prescription_uri = _tmpPrescription_uri;
        final Integer _tmpLineno;
        // isNull is checked first because Cursor.getInt does not report NULL. Without this check a
        // NULL lineno would not come back as a null Integer.
        if (_cursor.isNull(_cursorIndexOfLineno)) {
          _tmpLineno = null;
        } else {
          _tmpLineno = _cursor.getInt(_cursorIndexOfLineno);
        }
        _item.lineno = _tmpLineno;
        // Text columns are copied straight into the fields; a NULL column gives a null String.
        _item.inscription = _cursor.getString(_cursorIndexOfInscription);
        _item.signatura = _cursor.getString(_cursorIndexOfSignatura);
        _item.subscription = _cursor.getString(_cursorIndexOfSubscription);
        _item.medication = _cursor.getString(_cursorIndexOfMedication);
        _item.genericname = _cursor.getString(_cursorIndexOfGenericname);
        _item.doseform = _cursor.getString(_cursorIndexOfDoseform);
        _item.doseformcode = _cursor.getString(_cursorIndexOfDoseformcode);
        _item.strength = _cursor.getString(_cursorIndexOfStrength);
        final BigDecimal _tmpStrengthvalue;
        // The decimal value is parsed from its stored text. For example, the text written by
        // bigDecimalToString for a strength of 2.5 is read back through bigDecimalFromString.
        _tmpStrengthvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfStrengthvalue));
        _item.strengthvalue = _tmpStrengthvalue;
        _item.strengthunit = _cursor.getString(_cursorIndexOfStrengthunit);
        // The unit code is restored with unitCodeFromString, the inverse of the unitCodeToString
        // used when the row was bound.
        _item.strengthunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfStrengthunitcode));
        _item.dosage = _cursor.getString(_cursorIndexOfDosage);
        final BigDecimal _tmpDosagevalue;
        _tmpDosagevalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDosagevalue));
        _item.dosagevalue = _tmpDosagevalue;
        _item.dosageunit = _cursor.getString(_cursorIndexOfDosageunit);
        _item.dosageunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDosageunitcode));
        _item.route = _cursor.getString(_cursorIndexOfRoute);
        _item.routecode = _cursor.getString(_cursorIndexOfRoutecode);
        _item.frequency = _cursor.getString(_cursorIndexOfFrequency);
        _item.frequencycode = _cursor.getString(_cursorIndexOfFrequencycode);
        // doseinstructionscount is read with the same null guard as lineno, so a NULL column stays
        // null instead of becoming a number.
        final Integer _tmpDoseinstructionscount;
        if (_cursor.isNull(_cursorIndexOfDoseinstructionscount)) {
          _tmpDoseinstructionscount = null;
        } else {
          _tmpDoseinstructionscount = _cursor.getInt(_cursorIndexOfDoseinstructionscount);
        }
        _item.doseinstructionscount = _tmpDoseinstructionscount;
        // Each of the five instruction slots is read as a text and URI pair, mirroring positions
        // 24 to 33 of the insert binding.
        _item.dose1instructions = _cursor.getString(_cursorIndexOfDose1Instructions);
        final Uri _tmpDose1instructionsuri;
        _tmpDose1instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose1Instructionsuri));
        _item.dose1instructionsuri = _tmpDose1instructionsuri;
        _item.dose2instructions = _cursor.getString(_cursorIndexOfDose2Instructions);
        final Uri _tmpDose2instructionsuri;
        _tmpDose2instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose2Instructionsuri));
        _item.dose2instructionsuri = _tmpDose2instructionsuri;
        _item.dose3instructions = _cursor.getString(_cursorIndexOfDose3Instructions);
        final Uri _tmpDose3instructionsuri;
        _tmpDose3instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose3Instructionsuri));
        _item.dose3instructionsuri = _tmpDose3instructionsuri;
        _item.dose4instructions = _cursor.getString(_cursorIndexOfDose4Instructions);
        final Uri _tmpDose4instructionsuri;
        _tmpDose4instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose4Instructionsuri));
        _item.dose4instructionsuri = _tmpDose4instructionsuri;
        _item.dose5instructions = _cursor.getString(_cursorIndexOfDose5Instructions);
        final Uri _tmpDose5instructionsuri;
        _tmpDose5instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose5Instructionsuri));
        _item.dose5instructionsuri = _tmpDose5instructionsuri;
        _item.duration = _cursor.getString(_cursorIndexOfDuration);
        final BigDecimal _tmpDurationvalue;
        _tmpDurationvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDurationvalue));
        _item.durationvalue = _tmpDurationvalue;
        _item.durationunit = _cursor.getString(_cursorIndexOfDurationunit);
        _item.durationunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationunitcode));
        _item.siginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        final Uri _tmpSiginstructionsuri;
        _tmpSiginstructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSiginstructionsuri));
        _item.siginstructionsuri = _tmpSiginstructionsuri;
        _item.dispenseamount = _cursor.getString(_cursorIndexOfDispenseamount);
        final BigDecimal _tmpDispenseamountvalue;
        _tmpDispenseamountvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDispenseamountvalue));
        _item.dispenseamountvalue = _tmpDispenseamountvalue;
        _item.dispenseamountunit = _cursor.getString(_cursorIndexOfDispenseamountunit);
        _item.dispenseamountunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDispenseamountunitcode));
        _item.subinstructions = _cursor.getString(_cursorIndexOfSubinstructions);
        // refills uses the same null guard, so an unset refill count stays null rather than
        // reading as a number.
        final Integer _tmpRefills;
        if (_cursor.isNull(_cursorIndexOfRefills)) {
          _tmpRefills = null;
        } else {
          _tmpRefills = _cursor.getInt(_cursorIndexOfRefills);
        }
        _item.refills = _tmpRefills;
        // The flag is read as an Integer first so that NULL can be kept apart from 0.
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDispenseaswritten)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDispenseaswritten);
        }
        final Boolean _tmpDispenseaswritten;
        // Any nonzero stored value maps to true. For example, 1 gives true, 0 gives false, and
        // NULL gives null.
        if (_tmp_1 == null) {
          _tmpDispenseaswritten = null;
        } else {
          _tmpDispenseaswritten = _tmp_1 != 0;
        }
        _item.dispenseaswritten = _tmpDispenseaswritten;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping finished or threw. The cursor is closed first, then the query object
      // goes back to the pool, and it must not be used again afterwards.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the line whose uri equals the argument, or null when no row matches or the converted
  // URI is null.
  @Override
  public PrescriptionLineEntity fetchForUri(final Uri uri) {
    final String _sql = "select * from prescriptionlines where uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // The argument is converted with uriToString, the same converter used when rows were written,
    // so the text compared is in the stored form.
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
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfLineno = CursorUtil.getColumnIndexOrThrow(_cursor, "lineno");
      final int _cursorIndexOfInscription = CursorUtil.getColumnIndexOrThrow(_cursor, "inscription");
      final int _cursorIndexOfSignatura = CursorUtil.getColumnIndexOrThrow(_cursor, "signatura");
      final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription");
      final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
      final int _cursorIndexOfGenericname = CursorUtil.getColumnIndexOrThrow(_cursor, "genericname");
      final int _cursorIndexOfDoseform = CursorUtil.getColumnIndexOrThrow(_cursor, "doseform");
      final int _cursorIndexOfDoseformcode = CursorUtil.getColumnIndexOrThrow(_cursor, "doseformcode");
      final int _cursorIndexOfStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "strength");
      final int _cursorIndexOfStrengthvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthvalue");
      final int _cursorIndexOfStrengthunit = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunit");
      final int _cursorIndexOfStrengthunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunitcode");
      final int _cursorIndexOfDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "dosage");
      final int _cursorIndexOfDosagevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "dosagevalue");
      final int _cursorIndexOfDosageunit = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunit");
      final int _cursorIndexOfDosageunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunitcode");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfRoutecode = CursorUtil.getColumnIndexOrThrow(_cursor, "routecode");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfFrequencycode = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencycode");
      final int _cursorIndexOfDoseinstructionscount = CursorUtil.getColumnIndexOrThrow(_cursor, "doseinstructionscount");
      final int _cursorIndexOfDose1Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructions");
      final int _cursorIndexOfDose1Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructionsuri");
      final int _cursorIndexOfDose2Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructions");
      final int _cursorIndexOfDose2Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructionsuri");
      final int _cursorIndexOfDose3Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructions");
      final int _cursorIndexOfDose3Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructionsuri");
      final int _cursorIndexOfDose4Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructions");
      final int _cursorIndexOfDose4Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructionsuri");
      final int _cursorIndexOfDose5Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructions");
      final int _cursorIndexOfDose5Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructionsuri");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "durationvalue");
      final int _cursorIndexOfDurationunit = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunit");
      final int _cursorIndexOfDurationunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunitcode");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      final int _cursorIndexOfDispenseamount = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamount");
      final int _cursorIndexOfDispenseamountvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamountvalue");
      final int _cursorIndexOfDispenseamountunit = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamountunit");
      final int _cursorIndexOfDispenseamountunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamountunitcode");
      final int _cursorIndexOfSubinstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "subinstructions");
      final int _cursorIndexOfRefills = CursorUtil.getColumnIndexOrThrow(_cursor, "refills");
      final int _cursorIndexOfDispenseaswritten = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseaswritten");
      final PrescriptionLineEntity _result;
      // Only the first row is mapped. moveToFirst returns false on an empty result, which leads to
      // the null return below.
      if(_cursor.moveToFirst()) {
        _result = new PrescriptionLineEntity();
        final Uri _tmpUri;
        _tmpUri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _result.uri = _tmpUri;
        final Uri _tmpPrescription_uri;
        _tmpPrescription_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPrescriptionUri));
        _result.prescription_uri = _tmpPrescription_uri;
        final Integer _tmpLineno;
        if (_cursor.isNull(_cursorIndexOfLineno)) {
          _tmpLineno = null;
        } else {
          _tmpLineno = _cursor.getInt(_cursorIndexOfLineno);
        }
        _result.lineno = _tmpLineno;
        _result.inscription = _cursor.getString(_cursorIndexOfInscription);
        _result.signatura = _cursor.getString(_cursorIndexOfSignatura);
        _result.subscription = _cursor.getString(_cursorIndexOfSubscription);
        _result.medication = _cursor.getString(_cursorIndexOfMedication);
        _result.genericname = _cursor.getString(_cursorIndexOfGenericname);
        _result.doseform = _cursor.getString(_cursorIndexOfDoseform);
        _result.doseformcode = _cursor.getString(_cursorIndexOfDoseformcode);
        _result.strength = _cursor.getString(_cursorIndexOfStrength);
        final BigDecimal _tmpStrengthvalue;
        _tmpStrengthvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfStrengthvalue));
        _result.strengthvalue = _tmpStrengthvalue;
        _result.strengthunit = _cursor.getString(_cursorIndexOfStrengthunit);
        _result.strengthunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfStrengthunitcode));
        _result.dosage = _cursor.getString(_cursorIndexOfDosage);
        final BigDecimal _tmpDosagevalue;
        _tmpDosagevalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDosagevalue));
        _result.dosagevalue = _tmpDosagevalue;
        _result.dosageunit = _cursor.getString(_cursorIndexOfDosageunit);
        _result.dosageunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDosageunitcode));
        _result.route = _cursor.getString(_cursorIndexOfRoute);
        _result.routecode = _cursor.getString(_cursorIndexOfRoutecode);
        _result.frequency = _cursor.getString(_cursorIndexOfFrequency);
        _result.frequencycode = _cursor.getString(_cursorIndexOfFrequencycode);
        final Integer _tmpDoseinstructionscount;
        if (_cursor.isNull(_cursorIndexOfDoseinstructionscount)) {
          _tmpDoseinstructionscount = null;
        } else {
          _tmpDoseinstructionscount = _cursor.getInt(_cursorIndexOfDoseinstructionscount);
        }
        _result.doseinstructionscount = _tmpDoseinstructionscount;
        _result.dose1instructions = _cursor.getString(_cursorIndexOfDose1Instructions);
        final Uri _tmpDose1instructionsuri;
        _tmpDose1instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose1Instructionsuri));
        _result.dose1instructionsuri = _tmpDose1instructionsuri;
        _result.dose2instructions = _cursor.getString(_cursorIndexOfDose2Instructions);
        final Uri _tmpDose2instructionsuri;
        _tmpDose2instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose2Instructionsuri));
        _result.dose2instructionsuri = _tmpDose2instructionsuri;
        _result.dose3instructions = _cursor.getString(_cursorIndexOfDose3Instructions);
        final Uri _tmpDose3instructionsuri;
        _tmpDose3instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose3Instructionsuri));
        _result.dose3instructionsuri = _tmpDose3instructionsuri;
        _result.dose4instructions = _cursor.getString(_cursorIndexOfDose4Instructions);
        final Uri _tmpDose4instructionsuri;
        _tmpDose4instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose4Instructionsuri));
        _result.dose4instructionsuri = _tmpDose4instructionsuri;
        _result.dose5instructions = _cursor.getString(_cursorIndexOfDose5Instructions);
        final Uri _tmpDose5instructionsuri;
        _tmpDose5instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose5Instructionsuri));
        _result.dose5instructionsuri = _tmpDose5instructionsuri;
        _result.duration = _cursor.getString(_cursorIndexOfDuration);
        final BigDecimal _tmpDurationvalue;
        _tmpDurationvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDurationvalue));
        _result.durationvalue = _tmpDurationvalue;
        _result.durationunit = _cursor.getString(_cursorIndexOfDurationunit);
        _result.durationunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationunitcode));
        _result.siginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        final Uri _tmpSiginstructionsuri;
        _tmpSiginstructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSiginstructionsuri));
        _result.siginstructionsuri = _tmpSiginstructionsuri;
        _result.dispenseamount = _cursor.getString(_cursorIndexOfDispenseamount);
        final BigDecimal _tmpDispenseamountvalue;
        _tmpDispenseamountvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDispenseamountvalue));
        _result.dispenseamountvalue = _tmpDispenseamountvalue;
        _result.dispenseamountunit = _cursor.getString(_cursorIndexOfDispenseamountunit);
        _result.dispenseamountunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDispenseamountunitcode));
        _result.subinstructions = _cursor.getString(_cursorIndexOfSubinstructions);
        final Integer _tmpRefills;
        if (_cursor.isNull(_cursorIndexOfRefills)) {
          _tmpRefills = null;
        } else {
          _tmpRefills = _cursor.getInt(_cursorIndexOfRefills);
        }
        _result.refills = _tmpRefills;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDispenseaswritten)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDispenseaswritten);
        }
        final Boolean _tmpDispenseaswritten;
        if (_tmp_1 == null) {
          _tmpDispenseaswritten = null;
        } else {
          _tmpDispenseaswritten = _tmp_1 != 0;
        }
        _result.dispenseaswritten = _tmpDispenseaswritten;
      } else {
        // A missing row is reported as null rather than as an exception, so callers must check the
        // result before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the lines whose uri is in the given list. Rows come back in SQLite's order, not the
  // input order, and a URI listed twice still yields its row only once because IN matches each row
  // once.
  @Override
  public List<PrescriptionLineEntity> fetchForUris(final List<Uri> uris) {
    // The SQL is built at run time because the number of IN placeholders depends on the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select ");
    _stringBuilder.append("*");
    _stringBuilder.append(" from prescriptionlines where uri in (");
    final int _inputSize = uris.size();
    // One placeholder is appended per list element. For example, 3 URIs give the text "uri in
    // (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size and must match the placeholders appended above, or
    // binding would run past the acquired slots.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the URIs in list order, starting at index 1 and advancing once per element.
    for (Uri _item : uris) {
      final String _tmp;
      _tmp = Converters.uriToString(_item);
      // A null converted URI binds NULL, which matches no row through IN, so that element simply
      // adds nothing to the result.
      if (_tmp == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _tmp);
      }
      _argIndex = _argIndex + 1;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
      final int _cursorIndexOfPrescriptionUri = CursorUtil.getColumnIndexOrThrow(_cursor, "prescription_uri");
      final int _cursorIndexOfLineno = CursorUtil.getColumnIndexOrThrow(_cursor, "lineno");
      final int _cursorIndexOfInscription = CursorUtil.getColumnIndexOrThrow(_cursor, "inscription");
      final int _cursorIndexOfSignatura = CursorUtil.getColumnIndexOrThrow(_cursor, "signatura");
      final int _cursorIndexOfSubscription = CursorUtil.getColumnIndexOrThrow(_cursor, "subscription");
      final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
      final int _cursorIndexOfGenericname = CursorUtil.getColumnIndexOrThrow(_cursor, "genericname");
      final int _cursorIndexOfDoseform = CursorUtil.getColumnIndexOrThrow(_cursor, "doseform");
      final int _cursorIndexOfDoseformcode = CursorUtil.getColumnIndexOrThrow(_cursor, "doseformcode");
      final int _cursorIndexOfStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "strength");
      final int _cursorIndexOfStrengthvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthvalue");
      final int _cursorIndexOfStrengthunit = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunit");
      final int _cursorIndexOfStrengthunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunitcode");
      final int _cursorIndexOfDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "dosage");
      final int _cursorIndexOfDosagevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "dosagevalue");
      final int _cursorIndexOfDosageunit = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunit");
      final int _cursorIndexOfDosageunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunitcode");
      final int _cursorIndexOfRoute = CursorUtil.getColumnIndexOrThrow(_cursor, "route");
      final int _cursorIndexOfRoutecode = CursorUtil.getColumnIndexOrThrow(_cursor, "routecode");
      final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
      final int _cursorIndexOfFrequencycode = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencycode");
      final int _cursorIndexOfDoseinstructionscount = CursorUtil.getColumnIndexOrThrow(_cursor, "doseinstructionscount");
      final int _cursorIndexOfDose1Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructions");
      final int _cursorIndexOfDose1Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructionsuri");
      final int _cursorIndexOfDose2Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructions");
      final int _cursorIndexOfDose2Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructionsuri");
      final int _cursorIndexOfDose3Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructions");
      final int _cursorIndexOfDose3Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructionsuri");
      final int _cursorIndexOfDose4Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructions");
      final int _cursorIndexOfDose4Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructionsuri");
      final int _cursorIndexOfDose5Instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructions");
      final int _cursorIndexOfDose5Instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructionsuri");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDurationvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "durationvalue");
      final int _cursorIndexOfDurationunit = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunit");
      final int _cursorIndexOfDurationunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunitcode");
      final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
      final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
      final int _cursorIndexOfDispenseamount = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamount");
      final int _cursorIndexOfDispenseamountvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamountvalue");
      final int _cursorIndexOfDispenseamountunit = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamountunit");
      final int _cursorIndexOfDispenseamountunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseamountunitcode");
      final int _cursorIndexOfSubinstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "subinstructions");
      final int _cursorIndexOfRefills = CursorUtil.getColumnIndexOrThrow(_cursor, "refills");
      final int _cursorIndexOfDispenseaswritten = CursorUtil.getColumnIndexOrThrow(_cursor, "dispenseaswritten");
      // Presized to the number of matched rows, which can be smaller than the input list when some
      // URIs have no row.
      final List<PrescriptionLineEntity> _result = new ArrayList<PrescriptionLineEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // The loop variable is named _item_1 because _item is already the URI variable of the
        // binding loop above.
        final PrescriptionLineEntity _item_1;
        _item_1 = new PrescriptionLineEntity();
        final Uri _tmpUri;
        _tmpUri = Converters.uriFromString(_cursor.getString(_cursorIndexOfUri));
        _item_1.uri = _tmpUri;
        final Uri _tmpPrescription_uri;
        _tmpPrescription_uri = Converters.uriFromString(_cursor.getString(_cursorIndexOfPrescriptionUri));
        _item_1.prescription_uri = _tmpPrescription_uri;
        final Integer _tmpLineno;
        if (_cursor.isNull(_cursorIndexOfLineno)) {
          _tmpLineno = null;
        } else {
          _tmpLineno = _cursor.getInt(_cursorIndexOfLineno);
        }
        _item_1.lineno = _tmpLineno;
        _item_1.inscription = _cursor.getString(_cursorIndexOfInscription);
        _item_1.signatura = _cursor.getString(_cursorIndexOfSignatura);
        _item_1.subscription = _cursor.getString(_cursorIndexOfSubscription);
        _item_1.medication = _cursor.getString(_cursorIndexOfMedication);
        _item_1.genericname = _cursor.getString(_cursorIndexOfGenericname);
        _item_1.doseform = _cursor.getString(_cursorIndexOfDoseform);
        _item_1.doseformcode = _cursor.getString(_cursorIndexOfDoseformcode);
        _item_1.strength = _cursor.getString(_cursorIndexOfStrength);
        final BigDecimal _tmpStrengthvalue;
        _tmpStrengthvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfStrengthvalue));
        _item_1.strengthvalue = _tmpStrengthvalue;
        _item_1.strengthunit = _cursor.getString(_cursorIndexOfStrengthunit);
        _item_1.strengthunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfStrengthunitcode));
        _item_1.dosage = _cursor.getString(_cursorIndexOfDosage);
        final BigDecimal _tmpDosagevalue;
        _tmpDosagevalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDosagevalue));
        _item_1.dosagevalue = _tmpDosagevalue;
        _item_1.dosageunit = _cursor.getString(_cursorIndexOfDosageunit);
        _item_1.dosageunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDosageunitcode));
        _item_1.route = _cursor.getString(_cursorIndexOfRoute);
        _item_1.routecode = _cursor.getString(_cursorIndexOfRoutecode);
        _item_1.frequency = _cursor.getString(_cursorIndexOfFrequency);
        _item_1.frequencycode = _cursor.getString(_cursorIndexOfFrequencycode);
        final Integer _tmpDoseinstructionscount;
        if (_cursor.isNull(_cursorIndexOfDoseinstructionscount)) {
          _tmpDoseinstructionscount = null;
        } else {
          _tmpDoseinstructionscount = _cursor.getInt(_cursorIndexOfDoseinstructionscount);
        }
        _item_1.doseinstructionscount = _tmpDoseinstructionscount;
        _item_1.dose1instructions = _cursor.getString(_cursorIndexOfDose1Instructions);
        final Uri _tmpDose1instructionsuri;
        _tmpDose1instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose1Instructionsuri));
        _item_1.dose1instructionsuri = _tmpDose1instructionsuri;
        _item_1.dose2instructions = _cursor.getString(_cursorIndexOfDose2Instructions);
        final Uri _tmpDose2instructionsuri;
        _tmpDose2instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose2Instructionsuri));
        _item_1.dose2instructionsuri = _tmpDose2instructionsuri;
        _item_1.dose3instructions = _cursor.getString(_cursorIndexOfDose3Instructions);
        final Uri _tmpDose3instructionsuri;
        _tmpDose3instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose3Instructionsuri));
        _item_1.dose3instructionsuri = _tmpDose3instructionsuri;
        _item_1.dose4instructions = _cursor.getString(_cursorIndexOfDose4Instructions);
        final Uri _tmpDose4instructionsuri;
        _tmpDose4instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose4Instructionsuri));
        _item_1.dose4instructionsuri = _tmpDose4instructionsuri;
        _item_1.dose5instructions = _cursor.getString(_cursorIndexOfDose5Instructions);
        final Uri _tmpDose5instructionsuri;
        _tmpDose5instructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfDose5Instructionsuri));
        _item_1.dose5instructionsuri = _tmpDose5instructionsuri;
        _item_1.duration = _cursor.getString(_cursorIndexOfDuration);
        final BigDecimal _tmpDurationvalue;
        _tmpDurationvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDurationvalue));
        _item_1.durationvalue = _tmpDurationvalue;
        _item_1.durationunit = _cursor.getString(_cursorIndexOfDurationunit);
        _item_1.durationunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDurationunitcode));
        _item_1.siginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
        final Uri _tmpSiginstructionsuri;
        _tmpSiginstructionsuri = Converters.uriFromString(_cursor.getString(_cursorIndexOfSiginstructionsuri));
        _item_1.siginstructionsuri = _tmpSiginstructionsuri;
        _item_1.dispenseamount = _cursor.getString(_cursorIndexOfDispenseamount);
        final BigDecimal _tmpDispenseamountvalue;
        _tmpDispenseamountvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfDispenseamountvalue));
        _item_1.dispenseamountvalue = _tmpDispenseamountvalue;
        _item_1.dispenseamountunit = _cursor.getString(_cursorIndexOfDispenseamountunit);
        _item_1.dispenseamountunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfDispenseamountunitcode));
        _item_1.subinstructions = _cursor.getString(_cursorIndexOfSubinstructions);
        final Integer _tmpRefills;
        if (_cursor.isNull(_cursorIndexOfRefills)) {
          _tmpRefills = null;
        } else {
          _tmpRefills = _cursor.getInt(_cursorIndexOfRefills);
        }
        _item_1.refills = _tmpRefills;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDispenseaswritten)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDispenseaswritten);
        }
        final Boolean _tmpDispenseaswritten;
        if (_tmp_1 == null) {
          _tmpDispenseaswritten = null;
        } else {
          _tmpDispenseaswritten = _tmp_1 != 0;
        }
        _item_1.dispenseaswritten = _tmpDispenseaswritten;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns true when at least one synchronizationtasks row has an object_uri equal to the
  // prescription_uri of the line with this uri. Any such task counts, because the query applies no
  // other condition to the task row.
  @Override
  public boolean isPartOfPrescriptionWithOutboundSyncTask(final Uri line_uri) {
    // The join links a line to the tasks on its parent prescription. count(*) > 0 turns the number
    // of joined rows into 1 or 0, so a line whose prescription has two tasks still yields 1.
    final String _sql = "select count(*) > 0 from prescriptionlines l join synchronizationtasks t on t.object_uri = l.prescription_uri where l.uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final String _tmp;
    // The line's URI is converted with the same converter used at write time, so the text matches
    // l.uri as stored.
    _tmp = Converters.uriToString(line_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // An aggregate without group by returns one row even when nothing joins. The false branch
      // therefore covers only a result with no row at all.
      if(_cursor.moveToFirst()) {
        final int _tmp_1;
        // Read by position 0 because the count expression has no alias to look up by name.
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

  // Returns one summary per distinct medication key among the lines of prescriptions belonging to
  // the given medical business. Summaries are ordered by how many lines used that key, highest
  // first.
  @Override
  public List<PrescriptionHistoryMedication> fetchPrescriptionHistoryMedicationsForMedicalBusiness(
      final Uri medical_business_uri) {
    // Outer query: groups the business's lines by seven columns (medication, doseform,
    // doseformcode, strength, strengthvalue, strengthunit, strengthunitcode) and counts them as
    // timesPrescribed. Subquery tmp: sums dispenseamountvalue per same key, only over lines whose
    // dispenseamount is not null. Left join: attaches that sum to the group. Null-safe matching:
    // GROUP BY puts NULLs together, but = is never true for NULL, so each key column except
    // medication also matches when both sides are null. Example: lines with values 30, 60 and one
    // unset give timesPrescribed 3 and total 90. A group with no tmp match gets 0.0.
    final String _sql = "select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, count(l.uri) timesPrescribed, coalesce(tmp.dispenseamountvalue, 0.0) totalQuantityPrescribed from prescriptionlines l join prescriptions p on p.uri = l.prescription_uri left join (select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, sum(l.dispenseamountvalue) dispenseamountvalue from prescriptionlines l join prescriptions p on p.uri = l.prescription_uri where p.medicalbusiness_uri = ? and l.dispenseamount is not null group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode) tmp on tmp.medication = l.medication and (tmp.doseform = l.doseform or (tmp.doseform is null and l.doseform is null)) and (tmp.doseformcode = l.doseformcode or (tmp.doseformcode is null and l.doseformcode is null)) and (tmp.strength = l.strength or (tmp.strength is null and l.strength is null)) and (tmp.strengthvalue = l.strengthvalue or (tmp.strengthvalue is null and l.strengthvalue is null)) and (tmp.strengthunit = l.strengthunit or (tmp.strengthunit is null and l.strengthunit is null)) and (tmp.strengthunitcode = l.strengthunitcode or (tmp.strengthunitcode is null and l.strengthunitcode is null)) where p.medicalbusiness_uri = ? group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode order by timesPrescribed desc";
    // Two placeholders, and both take the business URI: the first is in the tmp subquery and the
    // second in the outer where.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medical_business_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Position 2 is the outer query's p.medicalbusiness_uri. It is converted again from the same
    // argument, so both filters see identical text.
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(medical_business_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by the aliases in the select list. Renaming timesPrescribed or
      // totalQuantityPrescribed in the SQL breaks these lookups with an exception.
      final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
      final int _cursorIndexOfDoseform = CursorUtil.getColumnIndexOrThrow(_cursor, "doseform");
      final int _cursorIndexOfDoseformcode = CursorUtil.getColumnIndexOrThrow(_cursor, "doseformcode");
      final int _cursorIndexOfStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "strength");
      final int _cursorIndexOfStrengthvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthvalue");
      final int _cursorIndexOfStrengthunit = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunit");
      final int _cursorIndexOfStrengthunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunitcode");
      final int _cursorIndexOfTimesPrescribed = CursorUtil.getColumnIndexOrThrow(_cursor, "timesPrescribed");
      final int _cursorIndexOfTotalQuantityPrescribed = CursorUtil.getColumnIndexOrThrow(_cursor, "totalQuantityPrescribed");
      final List<PrescriptionHistoryMedication> _result = new ArrayList<PrescriptionHistoryMedication>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionHistoryMedication _item;
        // Only the key columns and the two aggregates are filled. A PrescriptionHistoryMedication
        // carries no line uri or dosage fields.
        _item = new PrescriptionHistoryMedication();
        _item.medication = _cursor.getString(_cursorIndexOfMedication);
        _item.doseform = _cursor.getString(_cursorIndexOfDoseform);
        _item.doseformcode = _cursor.getString(_cursorIndexOfDoseformcode);
        _item.strength = _cursor.getString(_cursorIndexOfStrength);
        final BigDecimal _tmpStrengthvalue;
        _tmpStrengthvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfStrengthvalue));
        _item.strengthvalue = _tmpStrengthvalue;
        _item.strengthunit = _cursor.getString(_cursorIndexOfStrengthunit);
        _item.strengthunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfStrengthunitcode));
        final Integer _tmpTimesPrescribed;
        // count(l.uri) counts the lines in the group whose uri is not NULL. It is read through the
        // same null guard as the entity integers.
        if (_cursor.isNull(_cursorIndexOfTimesPrescribed)) {
          _tmpTimesPrescribed = null;
        } else {
          _tmpTimesPrescribed = _cursor.getInt(_cursorIndexOfTimesPrescribed);
        }
        _item.timesPrescribed = _tmpTimesPrescribed;
        final BigDecimal _tmpTotalQuantityPrescribed;
        // The total is read as text. getString gives the column in text form, such as "0.0" when
        // coalesce supplied the default, and bigDecimalFromString parses that text.
        _tmpTotalQuantityPrescribed = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfTotalQuantityPrescribed));
        _item.totalQuantityPrescribed = _tmpTotalQuantityPrescribed;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same summary as the business-only query, restricted to lines with an ehr_compositionentries
  // row whose uri equals the line uri and whose entrydate lies in the given range. Lines with no
  // such entry are dropped by the inner joins.
  @Override
  public List<PrescriptionHistoryMedication> fetchPrescriptionHistoryMedicationsForMedicalBusinessAndDateRange(
      final Uri medical_business_uri, final Date from_date, final Date to_date) {
    // The range filter appears in both tmp and the outer query, so counts and totals cover the
    // same lines. between is inclusive at both ends. When a bound is bound as NULL, coalesce
    // replaces it: 0 for the start and the fixed literal 253402243200000 for the end, leaving that
    // side of the range open.
    final String _sql = "select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, count(l.uri) timesPrescribed, coalesce(tmp.dispenseamountvalue, 0.0) totalQuantityPrescribed from prescriptionlines l join prescriptions p on p.uri = l.prescription_uri left join (select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, sum(l.dispenseamountvalue) dispenseamountvalue from prescriptionlines l join prescriptions p on p.uri = l.prescription_uri join ehr_compositionentries e on e.uri = l.uri where p.medicalbusiness_uri = ? and l.dispenseamount is not null and e.entrydate between coalesce(?, 0) and coalesce(?, 253402243200000) group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode) tmp on tmp.medication = l.medication and (tmp.doseform = l.doseform or (tmp.doseform is null and l.doseform is null)) and (tmp.doseformcode = l.doseformcode or (tmp.doseformcode is null and l.doseformcode is null)) and (tmp.strength = l.strength or (tmp.strength is null and l.strength is null)) and (tmp.strengthvalue = l.strengthvalue or (tmp.strengthvalue is null and l.strengthvalue is null)) and (tmp.strengthunit = l.strengthunit or (tmp.strengthunit is null and l.strengthunit is null)) and (tmp.strengthunitcode = l.strengthunitcode or (tmp.strengthunitcode is null and l.strengthunitcode is null)) join ehr_compositionentries e on e.uri = l.uri where p.medicalbusiness_uri = ? and e.entrydate between coalesce(?, 0) and coalesce(?, 253402243200000) group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode order by timesPrescribed desc";
    // Six placeholders in SQL text order: business, from, to inside tmp, then business, from, to
    // in the outer where.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medical_business_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // The start date is converted to a long and bound as INTEGER. If the conversion gives null,
    // NULL is bound and coalesce(?, 0) takes over.
    final Long _tmp_1 = Converters.dateToTimestamp(from_date);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    // The end date is bound in the same way at position 3. A null conversion leaves the upper
    // bound to the coalesce literal.
    final Long _tmp_2 = Converters.dateToTimestamp(to_date);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    // Positions 4 to 6 repeat the same three values for the outer where. They are converted again
    // from the same arguments, so tmp and the outer filter always agree.
    _argIndex = 4;
    final String _tmp_3;
    _tmp_3 = Converters.uriToString(medical_business_uri);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_3);
    }
    _argIndex = 5;
    final Long _tmp_4 = Converters.dateToTimestamp(from_date);
    if (_tmp_4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_4);
    }
    _argIndex = 6;
    final Long _tmp_5 = Converters.dateToTimestamp(to_date);
    if (_tmp_5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_5);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
      final int _cursorIndexOfDoseform = CursorUtil.getColumnIndexOrThrow(_cursor, "doseform");
      final int _cursorIndexOfDoseformcode = CursorUtil.getColumnIndexOrThrow(_cursor, "doseformcode");
      final int _cursorIndexOfStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "strength");
      final int _cursorIndexOfStrengthvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthvalue");
      final int _cursorIndexOfStrengthunit = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunit");
      final int _cursorIndexOfStrengthunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunitcode");
      final int _cursorIndexOfTimesPrescribed = CursorUtil.getColumnIndexOrThrow(_cursor, "timesPrescribed");
      final int _cursorIndexOfTotalQuantityPrescribed = CursorUtil.getColumnIndexOrThrow(_cursor, "totalQuantityPrescribed");
      // The mapping matches the business-only variant because the select list is the same. The two
      // must stay in step with any alias change.
      final List<PrescriptionHistoryMedication> _result = new ArrayList<PrescriptionHistoryMedication>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionHistoryMedication _item;
        _item = new PrescriptionHistoryMedication();
        _item.medication = _cursor.getString(_cursorIndexOfMedication);
        _item.doseform = _cursor.getString(_cursorIndexOfDoseform);
        _item.doseformcode = _cursor.getString(_cursorIndexOfDoseformcode);
        _item.strength = _cursor.getString(_cursorIndexOfStrength);
        final BigDecimal _tmpStrengthvalue;
        _tmpStrengthvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfStrengthvalue));
        _item.strengthvalue = _tmpStrengthvalue;
        _item.strengthunit = _cursor.getString(_cursorIndexOfStrengthunit);
        _item.strengthunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfStrengthunitcode));
        final Integer _tmpTimesPrescribed;
        if (_cursor.isNull(_cursorIndexOfTimesPrescribed)) {
          _tmpTimesPrescribed = null;
        } else {
          // timesPrescribed here counts only lines whose entry date falls in the range, because
          // the outer join to ehr_compositionentries applies the same filter.
          _tmpTimesPrescribed = _cursor.getInt(_cursorIndexOfTimesPrescribed);
        }
        _item.timesPrescribed = _tmpTimesPrescribed;
        final BigDecimal _tmpTotalQuantityPrescribed;
        // If every line in a group lacks a dispense amount, or none is in range inside tmp, the
        // left join finds no match and this reads the 0.0 default.
        _tmpTotalQuantityPrescribed = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfTotalQuantityPrescribed));
        _item.totalQuantityPrescribed = _tmpTotalQuantityPrescribed;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same summary as the business-only query, restricted to lines whose ehr_compositionentries row
  // has author_uri equal to prescriber_uri, in both the tmp sum and the outer count.
  @Override
  public List<PrescriptionHistoryMedication> fetchPrescriptionHistoryMedicationsForMedicalBusinessAndPrescriber(
      final Uri medical_business_uri, final Uri prescriber_uri) {
    // The author filter appears twice, inside tmp and in the outer where, so totals and counts
    // cover the same set of lines. A null prescriber URI binds NULL, author_uri = NULL is never
    // true, and the list comes back empty.
    final String _sql = "select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, count(l.uri) timesPrescribed, coalesce(tmp.dispenseamountvalue, 0.0) totalQuantityPrescribed from prescriptionlines l join prescriptions p on p.uri = l.prescription_uri left join (select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, sum(l.dispenseamountvalue) dispenseamountvalue from prescriptionlines l join prescriptions p on p.uri = l.prescription_uri join ehr_compositionentries e on e.uri = l.uri where p.medicalbusiness_uri = ? and l.dispenseamount is not null and e.author_uri = ? group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode) tmp on tmp.medication = l.medication and (tmp.doseform = l.doseform or (tmp.doseform is null and l.doseform is null)) and (tmp.doseformcode = l.doseformcode or (tmp.doseformcode is null and l.doseformcode is null)) and (tmp.strength = l.strength or (tmp.strength is null and l.strength is null)) and (tmp.strengthvalue = l.strengthvalue or (tmp.strengthvalue is null and l.strengthvalue is null)) and (tmp.strengthunit = l.strengthunit or (tmp.strengthunit is null and l.strengthunit is null)) and (tmp.strengthunitcode = l.strengthunitcode or (tmp.strengthunitcode is null and l.strengthunitcode is null)) join ehr_compositionentries e on e.uri = l.uri where p.medicalbusiness_uri = ? and e.author_uri = ? group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode order by timesPrescribed desc";
    // Four placeholders in SQL text order: business and prescriber inside tmp, then business and
    // prescriber in the outer where.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medical_business_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // Position 2 is tmp's e.author_uri. It follows the business URI because that is the order of
    // the placeholders inside the subquery.
    _argIndex = 2;
    final String _tmp_1;
    _tmp_1 = Converters.uriToString(prescriber_uri);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    // Positions 3 and 4 are the outer where's business and author filters, converted again from
    // the same two arguments.
    _argIndex = 3;
    final String _tmp_2;
    _tmp_2 = Converters.uriToString(medical_business_uri);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_2);
    }
    _argIndex = 4;
    final String _tmp_3;
    _tmp_3 = Converters.uriToString(prescriber_uri);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_3);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
      final int _cursorIndexOfDoseform = CursorUtil.getColumnIndexOrThrow(_cursor, "doseform");
      final int _cursorIndexOfDoseformcode = CursorUtil.getColumnIndexOrThrow(_cursor, "doseformcode");
      final int _cursorIndexOfStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "strength");
      final int _cursorIndexOfStrengthvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthvalue");
      final int _cursorIndexOfStrengthunit = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunit");
      final int _cursorIndexOfStrengthunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunitcode");
      final int _cursorIndexOfTimesPrescribed = CursorUtil.getColumnIndexOrThrow(_cursor, "timesPrescribed");
      final int _cursorIndexOfTotalQuantityPrescribed = CursorUtil.getColumnIndexOrThrow(_cursor, "totalQuantityPrescribed");
      // The mapping is shared with the other history queries. Only the filters in the SQL differ,
      // not the selected columns.
      final List<PrescriptionHistoryMedication> _result = new ArrayList<PrescriptionHistoryMedication>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionHistoryMedication _item;
        _item = new PrescriptionHistoryMedication();
        _item.medication = _cursor.getString(_cursorIndexOfMedication);
        _item.doseform = _cursor.getString(_cursorIndexOfDoseform);
        _item.doseformcode = _cursor.getString(_cursorIndexOfDoseformcode);
        _item.strength = _cursor.getString(_cursorIndexOfStrength);
        final BigDecimal _tmpStrengthvalue;
        _tmpStrengthvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfStrengthvalue));
        _item.strengthvalue = _tmpStrengthvalue;
        _item.strengthunit = _cursor.getString(_cursorIndexOfStrengthunit);
        _item.strengthunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfStrengthunitcode));
        final Integer _tmpTimesPrescribed;
        if (_cursor.isNull(_cursorIndexOfTimesPrescribed)) {
          _tmpTimesPrescribed = null;
        } else {
          // Here the count covers lines of this business written by this prescriber, for example 2
          // when the prescriber authored two of five matching lines.
          _tmpTimesPrescribed = _cursor.getInt(_cursorIndexOfTimesPrescribed);
        }
        _item.timesPrescribed = _tmpTimesPrescribed;
        final BigDecimal _tmpTotalQuantityPrescribed;
        _tmpTotalQuantityPrescribed = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfTotalQuantityPrescribed));
        _item.totalQuantityPrescribed = _tmpTotalQuantityPrescribed;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Combines both filters: lines of the business whose composition entry was authored by
  // prescriber_uri and dated within the range. Null dates open the range through coalesce, as in
  // the date-range variant.
  @Override
  public List<PrescriptionHistoryMedication> fetchPrescriptionHistoryMedicationsForMedicalBusinessPrescriberAndDateRange(
      final Uri medical_business_uri, final Uri prescriber_uri, final Date from_date,
      final Date to_date) {
    // The placeholder order differs between the two parts. Inside tmp it is business, from, to,
    // author; in the outer where it is business, author, from, to. The bindings below follow that
    // order, so reordering conditions in either part means renumbering the binds.
    final String _sql = "select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, count(l.uri) timesPrescribed, coalesce(tmp.dispenseamountvalue, 0.0) totalQuantityPrescribed from prescriptionlines l join prescriptions p on p.uri = l.prescription_uri left join (select l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode, sum(l.dispenseamountvalue) dispenseamountvalue from prescriptionlines l join prescriptions p on p.uri = l.prescription_uri join ehr_compositionentries e on e.uri = l.uri where p.medicalbusiness_uri = ? and l.dispenseamount is not null and e.entrydate between coalesce(?, 0) and coalesce(?, 253402243200000) and e.author_uri = ? group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode) tmp on tmp.medication = l.medication and (tmp.doseform = l.doseform or (tmp.doseform is null and l.doseform is null)) and (tmp.doseformcode = l.doseformcode or (tmp.doseformcode is null and l.doseformcode is null)) and (tmp.strength = l.strength or (tmp.strength is null and l.strength is null)) and (tmp.strengthvalue = l.strengthvalue or (tmp.strengthvalue is null and l.strengthvalue is null)) and (tmp.strengthunit = l.strengthunit or (tmp.strengthunit is null and l.strengthunit is null)) and (tmp.strengthunitcode = l.strengthunitcode or (tmp.strengthunitcode is null and l.strengthunitcode is null)) join ehr_compositionentries e on e.uri = l.uri where p.medicalbusiness_uri = ? and e.author_uri = ? and e.entrydate between coalesce(?, 0) and coalesce(?, 253402243200000) group by l.medication, l.doseform, l.doseformcode, l.strength, l.strengthvalue, l.strengthunit, l.strengthunitcode order by timesPrescribed desc";
    // Eight placeholders: four for tmp and four for the outer query, each set drawn from the same
    // four arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 8);
    int _argIndex = 1;
    final String _tmp;
    _tmp = Converters.uriToString(medical_business_uri);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1 = Converters.dateToTimestamp(from_date);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    final Long _tmp_2 = Converters.dateToTimestamp(to_date);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    // Position 4 is tmp's author filter, which comes after that subquery's two date bounds.
    _argIndex = 4;
    final String _tmp_3;
    _tmp_3 = Converters.uriToString(prescriber_uri);
    if (_tmp_3 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_3);
    }
    // Positions 5 and 6 are the outer where's business and author filters, which come before its
    // date bounds.
    _argIndex = 5;
    final String _tmp_4;
    _tmp_4 = Converters.uriToString(medical_business_uri);
    if (_tmp_4 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_4);
    }
    _argIndex = 6;
    final String _tmp_5;
    _tmp_5 = Converters.uriToString(prescriber_uri);
    if (_tmp_5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_5);
    }
    // Positions 7 and 8 are the outer query's date bounds. They are converted again from from_date
    // and to_date, so a null date opens the same side of the range in both parts.
    _argIndex = 7;
    final Long _tmp_6 = Converters.dateToTimestamp(from_date);
    if (_tmp_6 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_6);
    }
    _argIndex = 8;
    final Long _tmp_7 = Converters.dateToTimestamp(to_date);
    if (_tmp_7 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_7);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMedication = CursorUtil.getColumnIndexOrThrow(_cursor, "medication");
      final int _cursorIndexOfDoseform = CursorUtil.getColumnIndexOrThrow(_cursor, "doseform");
      final int _cursorIndexOfDoseformcode = CursorUtil.getColumnIndexOrThrow(_cursor, "doseformcode");
      final int _cursorIndexOfStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "strength");
      final int _cursorIndexOfStrengthvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthvalue");
      final int _cursorIndexOfStrengthunit = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunit");
      final int _cursorIndexOfStrengthunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "strengthunitcode");
      final int _cursorIndexOfTimesPrescribed = CursorUtil.getColumnIndexOrThrow(_cursor, "timesPrescribed");
      final int _cursorIndexOfTotalQuantityPrescribed = CursorUtil.getColumnIndexOrThrow(_cursor, "totalQuantityPrescribed");
      // Presized to the number of distinct medication keys returned, one per group after both
      // filters.
      final List<PrescriptionHistoryMedication> _result = new ArrayList<PrescriptionHistoryMedication>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrescriptionHistoryMedication _item;
        _item = new PrescriptionHistoryMedication();
        _item.medication = _cursor.getString(_cursorIndexOfMedication);
        _item.doseform = _cursor.getString(_cursorIndexOfDoseform);
        _item.doseformcode = _cursor.getString(_cursorIndexOfDoseformcode);
        _item.strength = _cursor.getString(_cursorIndexOfStrength);
        final BigDecimal _tmpStrengthvalue;
        _tmpStrengthvalue = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfStrengthvalue));
        _item.strengthvalue = _tmpStrengthvalue;
        _item.strengthunit = _cursor.getString(_cursorIndexOfStrengthunit);
        _item.strengthunitcode = Converters.unitCodeFromString(_cursor.getString(_cursorIndexOfStrengthunitcode));
        final Integer _tmpTimesPrescribed;
        if (_cursor.isNull(_cursorIndexOfTimesPrescribed)) {
          _tmpTimesPrescribed = null;
        } else {
          _tmpTimesPrescribed = _cursor.getInt(_cursorIndexOfTimesPrescribed);
        }
        _item.timesPrescribed = _tmpTimesPrescribed;
        final BigDecimal _tmpTotalQuantityPrescribed;
        // The total is summed only over this prescriber's in-range lines that have a dispense
        // amount. A key with no such line reads as 0.0.
        _tmpTotalQuantityPrescribed = Converters.bigDecimalFromString(_cursor.getString(_cursorIndexOfTotalQuantityPrescribed));
        _item.totalQuantityPrescribed = _tmpTotalQuantityPrescribed;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even if a converter throws while
      // mapping a row.
      _cursor.close();
      _statement.release();
    }
  }
}
