/*
 * Stores and loads PrescriptionLineAdditionalRegimenEntity rows in the
 * prescriptionlineadditionalregimens table through Room. On writes each entity becomes 26 bound
 * columns, and on reads each cursor row becomes a new entity; Uri, BigDecimal and unit-code fields
 * pass through Converters in both directions. The constructor builds three entity adapters and one
 * shared delete statement over a single RoomDatabase, and the public methods drive those or a
 * pooled RoomSQLiteQuery. Each method that acquires a statement or query releases it in a finally
 * block. An exception thrown inside a write skips setTransactionSuccessful, so endTransaction
 * rolls that write back. Delete and update find a row by line_uri, regimencounter and
 * subregimencounter together, and the three readers share one column-to-field mapping.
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
import com.valvovex.apps.android.cyrenix.db.mb.entity.PrescriptionLineAdditionalRegimenEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * DAO implementation for {@code prescriptionlineadditionalregimens}. Single-row
 * {@code insert}, {@code delete} and {@code update} run in their own transaction;
 * both {@code upsert(...)} overloads wrap the inherited logic in a single enclosing
 * transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrescriptionLineAdditionalRegimenDAO_Impl extends PrescriptionLineAdditionalRegimenDAO {
    // Every adapter, shared statement and query in this class is built on and runs against this
    // one database, and each method's beginTransaction and endTransaction calls act on it.
    private final RoomDatabase __db;

    // Compiled INSERT for a full row, used by insert() through insertAndReturnId, which hands back
    // the SQLite row ID of the inserted row.
    private final EntityInsertionAdapter<PrescriptionLineAdditionalRegimenEntity> __insertionAdapterOfPrescriptionLineAdditionalRegimenEntity;

    // Matches a row by line_uri, regimencounter and subregimencounter only, so the other 23 fields
    // of the entity passed in have no effect on what gets deleted.
    private final EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalRegimenEntity> __deletionAdapterOfPrescriptionLineAdditionalRegimenEntity;

    // Rewrites all 26 columns of the row whose three matching columns equal the entity's; the same
    // entity supplies both the new values and the WHERE match.
    private final EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalRegimenEntity> __updateAdapterOfPrescriptionLineAdditionalRegimenEntity;

    // One reusable compiled statement for deleteForLine: it is acquired, bound and executed there,
    // then handed back with release in that method's finally block.
    private final SharedSQLiteStatement __preparedStmtOfDeleteForLine;

    // Only stores the database and builds the adapter objects; no SQL is executed here, and the
    // statements run only when the DAO methods below call the adapters.
    public PrescriptionLineAdditionalRegimenDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Placeholder N in the INSERT receives the Nth listed column. Adding, removing or
        // reordering a column therefore means changing this SQL and this binder, the update binder
        // and all three cursor readers together.
        this.__insertionAdapterOfPrescriptionLineAdditionalRegimenEntity = new EntityInsertionAdapter<PrescriptionLineAdditionalRegimenEntity>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation abort this statement and throw, instead of
                // replacing or skipping a row; in insert() that exception skips the success mark,
                // so the transaction rolls back.
                return "INSERT OR ABORT INTO `prescriptionlineadditionalregimens` (`line_uri`,`regimencounter`,`subregimencounter`,`dosage`,`dosagevalue`,`dosageunit`,`dosageunitcode`,`frequency`,`frequencycode`,`doseinstructionscount`,`dose1instructions`,`dose1instructionsuri`,`dose2instructions`,`dose2instructionsuri`,`dose3instructions`,`dose3instructionsuri`,`dose4instructions`,`dose4instructionsuri`,`dose5instructions`,`dose5instructionsuri`,`duration`,`durationvalue`,`durationunit`,`durationunitcode`,`siginstructions`,`siginstructionsuri`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // A nullable reference field is bound as SQL NULL when it is null and as text
            // otherwise. Uri, BigDecimal and unit-code fields go through their Converters helper
            // first, and it is the helper's result that decides between NULL and text.
            @Override
            public void bind(SupportSQLiteStatement stmt,
                    PrescriptionLineAdditionalRegimenEntity value) {
                final String _tmp;
                // If the converter returns null, line_uri is stored as NULL, and the line-URI
                // lookups below can never find that row again, because SQL equality with NULL is
                // never true.
                _tmp = Converters.uriToString(value.line_uri);
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                // The two counters are bound with bindLong without any null check. Together with
                // line_uri they are the values that delete and update match on.
                stmt.bindLong(2, value.regimencounter);
                stmt.bindLong(3, value.subregimencounter);
                if (value.dosage == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.dosage);
                }
                final String _tmp_1;
                // The BigDecimal is stored as the text bigDecimalToString produces and is rebuilt
                // by bigDecimalFromString in the readers, so the value that comes back is whatever
                // that converter pair round-trips.
                _tmp_1 = Converters.bigDecimalToString(value.dosagevalue);
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                if (value.dosageunit == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.dosageunit);
                }
                final String _tmp_2;
                // The unit code is stored as the string from unitCodeToString and decoded by
                // unitCodeFromString in the readers; a change to either side changes how rows
                // already stored will decode.
                _tmp_2 = Converters.unitCodeToString(value.dosageunitcode);
                if (_tmp_2 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_2);
                }
                if (value.frequency == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.frequency);
                }
                if (value.frequencycode == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.frequencycode);
                }
                // doseinstructionscount is nullable. Null is kept as SQL NULL and any number is
                // widened to a long, and the readers turn NULL back into null rather than 0.
                if (value.doseinstructionscount == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.doseinstructionscount);
                }
                // The five dose slots repeat one pattern: text instructions at positions 11, 13,
                // 15, 17 and 19, each followed by its converted URI at 12, 14, 16, 18 and 20.
                if (value.dose1instructions == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.dose1instructions);
                }
                final String _tmp_3;
                _tmp_3 = Converters.uriToString(value.dose1instructionsuri);
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_3);
                }
                if (value.dose2instructions == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.dose2instructions);
                }
                final String _tmp_4;
                _tmp_4 = Converters.uriToString(value.dose2instructionsuri);
                if (_tmp_4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_4);
                }
                if (value.dose3instructions == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.dose3instructions);
                }
                final String _tmp_5;
                _tmp_5 = Converters.uriToString(value.dose3instructionsuri);
                if (_tmp_5 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_5);
                }
                if (value.dose4instructions == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.dose4instructions);
                }
                final String _tmp_6;
                _tmp_6 = Converters.uriToString(value.dose4instructionsuri);
                if (_tmp_6 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_6);
                }
                if (value.dose5instructions == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.dose5instructions);
                }
                final String _tmp_7;
                _tmp_7 = Converters.uriToString(value.dose5instructionsuri);
                if (_tmp_7 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_7);
                }
                // Duration mirrors dosage, with text at 21, value at 22, unit text at 23 and unit
                // code at 24, using the same converters as positions 4 to 7.
                if (value.duration == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.duration);
                }
                final String _tmp_8;
                _tmp_8 = Converters.bigDecimalToString(value.durationvalue);
                if (_tmp_8 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmp_8);
                }
                if (value.durationunit == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.durationunit);
                }
                final String _tmp_9;
                _tmp_9 = Converters.unitCodeToString(value.durationunitcode);
                if (_tmp_9 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, _tmp_9);
                }
                // The sig text and its URI fill the last two placeholders, 25 and 26, which
                // matches the end of the column list.
                if (value.siginstructions == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.siginstructions);
                }
                final String _tmp_10;
                _tmp_10 = Converters.uriToString(value.siginstructionsuri);
                if (_tmp_10 == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, _tmp_10);
                }
            }
        };
        // A row is removed only when all three bound values match its columns, and handle()
        // reports how many rows that was.
        this.__deletionAdapterOfPrescriptionLineAdditionalRegimenEntity = new EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalRegimenEntity>(__db) {
            @Override
            public String createQuery() {
                // If line_uri converts to null, the first comparison becomes line_uri = NULL,
                // which SQL never treats as true, so nothing is deleted for that entity.
                return "DELETE FROM `prescriptionlineadditionalregimens` WHERE `line_uri` = ? AND `regimencounter` = ? AND `subregimencounter` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    PrescriptionLineAdditionalRegimenEntity value) {
                final String _tmp;
                _tmp = Converters.uriToString(value.line_uri);
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                // Both counters must match exactly. For example, an entity for line X with
                // regimencounter 2 and subregimencounter 0 leaves the row for X, 2, 1 in place.
                stmt.bindLong(2, value.regimencounter);
                stmt.bindLong(3, value.subregimencounter);
            }
        };
        // Binds 29 values. Positions 1 to 26 are the new column values in the same order as the
        // insert binder, and positions 27 to 29 repeat this entity's line_uri and counters for the
        // WHERE clause.
        this.__updateAdapterOfPrescriptionLineAdditionalRegimenEntity = new EntityDeletionOrUpdateAdapter<PrescriptionLineAdditionalRegimenEntity>(__db) {
            @Override
            public String createQuery() {
                // The WHERE values come from the same entity as the SET values, so the three
                // matching columns are written back with the values used to find the row. This
                // update cannot move a row to another line or counter pair; OR ABORT turns a
                // constraint violation into an exception.
                return "UPDATE OR ABORT `prescriptionlineadditionalregimens` SET `line_uri` = ?,`regimencounter` = ?,`subregimencounter` = ?,`dosage` = ?,`dosagevalue` = ?,`dosageunit` = ?,`dosageunitcode` = ?,`frequency` = ?,`frequencycode` = ?,`doseinstructionscount` = ?,`dose1instructions` = ?,`dose1instructionsuri` = ?,`dose2instructions` = ?,`dose2instructionsuri` = ?,`dose3instructions` = ?,`dose3instructionsuri` = ?,`dose4instructions` = ?,`dose4instructionsuri` = ?,`dose5instructions` = ?,`dose5instructionsuri` = ?,`duration` = ?,`durationvalue` = ?,`durationunit` = ?,`durationunitcode` = ?,`siginstructions` = ?,`siginstructionsuri` = ? WHERE `line_uri` = ? AND `regimencounter` = ? AND `subregimencounter` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt,
                    PrescriptionLineAdditionalRegimenEntity value) {
                // Positions 1 to 26 repeat the insert binding field for field, so a change to one
                // binder has to be copied into the other.
                final String _tmp;
                _tmp = Converters.uriToString(value.line_uri);
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                stmt.bindLong(2, value.regimencounter);
                stmt.bindLong(3, value.subregimencounter);
                if (value.dosage == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.dosage);
                }
                final String _tmp_1;
                _tmp_1 = Converters.bigDecimalToString(value.dosagevalue);
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                if (value.dosageunit == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.dosageunit);
                }
                final String _tmp_2;
                _tmp_2 = Converters.unitCodeToString(value.dosageunitcode);
                if (_tmp_2 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_2);
                }
                if (value.frequency == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.frequency);
                }
                if (value.frequencycode == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.frequencycode);
                }
                if (value.doseinstructionscount == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.doseinstructionscount);
                }
                if (value.dose1instructions == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.dose1instructions);
                }
                final String _tmp_3;
                _tmp_3 = Converters.uriToString(value.dose1instructionsuri);
                if (_tmp_3 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_3);
                }
                if (value.dose2instructions == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.dose2instructions);
                }
                final String _tmp_4;
                _tmp_4 = Converters.uriToString(value.dose2instructionsuri);
                if (_tmp_4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, _tmp_4);
                }
                if (value.dose3instructions == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.dose3instructions);
                }
                final String _tmp_5;
                _tmp_5 = Converters.uriToString(value.dose3instructionsuri);
                if (_tmp_5 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_5);
                }
                if (value.dose4instructions == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.dose4instructions);
                }
                final String _tmp_6;
                _tmp_6 = Converters.uriToString(value.dose4instructionsuri);
                if (_tmp_6 == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, _tmp_6);
                }
                if (value.dose5instructions == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.dose5instructions);
                }
                final String _tmp_7;
                _tmp_7 = Converters.uriToString(value.dose5instructionsuri);
                if (_tmp_7 == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, _tmp_7);
                }
                if (value.duration == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.duration);
                }
                final String _tmp_8;
                _tmp_8 = Converters.bigDecimalToString(value.durationvalue);
                if (_tmp_8 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, _tmp_8);
                }
                if (value.durationunit == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.durationunit);
                }
                final String _tmp_9;
                _tmp_9 = Converters.unitCodeToString(value.durationunitcode);
                if (_tmp_9 == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, _tmp_9);
                }
                if (value.siginstructions == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.siginstructions);
                }
                final String _tmp_10;
                _tmp_10 = Converters.uriToString(value.siginstructionsuri);
                if (_tmp_10 == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, _tmp_10);
                }
                // Converts line_uri again, this time for the WHERE clause at position 27; a null
                // result binds NULL, which matches no row, so such an update changes 0 rows.
                final String _tmp_11;
                _tmp_11 = Converters.uriToString(value.line_uri);
                if (_tmp_11 == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, _tmp_11);
                }
                // The counters from the same entity complete the WHERE clause. An entity whose
                // three values match no stored row updates nothing, and update() returns 0.
                stmt.bindLong(28, value.regimencounter);
                stmt.bindLong(29, value.subregimencounter);
            }
        };
        // Deletes every regimen row for one line, whatever its counters; deleteForLine binds the
        // single placeholder.
        this.__preparedStmtOfDeleteForLine = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unlike the adapters, this statement does not quote names with backticks, yet it
                // targets the same table and column.
                final String _query = "delete from prescriptionlineadditionalregimens where line_uri = ?";
                return _query;
            }
        };
    }

    // Returns the row ID of the new row. If the insert throws, setTransactionSuccessful is skipped
    // and endTransaction in the finally block rolls back before the exception propagates.
    @Override
    public long insert(final PrescriptionLineAdditionalRegimenEntity p) {
        // Room's check that the thread is not inside a transaction opened for a suspending call;
        // if it is, this throws before any work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfPrescriptionLineAdditionalRegimenEntity.insertAndReturnId(p);
            // Marking success before returning is what makes endTransaction commit. Without it the
            // insert would be rolled back even though a row ID had been returned.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    // The count of deleted rows from handle() is dropped. Deleting an entity with no matching row
    // finishes without error and commits an empty transaction.
    @Override
    public void delete(final PrescriptionLineAdditionalRegimenEntity p) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfPrescriptionLineAdditionalRegimenEntity.handle(p);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Returns how many rows the UPDATE changed: 0 when no row has this entity's line_uri and
    // counters, otherwise one for each row that matches all three.
    @Override
    public int update(final PrescriptionLineAdditionalRegimenEntity p) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // _total starts at 0 and takes the single handle() result, so the returned value is
            // exactly that row count.
            int _total = 0;
            _total += __updateAdapterOfPrescriptionLineAdditionalRegimenEntity.handle(p);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Opens one transaction around the inherited upsert, so the statements it runs on this
    // database commit together or, if it throws, roll back together.
    @Override
    public void upsert(final PrescriptionLineAdditionalRegimenEntity value) {
        __db.beginTransaction();
        try {
            // If the inherited code calls insert, update or delete, their beginTransaction calls
            // nest inside this one. On Android, a nested transaction that ends without being
            // marked successful causes the whole outer transaction to roll back.
            super.upsert(value);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Puts the whole list in one transaction, so an exception while handling any element also
    // rolls back the writes already made for earlier elements.
    @Override
    public void upsert(final List<? extends PrescriptionLineAdditionalRegimenEntity> values) {
        __db.beginTransaction();
        try {
            // The success mark below is reached only if the inherited call returns normally for
            // the entire list.
            super.upsert(values);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    // Removes every regimen row for lineUri and does not return the count from
    // executeUpdateDelete. A null lineUri, or one the converter maps to null, binds NULL and
    // deletes nothing, because line_uri = NULL is never true.
    @Override
    public void deleteForLine(final Uri lineUri) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement. The finally block below gives it back
        // so the next caller can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForLine.acquire();
        int _argIndex = 1;
        final String _tmp;
        _tmp = Converters.uriToString(lineUri);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        // Binding happens before the transaction starts, so the transaction covers only the single
        // DELETE.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction and on every exit path, including a failed execution,
            // so the shared statement is returned even when the delete throws.
            __preparedStmtOfDeleteForLine.release(_stmt);
        }
    }

    // Returns every row whose line_uri equals the converted parent. The query has no ORDER BY, so
    // the order is whatever SQLite produces, and no match gives an empty list rather than null.
    @Override
    public List<PrescriptionLineAdditionalRegimenEntity> fetchForLine(final Uri parent) {
        final String _sql = "select * from prescriptionlineadditionalregimens where line_uri = ?";
        // Borrows a pooled query object sized for one argument; it is released in the finally
        // block after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        _tmp = Converters.uriToString(parent);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query on the calling thread. The false argument tells DBUtil not to copy the
        // cursor, so rows are read from the live cursor, and null means there is no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws if any of the 26 columns is missing from the result, so a schema mismatch
            // fails here instead of producing half-filled entities.
            final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
            final int _cursorIndexOfRegimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "regimencounter");
            final int _cursorIndexOfSubregimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "subregimencounter");
            final int _cursorIndexOfDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "dosage");
            final int _cursorIndexOfDosagevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "dosagevalue");
            final int _cursorIndexOfDosageunit = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunit");
            final int _cursorIndexOfDosageunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunitcode");
            final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
            final int _cursorIndexOfFrequencycode = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencycode");
            final int _cursorIndexOfDoseinstructionscount = CursorUtil.getColumnIndexOrThrow(_cursor, "doseinstructionscount");
            final int _cursorIndexOfDose1instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructions");
            final int _cursorIndexOfDose1instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructionsuri");
            final int _cursorIndexOfDose2instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructions");
            final int _cursorIndexOfDose2instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructionsuri");
            final int _cursorIndexOfDose3instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructions");
            final int _cursorIndexOfDose3instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructionsuri");
            final int _cursorIndexOfDose4instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructions");
            final int _cursorIndexOfDose4instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructionsuri");
            final int _cursorIndexOfDose5instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructions");
            final int _cursorIndexOfDose5instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructionsuri");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDurationvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "durationvalue");
            final int _cursorIndexOfDurationunit = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunit");
            final int _cursorIndexOfDurationunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunitcode");
            final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
            final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
            // The list is presized with getCount, which counts the result rows before iteration;
            // each row then adds exactly one entity.
            final List<PrescriptionLineAdditionalRegimenEntity> _result = new ArrayList<PrescriptionLineAdditionalRegimenEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and the
            // loop ends when it returns false.
            while (_cursor.moveToNext()) {
                final PrescriptionLineAdditionalRegimenEntity _item;
                // A new entity for every row means no two entries in the returned list share field
                // state.
                _item = new PrescriptionLineAdditionalRegimenEntity();
                final Uri _tmpLine_uri;
                final String _tmp_1;
                // getString gives null for a NULL column, and uriFromString receives that null as
                // is; the entity gets whatever the helper returns.
                _tmp_1 = _cursor.getString(_cursorIndexOfLineUri);
                _tmpLine_uri = Converters.uriFromString(_tmp_1);
                _item.line_uri = _tmpLine_uri;
                final int _tmpRegimencounter;
                // Cursor leaves getInt on NULL to the implementation. That is why
                // doseinstructionscount gets an explicit isNull check, while these counters, which
                // insert always binds as numbers, do not.
                _tmpRegimencounter = _cursor.getInt(_cursorIndexOfRegimencounter);
                _item.regimencounter = _tmpRegimencounter;
                final int _tmpSubregimencounter;
                _tmpSubregimencounter = _cursor.getInt(_cursorIndexOfSubregimencounter);
                _item.subregimencounter = _tmpSubregimencounter;
                // Plain text columns map straight to fields, and a NULL column becomes a null
                // field.
                _item.dosage = _cursor.getString(_cursorIndexOfDosage);
                final BigDecimal _tmpDosagevalue;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfDosagevalue);
                // The stored text is turned back into a BigDecimal by bigDecimalFromString; a NULL
                // column passes null to that helper.
                _tmpDosagevalue = Converters.bigDecimalFromString(_tmp_2);
                _item.dosagevalue = _tmpDosagevalue;
                _item.dosageunit = _cursor.getString(_cursorIndexOfDosageunit);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDosageunitcode);
                _item.dosageunitcode = Converters.unitCodeFromString(_tmp_3);
                _item.frequency = _cursor.getString(_cursorIndexOfFrequency);
                _item.frequencycode = _cursor.getString(_cursorIndexOfFrequencycode);
                final Integer _tmpDoseinstructionscount;
                // isNull is checked first so that NULL comes back as a null Integer, distinct from
                // a stored 0, which matches how the binder writes null.
                if (_cursor.isNull(_cursorIndexOfDoseinstructionscount)) {
                    _tmpDoseinstructionscount = null;
                } else {
                    _tmpDoseinstructionscount = _cursor.getInt(_cursorIndexOfDoseinstructionscount);
                }
                _item.doseinstructionscount = _tmpDoseinstructionscount;
                _item.dose1instructions = _cursor.getString(_cursorIndexOfDose1instructions);
                final Uri _tmpDose1instructionsuri;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDose1instructionsuri);
                _tmpDose1instructionsuri = Converters.uriFromString(_tmp_4);
                _item.dose1instructionsuri = _tmpDose1instructionsuri;
                _item.dose2instructions = _cursor.getString(_cursorIndexOfDose2instructions);
                final Uri _tmpDose2instructionsuri;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDose2instructionsuri);
                _tmpDose2instructionsuri = Converters.uriFromString(_tmp_5);
                _item.dose2instructionsuri = _tmpDose2instructionsuri;
                _item.dose3instructions = _cursor.getString(_cursorIndexOfDose3instructions);
                final Uri _tmpDose3instructionsuri;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfDose3instructionsuri);
                _tmpDose3instructionsuri = Converters.uriFromString(_tmp_6);
                _item.dose3instructionsuri = _tmpDose3instructionsuri;
                _item.dose4instructions = _cursor.getString(_cursorIndexOfDose4instructions);
                final Uri _tmpDose4instructionsuri;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfDose4instructionsuri);
                _tmpDose4instructionsuri = Converters.uriFromString(_tmp_7);
                _item.dose4instructionsuri = _tmpDose4instructionsuri;
                _item.dose5instructions = _cursor.getString(_cursorIndexOfDose5instructions);
                final Uri _tmpDose5instructionsuri;
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDose5instructionsuri);
                _tmpDose5instructionsuri = Converters.uriFromString(_tmp_8);
                _item.dose5instructionsuri = _tmpDose5instructionsuri;
                _item.duration = _cursor.getString(_cursorIndexOfDuration);
                final BigDecimal _tmpDurationvalue;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfDurationvalue);
                _tmpDurationvalue = Converters.bigDecimalFromString(_tmp_9);
                _item.durationvalue = _tmpDurationvalue;
                _item.durationunit = _cursor.getString(_cursorIndexOfDurationunit);
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfDurationunitcode);
                _item.durationunitcode = Converters.unitCodeFromString(_tmp_10);
                _item.siginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
                final Uri _tmpSiginstructionsuri;
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfSiginstructionsuri);
                _tmpSiginstructionsuri = Converters.uriFromString(_tmp_11);
                _item.siginstructionsuri = _tmpSiginstructionsuri;
                _result.add(_item);
            }
            // Empty when nothing matched. The list holds only plain entities and keeps no link to
            // the cursor, which is closed next.
            return _result;
        } finally {
            // Closing the cursor and then releasing the pooled query happens on every exit,
            // including when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    // Fetches rows for any of the given line URIs in one query, with one placeholder for each list
    // element. lineUris itself must not be null, because size() is called on it before anything
    // else.
    @Override
    public List<PrescriptionLineAdditionalRegimenEntity> fetchForLineUris(final List<Uri> lineUris) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select ");
        _stringBuilder.append("*");
        // The SQL is assembled at call time because the placeholder count depends on the list
        // size, so this query cannot use a single prepared statement as deleteForLine does.
        _stringBuilder.append(" from prescriptionlineadditionalregimens where line_uri in (");
        final int _inputSize = lineUris.size();
        // Worked example: three URIs append ?,?,? to give "where line_uri in (?,?,?)", _argCount
        // becomes 0 + 3 = 3, and the loop binds them at indices 1, 2 and 3 in list order.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The 0 stands for fixed placeholders ahead of the list, and this query has none.
        final int _argCount = 0 + _inputSize;
        // The pooled query is sized to exactly the number of placeholders in the SQL, so the loop
        // below fills indices 1 through _argCount.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Each URI is converted and bound at the next index. A null element, or one that converts
        // to null, binds NULL, which IN never matches, so it adds no rows; a duplicate URI still
        // returns each matching row only once, because IN tests membership.
        for (Uri _item : lineUris) {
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
        // Results are not ordered or grouped by the input list, since the query has no ORDER BY.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The column lookup and row mapping below are the same as in fetchForLine, so a new
            // column has to be added to all three readers.
            final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
            final int _cursorIndexOfRegimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "regimencounter");
            final int _cursorIndexOfSubregimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "subregimencounter");
            final int _cursorIndexOfDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "dosage");
            final int _cursorIndexOfDosagevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "dosagevalue");
            final int _cursorIndexOfDosageunit = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunit");
            final int _cursorIndexOfDosageunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunitcode");
            final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
            final int _cursorIndexOfFrequencycode = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencycode");
            final int _cursorIndexOfDoseinstructionscount = CursorUtil.getColumnIndexOrThrow(_cursor, "doseinstructionscount");
            final int _cursorIndexOfDose1instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructions");
            final int _cursorIndexOfDose1instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructionsuri");
            final int _cursorIndexOfDose2instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructions");
            final int _cursorIndexOfDose2instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructionsuri");
            final int _cursorIndexOfDose3instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructions");
            final int _cursorIndexOfDose3instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructionsuri");
            final int _cursorIndexOfDose4instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructions");
            final int _cursorIndexOfDose4instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructionsuri");
            final int _cursorIndexOfDose5instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructions");
            final int _cursorIndexOfDose5instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructionsuri");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDurationvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "durationvalue");
            final int _cursorIndexOfDurationunit = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunit");
            final int _cursorIndexOfDurationunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunitcode");
            final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
            final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
            // Presized from the cursor's row count, as in fetchForLine.
            final List<PrescriptionLineAdditionalRegimenEntity> _result = new ArrayList<PrescriptionLineAdditionalRegimenEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final PrescriptionLineAdditionalRegimenEntity _item_1;
                _item_1 = new PrescriptionLineAdditionalRegimenEntity();
                final Uri _tmpLine_uri;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfLineUri);
                _tmpLine_uri = Converters.uriFromString(_tmp_1);
                _item_1.line_uri = _tmpLine_uri;
                final int _tmpRegimencounter;
                _tmpRegimencounter = _cursor.getInt(_cursorIndexOfRegimencounter);
                _item_1.regimencounter = _tmpRegimencounter;
                final int _tmpSubregimencounter;
                _tmpSubregimencounter = _cursor.getInt(_cursorIndexOfSubregimencounter);
                _item_1.subregimencounter = _tmpSubregimencounter;
                _item_1.dosage = _cursor.getString(_cursorIndexOfDosage);
                final BigDecimal _tmpDosagevalue;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfDosagevalue);
                _tmpDosagevalue = Converters.bigDecimalFromString(_tmp_2);
                _item_1.dosagevalue = _tmpDosagevalue;
                _item_1.dosageunit = _cursor.getString(_cursorIndexOfDosageunit);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDosageunitcode);
                _item_1.dosageunitcode = Converters.unitCodeFromString(_tmp_3);
                _item_1.frequency = _cursor.getString(_cursorIndexOfFrequency);
                _item_1.frequencycode = _cursor.getString(_cursorIndexOfFrequencycode);
                final Integer _tmpDoseinstructionscount;
                // Same isNull guard as in fetchForLine, so a NULL count stays null instead of
                // depending on getInt.
                if (_cursor.isNull(_cursorIndexOfDoseinstructionscount)) {
                    _tmpDoseinstructionscount = null;
                } else {
                    _tmpDoseinstructionscount = _cursor.getInt(_cursorIndexOfDoseinstructionscount);
                }
                _item_1.doseinstructionscount = _tmpDoseinstructionscount;
                _item_1.dose1instructions = _cursor.getString(_cursorIndexOfDose1instructions);
                final Uri _tmpDose1instructionsuri;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDose1instructionsuri);
                _tmpDose1instructionsuri = Converters.uriFromString(_tmp_4);
                _item_1.dose1instructionsuri = _tmpDose1instructionsuri;
                _item_1.dose2instructions = _cursor.getString(_cursorIndexOfDose2instructions);
                final Uri _tmpDose2instructionsuri;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDose2instructionsuri);
                _tmpDose2instructionsuri = Converters.uriFromString(_tmp_5);
                _item_1.dose2instructionsuri = _tmpDose2instructionsuri;
                _item_1.dose3instructions = _cursor.getString(_cursorIndexOfDose3instructions);
                final Uri _tmpDose3instructionsuri;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfDose3instructionsuri);
                _tmpDose3instructionsuri = Converters.uriFromString(_tmp_6);
                _item_1.dose3instructionsuri = _tmpDose3instructionsuri;
                _item_1.dose4instructions = _cursor.getString(_cursorIndexOfDose4instructions);
                final Uri _tmpDose4instructionsuri;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfDose4instructionsuri);
                _tmpDose4instructionsuri = Converters.uriFromString(_tmp_7);
                _item_1.dose4instructionsuri = _tmpDose4instructionsuri;
                _item_1.dose5instructions = _cursor.getString(_cursorIndexOfDose5instructions);
                final Uri _tmpDose5instructionsuri;
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDose5instructionsuri);
                _tmpDose5instructionsuri = Converters.uriFromString(_tmp_8);
                _item_1.dose5instructionsuri = _tmpDose5instructionsuri;
                _item_1.duration = _cursor.getString(_cursorIndexOfDuration);
                final BigDecimal _tmpDurationvalue;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfDurationvalue);
                _tmpDurationvalue = Converters.bigDecimalFromString(_tmp_9);
                _item_1.durationvalue = _tmpDurationvalue;
                _item_1.durationunit = _cursor.getString(_cursorIndexOfDurationunit);
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfDurationunitcode);
                _item_1.durationunitcode = Converters.unitCodeFromString(_tmp_10);
                _item_1.siginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
                final Uri _tmpSiginstructionsuri;
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfSiginstructionsuri);
                _tmpSiginstructionsuri = Converters.uriFromString(_tmp_11);
                _item_1.siginstructionsuri = _tmpSiginstructionsuri;
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released on every exit path, as in
            // fetchForLine.
            _cursor.close();
            _statement.release();
        }
    }

    // Finds regimens through their line: a regimen row is returned when a prescriptionlines row
    // has uri equal to its line_uri and prescription_uri equal to the argument. Regimens whose
    // line_uri matches no line row are left out, and a regimen row appears once for each matching
    // line row.
    @Override
    public List<PrescriptionLineAdditionalRegimenEntity> fetchForPrescription(
            final Uri prescriptionUri) {
        // r.* keeps the result columns named as in the regimen table, so the same name-based
        // column lookup works even with prescriptionlines joined in.
        final String _sql = "select r.* from prescriptionlineadditionalregimens r join prescriptionlines l on l.uri = r.line_uri where l.prescription_uri = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp;
        // A null prescription URI, or one that converts to null, binds NULL; l.prescription_uri =
        // NULL never holds, so the result is an empty list.
        _tmp = Converters.uriToString(prescriptionUri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        __db.assertNotSuspendingTransaction();
        // Like the other readers, this runs without opening a transaction; the join is evaluated
        // within the single SELECT.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Only the regimen columns are selected, so the name lookups cannot pick up a column
            // of the same name from prescriptionlines.
            final int _cursorIndexOfLineUri = CursorUtil.getColumnIndexOrThrow(_cursor, "line_uri");
            final int _cursorIndexOfRegimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "regimencounter");
            final int _cursorIndexOfSubregimencounter = CursorUtil.getColumnIndexOrThrow(_cursor, "subregimencounter");
            final int _cursorIndexOfDosage = CursorUtil.getColumnIndexOrThrow(_cursor, "dosage");
            final int _cursorIndexOfDosagevalue = CursorUtil.getColumnIndexOrThrow(_cursor, "dosagevalue");
            final int _cursorIndexOfDosageunit = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunit");
            final int _cursorIndexOfDosageunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "dosageunitcode");
            final int _cursorIndexOfFrequency = CursorUtil.getColumnIndexOrThrow(_cursor, "frequency");
            final int _cursorIndexOfFrequencycode = CursorUtil.getColumnIndexOrThrow(_cursor, "frequencycode");
            final int _cursorIndexOfDoseinstructionscount = CursorUtil.getColumnIndexOrThrow(_cursor, "doseinstructionscount");
            final int _cursorIndexOfDose1instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructions");
            final int _cursorIndexOfDose1instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose1instructionsuri");
            final int _cursorIndexOfDose2instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructions");
            final int _cursorIndexOfDose2instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose2instructionsuri");
            final int _cursorIndexOfDose3instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructions");
            final int _cursorIndexOfDose3instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose3instructionsuri");
            final int _cursorIndexOfDose4instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructions");
            final int _cursorIndexOfDose4instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose4instructionsuri");
            final int _cursorIndexOfDose5instructions = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructions");
            final int _cursorIndexOfDose5instructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "dose5instructionsuri");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfDurationvalue = CursorUtil.getColumnIndexOrThrow(_cursor, "durationvalue");
            final int _cursorIndexOfDurationunit = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunit");
            final int _cursorIndexOfDurationunitcode = CursorUtil.getColumnIndexOrThrow(_cursor, "durationunitcode");
            final int _cursorIndexOfSiginstructions = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructions");
            final int _cursorIndexOfSiginstructionsuri = CursorUtil.getColumnIndexOrThrow(_cursor, "siginstructionsuri");
            final List<PrescriptionLineAdditionalRegimenEntity> _result = new ArrayList<PrescriptionLineAdditionalRegimenEntity>(_cursor.getCount());
            // Each row is mapped exactly as in the other two readers, one new entity per row.
            while (_cursor.moveToNext()) {
                final PrescriptionLineAdditionalRegimenEntity _item;
                _item = new PrescriptionLineAdditionalRegimenEntity();
                final Uri _tmpLine_uri;
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfLineUri);
                _tmpLine_uri = Converters.uriFromString(_tmp_1);
                _item.line_uri = _tmpLine_uri;
                final int _tmpRegimencounter;
                _tmpRegimencounter = _cursor.getInt(_cursorIndexOfRegimencounter);
                _item.regimencounter = _tmpRegimencounter;
                final int _tmpSubregimencounter;
                _tmpSubregimencounter = _cursor.getInt(_cursorIndexOfSubregimencounter);
                _item.subregimencounter = _tmpSubregimencounter;
                _item.dosage = _cursor.getString(_cursorIndexOfDosage);
                final BigDecimal _tmpDosagevalue;
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfDosagevalue);
                _tmpDosagevalue = Converters.bigDecimalFromString(_tmp_2);
                _item.dosagevalue = _tmpDosagevalue;
                _item.dosageunit = _cursor.getString(_cursorIndexOfDosageunit);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfDosageunitcode);
                _item.dosageunitcode = Converters.unitCodeFromString(_tmp_3);
                _item.frequency = _cursor.getString(_cursorIndexOfFrequency);
                _item.frequencycode = _cursor.getString(_cursorIndexOfFrequencycode);
                final Integer _tmpDoseinstructionscount;
                // Same NULL-preserving guard for the dose instruction count.
                if (_cursor.isNull(_cursorIndexOfDoseinstructionscount)) {
                    _tmpDoseinstructionscount = null;
                } else {
                    _tmpDoseinstructionscount = _cursor.getInt(_cursorIndexOfDoseinstructionscount);
                }
                _item.doseinstructionscount = _tmpDoseinstructionscount;
                _item.dose1instructions = _cursor.getString(_cursorIndexOfDose1instructions);
                final Uri _tmpDose1instructionsuri;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfDose1instructionsuri);
                _tmpDose1instructionsuri = Converters.uriFromString(_tmp_4);
                _item.dose1instructionsuri = _tmpDose1instructionsuri;
                _item.dose2instructions = _cursor.getString(_cursorIndexOfDose2instructions);
                final Uri _tmpDose2instructionsuri;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfDose2instructionsuri);
                _tmpDose2instructionsuri = Converters.uriFromString(_tmp_5);
                _item.dose2instructionsuri = _tmpDose2instructionsuri;
                _item.dose3instructions = _cursor.getString(_cursorIndexOfDose3instructions);
                final Uri _tmpDose3instructionsuri;
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfDose3instructionsuri);
                _tmpDose3instructionsuri = Converters.uriFromString(_tmp_6);
                _item.dose3instructionsuri = _tmpDose3instructionsuri;
                _item.dose4instructions = _cursor.getString(_cursorIndexOfDose4instructions);
                final Uri _tmpDose4instructionsuri;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfDose4instructionsuri);
                _tmpDose4instructionsuri = Converters.uriFromString(_tmp_7);
                _item.dose4instructionsuri = _tmpDose4instructionsuri;
                _item.dose5instructions = _cursor.getString(_cursorIndexOfDose5instructions);
                final Uri _tmpDose5instructionsuri;
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDose5instructionsuri);
                _tmpDose5instructionsuri = Converters.uriFromString(_tmp_8);
                _item.dose5instructionsuri = _tmpDose5instructionsuri;
                _item.duration = _cursor.getString(_cursorIndexOfDuration);
                final BigDecimal _tmpDurationvalue;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfDurationvalue);
                _tmpDurationvalue = Converters.bigDecimalFromString(_tmp_9);
                _item.durationvalue = _tmpDurationvalue;
                _item.durationunit = _cursor.getString(_cursorIndexOfDurationunit);
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfDurationunitcode);
                _item.durationunitcode = Converters.unitCodeFromString(_tmp_10);
                _item.siginstructions = _cursor.getString(_cursorIndexOfSiginstructions);
                final Uri _tmpSiginstructionsuri;
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfSiginstructionsuri);
                _tmpSiginstructionsuri = Converters.uriFromString(_tmp_11);
                _item.siginstructionsuri = _tmpSiginstructionsuri;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The pooled query goes back to Room only after the cursor is closed, on every exit
            // path, as in the other readers.
            _cursor.close();
            _statement.release();
        }
    }
}
