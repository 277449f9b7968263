/*
 * Stores and reads gallery asset rows in the documentgalleryassets SQLite table through Room,
 * converting each DocumentGalleryAssetEntity field to a column value and back again. Writes go
 * through three entity adapters and one shared update statement that the constructor builds once.
 * Each write runs inside a transaction on the same RoomDatabase. Reads bind their arguments into a
 * pooled RoomSQLiteQuery, walk the cursor, and build a fresh entity from each row; the cursor is
 * closed and the query released in a finally block. Most read methods come in pairs: a count and a
 * page query with the same filter. A caller can use the count to size a paged list and then fetch
 * its slices in a stable order, which is sequence first with missing sequences last, then name.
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
import com.valvovex.apps.android.cyrenix.common.models.IGalleryAsset;
import com.valvovex.apps.android.cyrenix.db.mb.entity.DocumentGalleryAssetEntity;
import com.valvovex.apps.android.cyrenix.db.mb.helpers.ModelConverters;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the abstract queries of DocumentGalleryAssetDAO against the documentgalleryassets
 * table, and wraps the two inherited upsert methods in transactions. Warnings about unchecked
 * conversions and deprecated APIs are silenced for the whole class. Apart from the database
 * reference, instance state is limited to the adapters and the shared deactivate statement. Room
 * lends these out for one call at a time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentGalleryAssetDAO_Impl extends DocumentGalleryAssetDAO {
    // The database that every adapter, shared statement and pooled query in this class is bound
    // to. Every transaction here is begun and ended on it, so nested calls join the same
    // transaction.
    private final RoomDatabase __db;

    // Writes a full entity as a new row. Insert is its only caller, which uses the row id it
    // returns.
    private final EntityInsertionAdapter<DocumentGalleryAssetEntity> __insertionAdapterOfDocumentGalleryAssetEntity;

    // Removes the row whose uri equals the entity's uri. Delete is its only caller.
    private final EntityDeletionOrUpdateAdapter<DocumentGalleryAssetEntity> __deletionAdapterOfDocumentGalleryAssetEntity;

    // Rewrites every column of the row whose uri equals the entity's uri. Update is its only
    // caller, which returns the count of changed rows.
    private final EntityDeletionOrUpdateAdapter<DocumentGalleryAssetEntity> __updateAdapterOfDocumentGalleryAssetEntity;

    // A compiled statement reused across calls to deactivateAsset. A caller must acquire it before
    // binding and release it afterwards, so two threads never bind into the same compiled
    // statement at once.
    private final SharedSQLiteStatement __preparedStmtOfDeactivateAsset;

    // Creates every adapter and the shared statement up front against the given database. The SQL
    // text is handed over through createQuery when Room compiles the statement. The compiled form
    // is then cached and reused, so the constructor itself runs no SQL.
    public DocumentGalleryAssetDAO_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDocumentGalleryAssetEntity = new EntityInsertionAdapter<DocumentGalleryAssetEntity>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a row that breaks a table constraint makes the statement fail
                // with an exception, and only that statement's changes are undone. Insert then
                // never marks its transaction successful, so nothing is committed. The fifteen
                // placeholders are filled by bind below in this same column order.
                return "INSERT OR ABORT INTO `documentgalleryassets` (`uri`,`etag`,`medicalbusiness_uri`,`type`,`alloweddocumenttype_uri`,`name`,`description`,`sequence`,`mediatype`,`contenturi`,`active`,`createdate`,`publishdate`,`lastupdatedate`,`availablelanguages`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Fills placeholders 1 to 15 in the order of the column list above. A new column needs
            // a name in that list, a new placeholder, and a bind call at the matching position;
            // otherwise values land in the wrong columns. Each field, or its converted form, is
            // bound as SQL NULL when it is null.
            @Override
            public void bind(SupportSQLiteStatement stmt, DocumentGalleryAssetEntity value) {
                // The Uri is stored as text through Converters.uriToString. A null result from the
                // converter is bound as NULL rather than passed to bindString, because the Android
                // statement binders reject a null string.
                final String _tmp = Converters.uriToString(value.uri);
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                // The etag is stored exactly as given, with no conversion.
                if (value.etag == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.etag);
                }
                // The business uri is the column that every count and page query filters on. A row
                // saved with a null business uri is never returned by those queries, because the
                // comparison `= ?` is never true for NULL.
                final String _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                // The asset type is stored as the string produced by ModelConverters. The
                // type-filtered queries convert their argument with the same method, so a stored
                // value and a query argument for the same type compare equal.
                final String _tmp_2 = ModelConverters.stringFromGalleryAssetType(value.type);
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_2);
                }
                // A null document type uri matters to the document-type queries. They return such
                // a row whatever document type uri they are asked for.
                final String _tmp_3 = Converters.uriToString(value.alloweddocumenttype_uri);
                if (_tmp_3 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_3);
                }
                if (value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }
                if (value.description == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.description);
                }
                // The sequence is a boxed number and may be null. A null sequence stays NULL in
                // the table, and the page queries sort such rows after all rows that have a
                // sequence.
                if (value.sequence == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.sequence);
                }
                if (value.mediatype == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.mediatype);
                }
                final String _tmp_4 = Converters.uriToString(value.contenturi);
                if (_tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_4);
                }
                // active is a primitive with no null case: true is written as 1 and false as 0.
                // The active queries filter on the exact value 1.
                final int _tmp_5 = value.active ? 1 : 0;
                stmt.bindLong(11, _tmp_5);
                // Each date is turned into a Long timestamp by Converters. A null date, or a null
                // result from the converter, is written as NULL.
                final Long _tmp_6 = Converters.dateToTimestamp(value.createdate);
                if (_tmp_6 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_6);
                }
                final Long _tmp_7 = Converters.dateToTimestamp(value.publishdate);
                if (_tmp_7 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_7);
                }
                final Long _tmp_8 = Converters.dateToTimestamp(value.lastupdatedate);
                if (_tmp_8 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_8);
                }
                // The languages value is stored as one opaque string. Nothing here splits, joins
                // or checks it.
                if (value.availablelanguages == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.availablelanguages);
                }
            }
        };
        this.__deletionAdapterOfDocumentGalleryAssetEntity = new EntityDeletionOrUpdateAdapter<DocumentGalleryAssetEntity>(__db) {
            @Override
            public String createQuery() {
                // The row is matched by uri alone. The other fields of the passed entity play no
                // part and may hold any value.
                return "DELETE FROM `documentgalleryassets` WHERE `uri` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DocumentGalleryAssetEntity value) {
                // A null uri binds NULL, and `uri = NULL` is never true, so no row is deleted and
                // no error is raised.
                final String _tmp = Converters.uriToString(value.uri);
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
            }
        };
        this.__updateAdapterOfDocumentGalleryAssetEntity = new EntityDeletionOrUpdateAdapter<DocumentGalleryAssetEntity>(__db) {
            @Override
            public String createQuery() {
                // Both the SET list and the WHERE clause name uri. The stored uri is rewritten
                // with the same value it is matched on, so this update never moves a row to a new
                // uri.
                return "UPDATE OR ABORT `documentgalleryassets` SET `uri` = ?,`etag` = ?,`medicalbusiness_uri` = ?,`type` = ?,`alloweddocumenttype_uri` = ?,`name` = ?,`description` = ?,`sequence` = ?,`mediatype` = ?,`contenturi` = ?,`active` = ?,`createdate` = ?,`publishdate` = ?,`lastupdatedate` = ?,`availablelanguages` = ? WHERE `uri` = ?";
            }

            // Positions 1 to 15 repeat the insert binding in the same order. Position 16 is the
            // key used by the WHERE clause. A change to the column list must be made in the insert
            // adapter, here, and in every row mapper below.
            @Override
            public void bind(SupportSQLiteStatement stmt, DocumentGalleryAssetEntity value) {
                final String _tmp = Converters.uriToString(value.uri);
                if (_tmp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, _tmp);
                }
                if (value.etag == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.etag);
                }
                final String _tmp_1 = Converters.uriToString(value.medicalbusiness_uri);
                if (_tmp_1 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _tmp_1);
                }
                final String _tmp_2 = ModelConverters.stringFromGalleryAssetType(value.type);
                if (_tmp_2 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_2);
                }
                final String _tmp_3 = Converters.uriToString(value.alloweddocumenttype_uri);
                if (_tmp_3 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_3);
                }
                if (value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }
                if (value.description == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.description);
                }
                if (value.sequence == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, value.sequence);
                }
                if (value.mediatype == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.mediatype);
                }
                final String _tmp_4 = Converters.uriToString(value.contenturi);
                if (_tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, _tmp_4);
                }
                final int _tmp_5 = value.active ? 1 : 0;
                stmt.bindLong(11, _tmp_5);
                final Long _tmp_6 = Converters.dateToTimestamp(value.createdate);
                if (_tmp_6 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_6);
                }
                final Long _tmp_7 = Converters.dateToTimestamp(value.publishdate);
                if (_tmp_7 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, _tmp_7);
                }
                final Long _tmp_8 = Converters.dateToTimestamp(value.lastupdatedate);
                if (_tmp_8 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_8);
                }
                if (value.availablelanguages == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.availablelanguages);
                }
                // The WHERE key comes from the same value.uri as position 1. An entity whose uri
                // is not in the table changes no rows, so update returns 0 without adding
                // anything.
                final String _tmp_9 = Converters.uriToString(value.uri);
                if (_tmp_9 == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, _tmp_9);
                }
            }
        };
        this.__preparedStmtOfDeactivateAsset = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Marks an asset inactive by setting active to 0 and leaves the row in place. The
                // active queries then skip it, while countAll, pageAll, fetchForUri,
                // fetchForMedicalBusiness and existsForUri still see it.
                final String _query = "update documentgalleryassets set active = 0 where uri = ?";
                return _query;
            }
        };
    }

    @Override
    public long insert(final DocumentGalleryAssetEntity asset) {
        // Room's check that rejects a blocking call made from inside one of its suspending
        // transactions, where the call could wait on a connection held by that transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final long _result = __insertionAdapterOfDocumentGalleryAssetEntity.insertAndReturnId(asset);
            // Reached only if the insert did not throw. endTransaction commits only when this flag
            // has been set, and otherwise rolls back.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both the normal and the exception path, so the transaction opened above is
            // always closed even when the insert throws.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final DocumentGalleryAssetEntity asset) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfDocumentGalleryAssetEntity.handle(asset);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(final DocumentGalleryAssetEntity asset) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            final int _total = __updateAdapterOfDocumentGalleryAssetEntity.handle(asset);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final DocumentGalleryAssetEntity asset) {
        // Unlike the single-statement methods, this one calls no suspending-transaction check
        // before beginning; the inherited logic runs directly inside the transaction.
        __db.beginTransaction();
        try {
            // Calls the superclass version explicitly, because an unqualified call would re-enter
            // this override and recurse without end.
            DocumentGalleryAssetDAO_Impl.super.upsert(asset);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void upsert(final List<? extends DocumentGalleryAssetEntity> assets) {
        __db.beginTransaction();
        try {
            // The superclass handles iteration and any empty-list case. This wrapper only supplies
            // the transaction.
            DocumentGalleryAssetDAO_Impl.super.upsert(assets);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deactivateAsset(final Uri uri) {
        __db.assertNotSuspendingTransaction();
        // acquire hands out the cached compiled statement. The same statement is handed back in
        // the finally block below, so the next caller can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivateAsset.acquire();
        int _argIndex = 1;
        // Binding happens before the transaction starts; only the execution needs the transaction.
        final String _tmp = Converters.uriToString(uri);
        if (_tmp == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, _tmp);
        }
        __db.beginTransaction();
        try {
            // Returns the number of rows changed, which is discarded here, so callers cannot tell
            // whether a row was actually deactivated.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction, on both the normal and the exception path. An
            // exception from execution therefore cannot keep the shared statement checked out.
            __preparedStmtOfDeactivateAsset.release(_stmt);
        }
    }

    @Override
    public boolean existsForUri(final Uri uri) {
        // The comparison inside the select turns the aggregate into a single 0 or 1 column. For
        // example, two matching rows give count 2, then 2 > 0, then 1, which is read as true.
        final String _sql = "select count(uri) > 0 from documentgalleryassets where uri = ?";
        // Takes a pooled query object sized for one argument. It must be released after the cursor
        // closes, which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        __db.assertNotSuspendingTransaction();
        // The false flag returns the cursor without copying it into memory, and null means the
        // query has no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final boolean _result;
            // An aggregate query returns exactly one row, so moveToFirst normally succeeds. The
            // else branch only guards against an empty cursor and keeps the answer false.
            if (_cursor.moveToFirst()) {
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(0);
                _result = _tmp_1 != 0;
            } else {
                _result = false;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, and both happen
            // even if reading the row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public DocumentGalleryAssetEntity fetchForUri(final Uri uri) {
        final String _sql = "select * from documentgalleryassets where uri = ?";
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
            // Column positions are looked up by name, because `select *` fixes no column order in
            // the code. getColumnIndexOrThrow throws if a named column is missing, so renaming a
            // column breaks this lookup at run time.
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            final DocumentGalleryAssetEntity _result;
            // Only the first row is mapped, and there is no loop. With no row the result stays
            // null, so callers must handle a null return.
            if (_cursor.moveToFirst()) {
                _result = new DocumentGalleryAssetEntity();
                final String _tmp_1;
                // The stored text is turned back into a Uri by the converter that wrote it. A NULL
                // column reaches the converter as a null string.
                _tmp_1 = _cursor.getString(_cursorIndexOfUri);
                _result.uri = Converters.uriFromString(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfEtag);
                _result.etag = _tmp_2;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _result.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
                final String _tmp_4;
                // The stored string goes back through ModelConverters, which is the mirror of the
                // conversion used on write and in the type filters.
                _tmp_4 = _cursor.getString(_cursorIndexOfType);
                _result.type = ModelConverters.galleryAssetTypeFromString(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _result.alloweddocumenttype_uri = Converters.uriFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfName);
                _result.name = _tmp_6;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfDescription);
                _result.description = _tmp_7;
                // The explicit NULL check is needed because getInt reads NULL as 0. Without it, a
                // row with no sequence would come back with sequence 0 and would look as if it had
                // been ordered first.
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _result.sequence = null;
                } else {
                    _result.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfMediatype);
                _result.mediatype = _tmp_8;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfContenturi);
                _result.contenturi = Converters.uriFromString(_tmp_9);
                final int _tmp_10;
                // Any non-zero stored value reads as true. Only 0 reads as false, which is the
                // value deactivateAsset writes.
                _tmp_10 = _cursor.getInt(_cursorIndexOfActive);
                _result.active = _tmp_10 != 0;
                final Long _tmp_11;
                // Each timestamp is checked for NULL before getLong, because getLong returns 0 for
                // NULL. A missing date would otherwise reach the converter as timestamp 0 instead
                // of null.
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _result.createdate = Converters.dateFromTimestamp(_tmp_11);
                final Long _tmp_12;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _result.publishdate = Converters.dateFromTimestamp(_tmp_12);
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _result.lastupdatedate = Converters.dateFromTimestamp(_tmp_13);
                final String _tmp_14;
                _tmp_14 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _result.availablelanguages = _tmp_14;
            } else {
                // The column indexes above were still resolved even with no row. A missing column
                // therefore throws even when the uri is not found.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentGalleryAssetEntity> fetchForMedicalBusiness(final Uri mb_uri) {
        final String _sql = "select * from documentgalleryassets where medicalbusiness_uri = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            // getCount runs the query to the end to count rows. The list is pre-sized to that
            // count, so adding the rows never makes it grow.
            final List<DocumentGalleryAssetEntity> _result = new ArrayList<DocumentGalleryAssetEntity>(_cursor.getCount());
            // moveToNext starts before the first row, so the first call lands on row one, and the
            // loop stops after the last row. A new entity is built for each row, so the list never
            // shares instances.
            while (_cursor.moveToNext()) {
                final DocumentGalleryAssetEntity _item;
                _item = new DocumentGalleryAssetEntity();
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUri);
                _item.uri = Converters.uriFromString(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmp_2;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _item.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfType);
                _item.type = ModelConverters.galleryAssetTypeFromString(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _item.alloweddocumenttype_uri = Converters.uriFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmp_6;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfDescription);
                _item.description = _tmp_7;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _item.sequence = null;
                } else {
                    _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfMediatype);
                _item.mediatype = _tmp_8;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfContenturi);
                _item.contenturi = Converters.uriFromString(_tmp_9);
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp_10 != 0;
                final Long _tmp_11;
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _item.createdate = Converters.dateFromTimestamp(_tmp_11);
                final Long _tmp_12;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _item.publishdate = Converters.dateFromTimestamp(_tmp_12);
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _item.lastupdatedate = Converters.dateFromTimestamp(_tmp_13);
                final String _tmp_14;
                _tmp_14 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _item.availablelanguages = _tmp_14;
                // The item is added only after every field is set, so a conversion that throws
                // part-way leaves no half-built entity in the list.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countAll(final Uri mb_uri) {
        final String _sql = "select count(*) from documentgalleryassets where medicalbusiness_uri = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // count(*) always yields one row, and a business with no assets gives 0 here rather
            // than reaching the else branch.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentGalleryAssetEntity> pageAll(final Uri mb_uri, final int page, final int pageSize) {
        // coalesce puts a row with no sequence at Integer.MAX_VALUE, so it sorts after every row
        // that has a real sequence. Name breaks ties. For example, sequences 2, null and 1 with
        // names B, A and C come out as C(1), B(2), A(null).
        final String _sql = "select * from documentgalleryassets where medicalbusiness_uri = ? order by coalesce(sequence, 2147483647), name limit ? offset ?";
        // Three placeholders: the business uri, the limit and the offset, bound at positions 1, 2
        // and 3 in that order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // pageSize fills LIMIT. In SQLite a negative limit means no upper bound, and a limit of 0
        // returns an empty list.
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 3;
        // page fills OFFSET. An offset past the last row yields an empty list rather than an
        // error.
        _statement.bindLong(_argIndex, page);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            final List<DocumentGalleryAssetEntity> _result = new ArrayList<DocumentGalleryAssetEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentGalleryAssetEntity _item;
                _item = new DocumentGalleryAssetEntity();
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUri);
                _item.uri = Converters.uriFromString(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmp_2;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _item.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfType);
                _item.type = ModelConverters.galleryAssetTypeFromString(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _item.alloweddocumenttype_uri = Converters.uriFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmp_6;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfDescription);
                _item.description = _tmp_7;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _item.sequence = null;
                } else {
                    _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfMediatype);
                _item.mediatype = _tmp_8;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfContenturi);
                _item.contenturi = Converters.uriFromString(_tmp_9);
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp_10 != 0;
                final Long _tmp_11;
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _item.createdate = Converters.dateFromTimestamp(_tmp_11);
                final Long _tmp_12;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _item.publishdate = Converters.dateFromTimestamp(_tmp_12);
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _item.lastupdatedate = Converters.dateFromTimestamp(_tmp_13);
                final String _tmp_14;
                _tmp_14 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _item.availablelanguages = _tmp_14;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countActive(final Uri mb_uri) {
        final String _sql = "select count(*) from documentgalleryassets where medicalbusiness_uri = ? and active = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentGalleryAssetEntity> pageActive(final Uri mb_uri, final int page,
            final int pageSize) {
        // The active filter sits before ORDER BY, so the sort and the offset are applied to active
        // rows only. A deactivated row therefore never takes up a place in a page.
        final String _sql = "select * from documentgalleryassets where medicalbusiness_uri = ? and active = 1 order by coalesce(sequence, 2147483647), name limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // Positions 2 and 3 follow the single uri argument. The bind order must match the order of
        // the placeholders in the SQL.
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 3;
        _statement.bindLong(_argIndex, page);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            final List<DocumentGalleryAssetEntity> _result = new ArrayList<DocumentGalleryAssetEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentGalleryAssetEntity _item;
                _item = new DocumentGalleryAssetEntity();
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUri);
                _item.uri = Converters.uriFromString(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmp_2;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _item.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfType);
                _item.type = ModelConverters.galleryAssetTypeFromString(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _item.alloweddocumenttype_uri = Converters.uriFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmp_6;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfDescription);
                _item.description = _tmp_7;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _item.sequence = null;
                } else {
                    _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfMediatype);
                _item.mediatype = _tmp_8;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfContenturi);
                _item.contenturi = Converters.uriFromString(_tmp_9);
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp_10 != 0;
                final Long _tmp_11;
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _item.createdate = Converters.dateFromTimestamp(_tmp_11);
                final Long _tmp_12;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _item.publishdate = Converters.dateFromTimestamp(_tmp_12);
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _item.lastupdatedate = Converters.dateFromTimestamp(_tmp_13);
                final String _tmp_14;
                _tmp_14 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _item.availablelanguages = _tmp_14;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countActiveForAssetType(final Uri mb_uri, final IGalleryAsset.Type type) {
        final String _sql = "select count(*) from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and type = ?";
        // Two placeholders: position 1 is the business uri and position 2 is the converted type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // If the converter returns null, for example for a null type, NULL is bound. Because `type
        // = NULL` is never true, the count is then 0.
        final String _tmp_1 = ModelConverters.stringFromGalleryAssetType(type);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentGalleryAssetEntity> pageActiveForAssetType(final Uri mb_uri,
            final IGalleryAsset.Type type, final int page, final int pageSize) {
        // This filter is identical to the one in countActiveForAssetType, so the count and the sum
        // of all page sizes agree when both see the same data.
        final String _sql = "select * from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and type = ? order by coalesce(sequence, 2147483647), name limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = ModelConverters.stringFromGalleryAssetType(type);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        // The limit and offset move to positions 3 and 4 because the type occupies position 2.
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 4;
        _statement.bindLong(_argIndex, page);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            final List<DocumentGalleryAssetEntity> _result = new ArrayList<DocumentGalleryAssetEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentGalleryAssetEntity _item;
                _item = new DocumentGalleryAssetEntity();
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfUri);
                _item.uri = Converters.uriFromString(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmp_3;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _item.medicalbusiness_uri = Converters.uriFromString(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfType);
                _item.type = ModelConverters.galleryAssetTypeFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _item.alloweddocumenttype_uri = Converters.uriFromString(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmp_7;
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDescription);
                _item.description = _tmp_8;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _item.sequence = null;
                } else {
                    _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfMediatype);
                _item.mediatype = _tmp_9;
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfContenturi);
                _item.contenturi = Converters.uriFromString(_tmp_10);
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp_11 != 0;
                final Long _tmp_12;
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _item.createdate = Converters.dateFromTimestamp(_tmp_12);
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _item.publishdate = Converters.dateFromTimestamp(_tmp_13);
                final Long _tmp_14;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _item.lastupdatedate = Converters.dateFromTimestamp(_tmp_14);
                final String _tmp_15;
                _tmp_15 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _item.availablelanguages = _tmp_15;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countActiveForSearchTermLike(final Uri mb_uri, final String searchTerm) {
        // The stored columns are lower-cased but the term is bound unchanged. Its own % and _
        // characters act as wildcards, since the pattern has no ESCAPE clause. A row whose name
        // and description are both NULL never matches.
        final String _sql = "select count(*) from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and (lower(name) like '%' || ? || '%' or lower(description) like '%' || ? || '%')";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // The same term is bound twice, to position 2 for the name test and position 3 for the
        // description test. Each placeholder needs its own value.
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 3;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentGalleryAssetEntity> pageActiveForSearchTermLike(final Uri mb_uri,
            final String searchTerm, final int page, final int pageSize) {
        // Matching happens before sorting and paging. The same offset can therefore return
        // different rows once the search term changes.
        final String _sql = "select * from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and (lower(name) like '%' || ? || '%' or lower(description) like '%' || ? || '%') order by coalesce(sequence, 2147483647), name limit ? offset ?";
        // Five placeholders: uri, term for name, term for description, limit and offset, in that
        // order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 3;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 4;
        // The limit and offset take positions 4 and 5, after the two copies of the term.
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 5;
        _statement.bindLong(_argIndex, page);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            final List<DocumentGalleryAssetEntity> _result = new ArrayList<DocumentGalleryAssetEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentGalleryAssetEntity _item;
                _item = new DocumentGalleryAssetEntity();
                final String _tmp_1;
                _tmp_1 = _cursor.getString(_cursorIndexOfUri);
                _item.uri = Converters.uriFromString(_tmp_1);
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmp_2;
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _item.medicalbusiness_uri = Converters.uriFromString(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfType);
                _item.type = ModelConverters.galleryAssetTypeFromString(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _item.alloweddocumenttype_uri = Converters.uriFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmp_6;
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfDescription);
                _item.description = _tmp_7;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _item.sequence = null;
                } else {
                    _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfMediatype);
                _item.mediatype = _tmp_8;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfContenturi);
                _item.contenturi = Converters.uriFromString(_tmp_9);
                final int _tmp_10;
                _tmp_10 = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp_10 != 0;
                final Long _tmp_11;
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _item.createdate = Converters.dateFromTimestamp(_tmp_11);
                final Long _tmp_12;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _item.publishdate = Converters.dateFromTimestamp(_tmp_12);
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _item.lastupdatedate = Converters.dateFromTimestamp(_tmp_13);
                final String _tmp_14;
                _tmp_14 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _item.availablelanguages = _tmp_14;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countActiveForAssetTypeAndSearchTermLike(final Uri mb_uri,
            final IGalleryAsset.Type type, final String searchTerm) {
        final String _sql = "select count(*) from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and type = ? and (lower(name) like '%' || ? || '%' or lower(description) like '%' || ? || '%')";
        // Four placeholders: uri, converted type, term for name and term for description.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // The type is converted before the term is bound, matching the order in which type and
        // LIKE appear in the SQL.
        final String _tmp_1 = ModelConverters.stringFromGalleryAssetType(type);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 4;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentGalleryAssetEntity> pageActiveForAssetTypeAndSearchTermLike(
            final Uri mb_uri, final IGalleryAsset.Type type, final String searchTerm,
            final int page, final int pageSize) {
        final String _sql = "select * from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and type = ? and (lower(name) like '%' || ? || '%' or lower(description) like '%' || ? || '%') order by coalesce(sequence, 2147483647), name limit ? offset ?";
        // Six placeholders: uri, type, term, term, limit and offset. The limit is therefore at 5
        // and the offset at 6.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = ModelConverters.stringFromGalleryAssetType(type);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 4;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 5;
        // pageSize and page keep the same meaning as in the other page queries: a row limit and a
        // row offset.
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 6;
        _statement.bindLong(_argIndex, page);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            final List<DocumentGalleryAssetEntity> _result = new ArrayList<DocumentGalleryAssetEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentGalleryAssetEntity _item;
                _item = new DocumentGalleryAssetEntity();
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfUri);
                _item.uri = Converters.uriFromString(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmp_3;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _item.medicalbusiness_uri = Converters.uriFromString(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfType);
                _item.type = ModelConverters.galleryAssetTypeFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _item.alloweddocumenttype_uri = Converters.uriFromString(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmp_7;
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDescription);
                _item.description = _tmp_8;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _item.sequence = null;
                } else {
                    _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfMediatype);
                _item.mediatype = _tmp_9;
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfContenturi);
                _item.contenturi = Converters.uriFromString(_tmp_10);
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp_11 != 0;
                final Long _tmp_12;
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _item.createdate = Converters.dateFromTimestamp(_tmp_12);
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _item.publishdate = Converters.dateFromTimestamp(_tmp_13);
                final Long _tmp_14;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _item.lastupdatedate = Converters.dateFromTimestamp(_tmp_14);
                final String _tmp_15;
                _tmp_15 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _item.availablelanguages = _tmp_15;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countActiveForDocumentType(final Uri mb_uri, final Uri alloweddocumenttype_uri) {
        // The `is null` branch lets a row with no document type match any argument. For example,
        // one row with type X, one with type Y and one with no type give a count of 2 for X.
        final String _sql = "select count(*) from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and (alloweddocumenttype_uri is null or alloweddocumenttype_uri = ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // The document type uri is converted with the same Uri converter that wrote the column, so
        // the stored text and the argument compare as equal strings.
        final String _tmp_1 = Converters.uriToString(alloweddocumenttype_uri);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentGalleryAssetEntity> pageActiveForDocumentType(final Uri mb_uri,
            final Uri alloweddocumenttype_uri, final int page, final int pageSize) {
        // The parentheses keep the `or` from escaping the business and active conditions. Without
        // them, an untyped row of any business could match.
        final String _sql = "select * from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and (alloweddocumenttype_uri is null or alloweddocumenttype_uri = ?) order by coalesce(sequence, 2147483647), name limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        // Position 2 is the document type. The limit and offset follow at positions 3 and 4.
        final String _tmp_1 = Converters.uriToString(alloweddocumenttype_uri);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 4;
        _statement.bindLong(_argIndex, page);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            final List<DocumentGalleryAssetEntity> _result = new ArrayList<DocumentGalleryAssetEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentGalleryAssetEntity _item;
                _item = new DocumentGalleryAssetEntity();
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfUri);
                _item.uri = Converters.uriFromString(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmp_3;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _item.medicalbusiness_uri = Converters.uriFromString(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfType);
                _item.type = ModelConverters.galleryAssetTypeFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _item.alloweddocumenttype_uri = Converters.uriFromString(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmp_7;
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDescription);
                _item.description = _tmp_8;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _item.sequence = null;
                } else {
                    _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfMediatype);
                _item.mediatype = _tmp_9;
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfContenturi);
                _item.contenturi = Converters.uriFromString(_tmp_10);
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp_11 != 0;
                final Long _tmp_12;
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _item.createdate = Converters.dateFromTimestamp(_tmp_12);
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _item.publishdate = Converters.dateFromTimestamp(_tmp_13);
                final Long _tmp_14;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _item.lastupdatedate = Converters.dateFromTimestamp(_tmp_14);
                final String _tmp_15;
                _tmp_15 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _item.availablelanguages = _tmp_15;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countActiveForDocumentTypeAndAssetType(final Uri mb_uri,
            final Uri alloweddocumenttype_uri, final IGalleryAsset.Type type) {
        final String _sql = "select count(*) from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and (alloweddocumenttype_uri is null or alloweddocumenttype_uri = ?) and type = ?";
        // Three placeholders: uri, document type and asset type, in the order of the WHERE clause.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = Converters.uriToString(alloweddocumenttype_uri);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        // The asset type is bound after the document type because its condition comes later in the
        // SQL.
        final String _tmp_2 = ModelConverters.stringFromGalleryAssetType(type);
        if (_tmp_2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_2);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentGalleryAssetEntity> pageActiveForDocumentTypeAndAssetType(
            final Uri mb_uri, final Uri alloweddocumenttype_uri, final IGalleryAsset.Type type,
            final int page, final int pageSize) {
        final String _sql = "select * from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and (alloweddocumenttype_uri is null or alloweddocumenttype_uri = ?) and type = ? order by coalesce(sequence, 2147483647), name limit ? offset ?";
        // Five placeholders: uri, document type, asset type, limit and offset.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = Converters.uriToString(alloweddocumenttype_uri);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        final String _tmp_2 = ModelConverters.stringFromGalleryAssetType(type);
        if (_tmp_2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_2);
        }
        _argIndex = 4;
        // The limit and offset are the last two positions, 4 and 5.
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 5;
        _statement.bindLong(_argIndex, page);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            final List<DocumentGalleryAssetEntity> _result = new ArrayList<DocumentGalleryAssetEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentGalleryAssetEntity _item;
                _item = new DocumentGalleryAssetEntity();
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfUri);
                _item.uri = Converters.uriFromString(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmp_4;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _item.medicalbusiness_uri = Converters.uriFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfType);
                _item.type = ModelConverters.galleryAssetTypeFromString(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _item.alloweddocumenttype_uri = Converters.uriFromString(_tmp_7);
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmp_8;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfDescription);
                _item.description = _tmp_9;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _item.sequence = null;
                } else {
                    _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfMediatype);
                _item.mediatype = _tmp_10;
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfContenturi);
                _item.contenturi = Converters.uriFromString(_tmp_11);
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp_12 != 0;
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _item.createdate = Converters.dateFromTimestamp(_tmp_13);
                final Long _tmp_14;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _item.publishdate = Converters.dateFromTimestamp(_tmp_14);
                final Long _tmp_15;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _item.lastupdatedate = Converters.dateFromTimestamp(_tmp_15);
                final String _tmp_16;
                _tmp_16 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _item.availablelanguages = _tmp_16;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countActiveForDocumentTypeAndSearchTermLike(final Uri mb_uri,
            final Uri alloweddocumenttype_uri, final String searchTerm) {
        final String _sql = "select count(*) from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and (alloweddocumenttype_uri is null or alloweddocumenttype_uri = ?) and (lower(name) like '%' || ? || '%' or lower(description) like '%' || ? || '%')";
        // Four placeholders: uri, document type, and the term twice, once for the name test and
        // once for the description test.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = Converters.uriToString(alloweddocumenttype_uri);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        // The term is bound unchanged, so a caller that needs case-insensitive matching beyond
        // what LIKE provides must pass it in lower case to match the lower-cased columns.
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 4;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentGalleryAssetEntity> pageActiveForDocumentTypeAndSearchTermLike(
            final Uri mb_uri, final Uri alloweddocumenttype_uri, final String searchTerm,
            final int page, final int pageSize) {
        final String _sql = "select * from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and (alloweddocumenttype_uri is null or alloweddocumenttype_uri = ?) and (lower(name) like '%' || ? || '%' or lower(description) like '%' || ? || '%') order by coalesce(sequence, 2147483647), name limit ? offset ?";
        // Six placeholders: uri, document type, term, term, limit and offset.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = Converters.uriToString(alloweddocumenttype_uri);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 4;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 5;
        // The limit and offset come at positions 5 and 6, after both copies of the term.
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 6;
        _statement.bindLong(_argIndex, page);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            final List<DocumentGalleryAssetEntity> _result = new ArrayList<DocumentGalleryAssetEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentGalleryAssetEntity _item;
                _item = new DocumentGalleryAssetEntity();
                final String _tmp_2;
                _tmp_2 = _cursor.getString(_cursorIndexOfUri);
                _item.uri = Converters.uriFromString(_tmp_2);
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmp_3;
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _item.medicalbusiness_uri = Converters.uriFromString(_tmp_4);
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfType);
                _item.type = ModelConverters.galleryAssetTypeFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _item.alloweddocumenttype_uri = Converters.uriFromString(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmp_7;
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfDescription);
                _item.description = _tmp_8;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _item.sequence = null;
                } else {
                    _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfMediatype);
                _item.mediatype = _tmp_9;
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfContenturi);
                _item.contenturi = Converters.uriFromString(_tmp_10);
                final int _tmp_11;
                _tmp_11 = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp_11 != 0;
                final Long _tmp_12;
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _item.createdate = Converters.dateFromTimestamp(_tmp_12);
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _item.publishdate = Converters.dateFromTimestamp(_tmp_13);
                final Long _tmp_14;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _item.lastupdatedate = Converters.dateFromTimestamp(_tmp_14);
                final String _tmp_15;
                _tmp_15 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _item.availablelanguages = _tmp_15;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countActiveForDocumentTypeAndAssetTypeAndSearchTermLike(final Uri mb_uri,
            final Uri alloweddocumenttype_uri, final IGalleryAsset.Type type,
            final String searchTerm) {
        final String _sql = "select count(*) from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and (alloweddocumenttype_uri is null or alloweddocumenttype_uri = ?) and type = ? and (lower(name) like '%' || ? || '%' or lower(description) like '%' || ? || '%')";
        // Five placeholders, bound in the order of the clauses: uri, document type, asset type,
        // term for name and term for description.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = Converters.uriToString(alloweddocumenttype_uri);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        // The asset type takes position 3, between the document type and the two copies of the
        // term.
        final String _tmp_2 = ModelConverters.stringFromGalleryAssetType(type);
        if (_tmp_2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_2);
        }
        _argIndex = 4;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 5;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DocumentGalleryAssetEntity> pageActiveForDocumentTypeAndAssetTypeAndSearchTermLike(
            final Uri mb_uri, final Uri alloweddocumenttype_uri, final IGalleryAsset.Type type,
            final String searchTerm, final int page, final int pageSize) {
        final String _sql = "select * from documentgalleryassets where medicalbusiness_uri = ? and active = 1 and (alloweddocumenttype_uri is null or alloweddocumenttype_uri = ?) and type = ? and (lower(name) like '%' || ? || '%' or lower(description) like '%' || ? || '%') order by coalesce(sequence, 2147483647), name limit ? offset ?";
        // Seven placeholders: uri, document type, asset type, term, term, limit and offset. Any
        // new condition placed before ORDER BY shifts the limit and the offset to later positions.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
        int _argIndex = 1;
        final String _tmp = Converters.uriToString(mb_uri);
        if (_tmp == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = Converters.uriToString(alloweddocumenttype_uri);
        if (_tmp_1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        final String _tmp_2 = ModelConverters.stringFromGalleryAssetType(type);
        if (_tmp_2 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, _tmp_2);
        }
        _argIndex = 4;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 5;
        if (searchTerm == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchTerm);
        }
        _argIndex = 6;
        // The limit and offset take the last two positions, 6 and 7. For example, pageSize 10 with
        // page 30 returns rows 31 to 40 of the filtered, sorted set.
        _statement.bindLong(_argIndex, pageSize);
        _argIndex = 7;
        _statement.bindLong(_argIndex, page);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfEtag = CursorUtil.getColumnIndexOrThrow(_cursor, "etag");
            final int _cursorIndexOfMedicalbusinessUri = CursorUtil.getColumnIndexOrThrow(_cursor, "medicalbusiness_uri");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAlloweddocumenttypeUri = CursorUtil.getColumnIndexOrThrow(_cursor, "alloweddocumenttype_uri");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
            final int _cursorIndexOfMediatype = CursorUtil.getColumnIndexOrThrow(_cursor, "mediatype");
            final int _cursorIndexOfContenturi = CursorUtil.getColumnIndexOrThrow(_cursor, "contenturi");
            final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
            final int _cursorIndexOfCreatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "createdate");
            final int _cursorIndexOfPublishdate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishdate");
            final int _cursorIndexOfLastupdatedate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastupdatedate");
            final int _cursorIndexOfAvailablelanguages = CursorUtil.getColumnIndexOrThrow(_cursor, "availablelanguages");
            // For this query the list is sized to at most pageSize rows, because LIMIT caps what
            // the cursor can count.
            final List<DocumentGalleryAssetEntity> _result = new ArrayList<DocumentGalleryAssetEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DocumentGalleryAssetEntity _item;
                _item = new DocumentGalleryAssetEntity();
                final String _tmp_3;
                _tmp_3 = _cursor.getString(_cursorIndexOfUri);
                _item.uri = Converters.uriFromString(_tmp_3);
                final String _tmp_4;
                _tmp_4 = _cursor.getString(_cursorIndexOfEtag);
                _item.etag = _tmp_4;
                final String _tmp_5;
                _tmp_5 = _cursor.getString(_cursorIndexOfMedicalbusinessUri);
                _item.medicalbusiness_uri = Converters.uriFromString(_tmp_5);
                final String _tmp_6;
                _tmp_6 = _cursor.getString(_cursorIndexOfType);
                _item.type = ModelConverters.galleryAssetTypeFromString(_tmp_6);
                final String _tmp_7;
                _tmp_7 = _cursor.getString(_cursorIndexOfAlloweddocumenttypeUri);
                _item.alloweddocumenttype_uri = Converters.uriFromString(_tmp_7);
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfName);
                _item.name = _tmp_8;
                final String _tmp_9;
                _tmp_9 = _cursor.getString(_cursorIndexOfDescription);
                _item.description = _tmp_9;
                if (_cursor.isNull(_cursorIndexOfSequence)) {
                    _item.sequence = null;
                } else {
                    _item.sequence = _cursor.getInt(_cursorIndexOfSequence);
                }
                final String _tmp_10;
                _tmp_10 = _cursor.getString(_cursorIndexOfMediatype);
                _item.mediatype = _tmp_10;
                final String _tmp_11;
                _tmp_11 = _cursor.getString(_cursorIndexOfContenturi);
                _item.contenturi = Converters.uriFromString(_tmp_11);
                final int _tmp_12;
                _tmp_12 = _cursor.getInt(_cursorIndexOfActive);
                _item.active = _tmp_12 != 0;
                final Long _tmp_13;
                if (_cursor.isNull(_cursorIndexOfCreatedate)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getLong(_cursorIndexOfCreatedate);
                }
                _item.createdate = Converters.dateFromTimestamp(_tmp_13);
                final Long _tmp_14;
                if (_cursor.isNull(_cursorIndexOfPublishdate)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getLong(_cursorIndexOfPublishdate);
                }
                _item.publishdate = Converters.dateFromTimestamp(_tmp_14);
                final Long _tmp_15;
                if (_cursor.isNull(_cursorIndexOfLastupdatedate)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getLong(_cursorIndexOfLastupdatedate);
                }
                _item.lastupdatedate = Converters.dateFromTimestamp(_tmp_15);
                final String _tmp_16;
                _tmp_16 = _cursor.getString(_cursorIndexOfAvailablelanguages);
                _item.availablelanguages = _tmp_16;
                _result.add(_item);
            }
            // The list is returned after the loop, and the finally block still closes the cursor
            // and releases the pooled query before the caller receives it.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
