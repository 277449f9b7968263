// Stand-in for the requery SQLite library's SQLiteDatabase (io.requery:sqlite-android, which bundles
// its own native SQLite, is not served here). It hands every call on to the framework's
// android.database.sqlite.SQLiteDatabase, which runs under Robolectric; query arguments keep their
// types (Long, Double, byte[], String, null) as requery's Object[] arguments do.
package io.requery.android.database.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteTransactionListener;

import java.io.Closeable;
import java.util.Locale;

import io.requery.android.database.DatabaseErrorHandler;

/**
 * Every call goes to a framework SQLiteDatabase, so SQL runs on the platform's SQLite under
 * Robolectric rather than on the native SQLite that requery bundles.
 */
public final class SQLiteDatabase implements Closeable {

    /**
     * Requery's cursor factory type. Callers pass null; cursors always come from the framework.
     */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase delegate;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase delegate) {
        this.delegate = delegate;
    }

    /**
     * Opens the database file at path, creating it if missing. Corruption is reported to
     * errorHandler (if any) with the wrapper of the corrupt database.
     */
    public static SQLiteDatabase openOrCreateDatabase(String path, CursorFactory factory,
                                                      final DatabaseErrorHandler errorHandler) {
        final SQLiteDatabase[] opened = new SQLiteDatabase[1];
        android.database.DatabaseErrorHandler frameworkHandler = null;
        if (errorHandler != null) {
            frameworkHandler = corruptDb -> errorHandler.onCorruption(
                    opened[0] != null ? opened[0] : new SQLiteDatabase(corruptDb));
        }
        // The factory argument is dropped and null is passed on, so a caller's cursor factory
        // never takes effect, whereas requery builds its cursors through a non-null factory when
        // one is given.
        opened[0] = new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null,
                android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY, frameworkHandler));
        return opened[0];
    }

    /**
     * The framework database this wrapper hands on to.
     */
    public android.database.sqlite.SQLiteDatabase getFrameworkDatabase() {
        return delegate;
    }

    public Cursor rawQuery(String sql, Object[] selectionArgs) {
        if (selectionArgs == null || selectionArgs.length == 0) {
            return delegate.rawQuery(sql, null);
        }
        return delegate.rawQueryWithFactory((db, driver, editTable, query) -> {
            bindArgs(query, selectionArgs);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
    }

    private static void bindArgs(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            int index = i + 1;
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof byte[]) {
                program.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float || arg instanceof Double) {
                program.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Long || arg instanceof Integer
                    || arg instanceof Short || arg instanceof Byte) {
                program.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                program.bindLong(index, (Boolean) arg ? 1 : 0);
            } else {
                program.bindString(index, arg.toString());
            }
        }
    }

    public void execSQL(String sql) {
        delegate.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs) {
        delegate.execSQL(sql, bindArgs);
    }

    public SQLiteStatement compileStatement(String sql) {
        return new SQLiteStatement(delegate.compileStatement(sql));
    }

    public void beginTransaction() {
        delegate.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        delegate.beginTransactionNonExclusive();
    }

    public void beginTransactionWithListener(SQLiteTransactionListener transactionListener) {
        delegate.beginTransactionWithListener(transactionListener);
    }

    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener transactionListener) {
        delegate.beginTransactionWithListenerNonExclusive(transactionListener);
    }

    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    public void endTransaction() {
        delegate.endTransaction();
    }

    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    public boolean yieldIfContendedSafely() {
        return delegate.yieldIfContendedSafely();
    }

    public boolean yieldIfContendedSafely(long sleepAfterYieldDelay) {
        return delegate.yieldIfContendedSafely(sleepAfterYieldDelay);
    }

    public int getVersion() {
        return delegate.getVersion();
    }

    public void setVersion(int version) {
        delegate.setVersion(version);
    }

    public boolean isReadOnly() {
        return delegate.isReadOnly();
    }

    public boolean isOpen() {
        return delegate.isOpen();
    }

    public String getPath() {
        return delegate.getPath();
    }

    public void setLocale(Locale locale) {
        delegate.setLocale(locale);
    }

    public void setMaxSqlCacheSize(int cacheSize) {
        delegate.setMaxSqlCacheSize(cacheSize);
    }

    public void setForeignKeyConstraintsEnabled(boolean enable) {
        delegate.setForeignKeyConstraintsEnabled(enable);
    }

    public boolean enableWriteAheadLogging() {
        return delegate.enableWriteAheadLogging();
    }

    public void disableWriteAheadLogging() {
        delegate.disableWriteAheadLogging();
    }

    public boolean isWriteAheadLoggingEnabled() {
        return delegate.isWriteAheadLoggingEnabled();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
