package com.valvovex.apps.android.cyrenix.common.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.text.TextUtils;
import android.util.Pair;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * {@link SupportSQLiteDatabase} over the requery SQLite database that the asset helper opens, so
 * Room runs on the same connection. Queries are bound with their typed arguments; inserts, updates
 * and deletes are compiled statements.
 */
class FrameworkSQLiteDatabase implements SupportSQLiteDatabase {
    /**
     * Indexed by conflictAlgorithm in the order of Android's SQLiteDatabase CONFLICT_* constants:
     * 0 adds no clause, 1 to 5 give ROLLBACK, ABORT, FAIL, IGNORE and REPLACE; any other index
     * throws ArrayIndexOutOfBoundsException. The spaces around each clause let it sit directly
     * between keywords.
     */
    private static final String[] CONFLICT_VALUES = new String[]
            {"", " OR ROLLBACK ", " OR ABORT ", " OR FAIL ", " OR IGNORE ", " OR REPLACE "};

    private final SQLiteDatabase delegate;

    FrameworkSQLiteDatabase(SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        // Each call compiles anew and returns a fresh wrapper; nothing is cached here.
        return new Statement(delegate.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        // Transactions are the delegate's; callers must pair each begin with endTransaction and
        // call setTransactionSuccessful before it for the work to commit.
        delegate.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        delegate.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener transactionListener) {
        delegate.beginTransactionWithListener(transactionListener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener transactionListener) {
        delegate.beginTransactionWithListenerNonExclusive(transactionListener);
    }

    @Override
    public void endTransaction() {
        delegate.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return delegate.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return delegate.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    @Override
    public int getVersion() {
        return delegate.getVersion();
    }

    @Override
    public void setVersion(int version) {
        delegate.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return pragmaLong("pragma max_page_count") * getPageSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        final long pageSize = getPageSize();
        long numPages = numBytes / pageSize;
        // a partial page still needs a whole page
        if ((numBytes % pageSize) != 0) {
            numPages++;
        }
        return pragmaLong("pragma max_page_count = " + numPages) * pageSize;
    }

    @Override
    public long getPageSize() {
        return pragmaLong("pragma page_size");
    }

    @Override
    public void setPageSize(long numBytes) {
        delegate.execSQL("pragma page_size = " + numBytes);
    }

    @Override
    public Cursor query(String query) {
        return query(new SimpleSQLiteQuery(query));
    }

    @Override
    public Cursor query(String query, Object[] bindArgs) {
        return query(new SimpleSQLiteQuery(query, bindArgs));
    }

    @Override
    public Cursor query(SupportSQLiteQuery supportQuery) {
        // The array is sized from the query's argument count and bindTo fills it by index, so
        // numbers, strings and blobs reach rawQuery with their own types instead of being turned
        // into strings.
        final BindArgs args = new BindArgs(supportQuery.getArgCount());
        supportQuery.bindTo(args);
        return delegate.rawQuery(supportQuery.getSql(), args.values);
    }

    @Override
    public Cursor query(SupportSQLiteQuery supportQuery, CancellationSignal cancellationSignal) {
        // The cancellation signal is ignored; the query runs to completion.
        return query(supportQuery);
    }

    @Override
    public long insert(String table, int conflictAlgorithm, ContentValues values) {
        final StringBuilder sql = new StringBuilder("INSERT");
        sql.append(CONFLICT_VALUES[conflictAlgorithm]).append(" INTO ").append(table).append('(');
        final Object[] bindArgs = new Object[values.size()];
        int i = 0;
        // Column names and their values come from the same keySet pass, so the i-th placeholder
        // always lines up with the i-th column. With values {a=1, b="x"} and algorithm 5 this
        // builds "INSERT OR REPLACE  INTO t(a,b) VALUES (?,?)" and binds [1, "x"].
        for (String colName : values.keySet()) {
            sql.append(i > 0 ? "," : "").append(colName);
            bindArgs[i++] = values.get(colName);
        }
        sql.append(") VALUES (");
        for (i = 0; i < bindArgs.length; i++) {
            sql.append(i > 0 ? ",?" : "?");
        }
        sql.append(')');
        final SupportSQLiteStatement stmt = compileStatement(sql.toString());
        SimpleSQLiteQuery.bind(stmt, bindArgs);
        // Returns the row id that executeInsert reports for the new row.
        return stmt.executeInsert();
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        // An empty or null whereClause drops the WHERE part, so every row of the table is deleted;
        // the returned count is the number of rows removed.
        final String query = "DELETE FROM " + table + (TextUtils.isEmpty(whereClause) ? "" : " WHERE " + whereClause);
        final SupportSQLiteStatement statement = compileStatement(query);
        SimpleSQLiteQuery.bind(statement, whereArgs);
        return statement.executeUpdateDelete();
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause, Object[] whereArgs) {
        // Rejected up front because a SET with no columns would not be valid SQL.
        if (values == null || values.size() == 0) {
            throw new IllegalArgumentException("Empty values");
        }
        final StringBuilder sql = new StringBuilder(120);
        // The conflict clause goes straight after "UPDATE ", so index 4 gives "UPDATE  OR IGNORE t
        // SET" and index 0 gives "UPDATE t SET".
        sql.append("UPDATE ").append(CONFLICT_VALUES[conflictAlgorithm]).append(table).append(" SET ");
        final int setValuesSize = values.size();
        // SET values come first and where arguments follow, matching placeholder order since SET
        // precedes WHERE. For values {a, b} and whereArgs ["5"] with clause "id=?", the array is
        // [a, b, "5"] and the SQL is "UPDATE t SET a=?,b=? WHERE id=?".
        final int bindArgsSize = whereArgs == null ? setValuesSize : (setValuesSize + whereArgs.length);
        final Object[] bindArgs = new Object[bindArgsSize];
        int i = 0;
        for (String colName : values.keySet()) {
            sql.append(i > 0 ? "," : "").append(colName);
            bindArgs[i++] = values.get(colName);
            sql.append("=?");
        }
        if (whereArgs != null) {
            for (i = setValuesSize; i < bindArgsSize; i++) {
                bindArgs[i] = whereArgs[i - setValuesSize];
            }
        }
        if (!TextUtils.isEmpty(whereClause)) {
            sql.append(" WHERE ").append(whereClause);
        }
        final SupportSQLiteStatement stmt = compileStatement(sql.toString());
        SimpleSQLiteQuery.bind(stmt, bindArgs);
        return stmt.executeUpdateDelete();
    }

    @Override
    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        delegate.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isReadOnly() {
        return delegate.isReadOnly();
    }

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        // Compares against the stored user version, so equal or lower versions report no upgrade
        // needed.
        return newVersion > getVersion();
    }

    @Override
    public String getPath() {
        return delegate.getPath();
    }

    @Override
    public void setLocale(Locale locale) {
        delegate.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        delegate.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enable) {
        delegate.setForeignKeyConstraintsEnabled(enable);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return delegate.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        delegate.disableWriteAheadLogging();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return delegate.isWriteAheadLoggingEnabled();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        final List<Pair<String, String>> attachedDbs = new ArrayList<>();
        // Each row of database_list holds sequence, name and file, so columns 1 and 2 give pairs
        // of schema name and file path.
        try (Cursor cursor = delegate.rawQuery("pragma database_list", null)) {
            while (cursor.moveToNext()) {
                attachedDbs.add(new Pair<>(cursor.getString(1), cursor.getString(2)));
            }
        }
        return attachedDbs;
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        try (Cursor cursor = delegate.rawQuery("pragma integrity_check", null)) {
            // Only the first row is read; the check passes when it says "ok" in any case, and an
            // empty result counts as a failure.
            return cursor.moveToFirst() && "ok".equalsIgnoreCase(cursor.getString(0));
        }
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    private long pragmaLong(String pragma) {
        try (Cursor cursor = delegate.rawQuery(pragma, null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    /**
     * Collects a query's arguments by their 1-based index, keeping each one's type.
     */
    private static class BindArgs implements SupportSQLiteProgram {
        /**
         * Filled by SQLite's 1-based indexes, stored at index - 1; index 0 or one above the count
         * throws ArrayIndexOutOfBoundsException.
         */
        final Object[] values;

        BindArgs(int count) {
            values = new Object[count];
        }

        @Override
        public void bindNull(int index) {
            values[index - 1] = null;
        }

        @Override
        public void bindLong(int index, long value) {
            values[index - 1] = value;
        }

        @Override
        public void bindDouble(int index, double value) {
            values[index - 1] = value;
        }

        @Override
        public void bindString(int index, String value) {
            values[index - 1] = value;
        }

        @Override
        public void bindBlob(int index, byte[] value) {
            values[index - 1] = value;
        }

        @Override
        public void clearBindings() {
            // Resets every slot to null but keeps the array length, so the argument count is
            // unchanged.
            java.util.Arrays.fill(values, null);
        }

        /**
         * Holds no native resources, so there is nothing to release.
         */
        @Override
        public void close() {
        }
    }

    /**
     * {@link SupportSQLiteStatement} over a requery statement.
     */
    private static class Statement implements SupportSQLiteStatement {
        /**
         * Indexes are passed through unchanged, so they stay 1-based as SQLite expects.
         */
        private final SQLiteStatement delegate;

        Statement(SQLiteStatement delegate) {
            this.delegate = delegate;
        }

        @Override
        public void bindNull(int index) {
            delegate.bindNull(index);
        }

        @Override
        public void bindLong(int index, long value) {
            delegate.bindLong(index, value);
        }

        @Override
        public void bindDouble(int index, double value) {
            delegate.bindDouble(index, value);
        }

        @Override
        public void bindString(int index, String value) {
            delegate.bindString(index, value);
        }

        @Override
        public void bindBlob(int index, byte[] value) {
            delegate.bindBlob(index, value);
        }

        @Override
        public void clearBindings() {
            delegate.clearBindings();
        }

        @Override
        public void close() {
            // Releases the requery statement; the wrapper cannot be used after this.
            delegate.close();
        }

        @Override
        public void execute() {
            delegate.execute();
        }

        @Override
        public int executeUpdateDelete() {
            return delegate.executeUpdateDelete();
        }

        @Override
        public long executeInsert() {
            return delegate.executeInsert();
        }

        @Override
        public long simpleQueryForLong() {
            return delegate.simpleQueryForLong();
        }

        @Override
        public String simpleQueryForString() {
            return delegate.simpleQueryForString();
        }
    }
}
