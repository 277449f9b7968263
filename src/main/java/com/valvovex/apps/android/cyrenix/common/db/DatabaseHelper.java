/*
 * Shared base for SQLite helpers that open a database shipped as an app asset and give subclasses
 * typed column binding and reading, transactional writes and reactive queries. Each helper
 * instance owns one single-thread scheduler, and all of its Rx-based reads and writes subscribe on
 * it. Writes are Update objects that postUpdate hands to doUpdate, either through an AsyncTask or
 * on the calling thread, and doUpdate calls their hooks around one transaction. QueryExecutor
 * wraps a read in a transaction that is committed on release. QueryController and QueryController2
 * push query results into subjects that callers observe. Static file helpers copy the database
 * files into a zip stream or into a folder on external storage.
 */
package com.valvovex.apps.android.cyrenix.common.db;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.valvovex.apps.android.cyrenix.common.helpers.UnitCode;
import com.valvovex.apps.android.cyrenix.common.helpers.Utils;
import com.valvovex.apps.android.cyrenix.common.reactivex.SimpleDisposable;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteStatement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Subclasses supply the database name and schema version; the null passed to the superclass is the
 * cursor factory argument.
 */
public abstract class DatabaseHelper extends SQLiteAssetHelper {
    private static final String TAG_LOGGING = DatabaseHelper.class.getName();

    /**
     * The executor has a single thread, so Rx work scheduled by one helper runs one task at a
     * time, in the order it was submitted.
     */
    protected final Scheduler scheduler;

    protected DatabaseHelper(Context context, String name, int version) {
        super(context, name, null, version);

        this.scheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    }

    /**
     * When dbDir is null, the app's standard databases directory is used. Each matching file
     * becomes a zip entry named by its bare file name. A file that fails to copy is logged and
     * skipped, so the rest are still added. The caller owns `out` and must finish and close it.
     */
    public static void addDatabaseFileToZip(ZipOutputStream out, File dbDir, String dbFileName, Context context) {
        if (dbDir == null) {
            dbDir = DatabaseHelper.getStandardDBDir(context);
        }

        // dbFileName must contain a '.', or substring(0, -1) throws. For "cyrenix.db" the prefix is
        // "cyrenix", so "cyrenix.db" and "cyrenix.db-wal" match and "cyrenix.db-journal" does not. Any
        // other file starting with the same prefix also matches.
        int pos = dbFileName.indexOf('.');
        String dbName = dbFileName.substring(0, pos);

        // File.listFiles returns null when the directory is missing or cannot be read, which lands
        // in the warning branch below.
        File[] files = dbDir.listFiles((dir, name) -> name.startsWith(dbName) && !name.endsWith("journal"));

        if (files != null && files.length > 0) {
            for (File file : files) {
                // Try-with-resources closes only the input file; the zip stream stays open for the
                // next entry.
                try (FileInputStream in = new FileInputStream(file)) {
                    out.putNextEntry(new ZipEntry(file.getName()));
                    Utils.copyStream(in, out);
                    out.closeEntry();

                    Log.v(TAG_LOGGING, "added database file \"" + file.toString() + "\" to zip file");
                } catch (IOException ex) {
                    Log.e(TAG_LOGGING, "failed to add database file \"" + file.toString() + "\"", ex);
                }
            }
        } else {
            Log.w(TAG_LOGGING, "no database file found for database \"" + dbFileName + "\"");
        }
    }

    /**
     * Copies each file that matches the same prefix rule as addDatabaseFileToZip into the external
     * Databases folder. The destination is resolved before the permission check so the error log
     * can name it. Without the WRITE_EXTERNAL_STORAGE grant, nothing is copied.
     */
    public static void copyDBToDatabasesDirectory(File dbDir, String dbFileName, Context context) {
        File destDir = getDatabaseDir();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG_LOGGING, "unable to copy database files to databases directory \"" + destDir.toString() + "\": write external storage permission not granted");
            return;
        }

        if (dbDir == null) {
            dbDir = DatabaseHelper.getStandardDBDir(context);
        }

        // The file name needs a '.' here too; the prefix before it selects the main file and its
        // companion files and skips journals.
        int pos = dbFileName.indexOf('.');
        String dbName = dbFileName.substring(0, pos);

        File[] files = dbDir.listFiles((dir, name) -> name.startsWith(dbName) && !name.endsWith("journal"));

        if (files != null && files.length > 0) {
            for (File file : files) {
                try {
                    File destFile = new File(destDir, file.getName());

                    Utils.copyFile(file, destFile);

                    Log.v(TAG_LOGGING, "copied database file \"" + file.toString() + "\" to file \"" + destFile.toString() + "\"");
                } catch (IOException ex) {
                    Log.e(TAG_LOGGING, "failed to copy database file \"" + file.toString() + "\"", ex);
                }
            }
        } else {
            Log.w(TAG_LOGGING, "no database file found for database \"" + dbFileName + "\"");
        }
    }

    /**
     * Passes the directory and database name held by SQLiteAssetHelper into the static copy.
     */
    public void copyDBToDatabasesDirectory(Context context) {
        DatabaseHelper.copyDBToDatabasesDirectory(new File(mDatabasePath), mName, context);
    }

    /**
     * SQLite keeps foreign key enforcement off for each new connection, so it is switched on every
     * time a writable connection opens. Read-only connections are left as they are.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if (!db.isReadOnly()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                db.setForeignKeyConstraintsEnabled(true);
            } else {
                db.execSQL("PRAGMA foreign_keys=ON;");
            }
        }
    }

    /**
     * Only the one missing folder level is created, and the result of mkdir is not checked.
     */
    public static File getDatabaseDir() {
        File databaseDir = new File(Environment.getExternalStorageDirectory(), "Databases");

        if (!databaseDir.exists()) {
            databaseDir.mkdir();
        }

        return databaseDir;
    }

    /**
     * Builds the path from the app's data directory rather than from the path SQLiteAssetHelper
     * holds.
     */
    public static File getStandardDBDir(Context context) {
        return new File(context.getApplicationInfo().dataDir + "/databases");
    }

    /**
     * The caller must already have written the column name. One value adds "= ? "; more values add
     * "in (?,?) " for ["a","b"]. Each value is appended to params in placeholder order, so the
     * arguments line up. An empty list yields "in () " with no params. The trailing space lets the
     * next clause be appended directly.
     */
    protected static void addINOrEqualsClauseWithParameters(List<String> strings, StringBuilder stringBuilder, List<String> params) {
        if (strings.size() == 1) {
            stringBuilder.append("= ? ");

            params.add(strings.get(0));
        } else {
            stringBuilder.append("in (");

            boolean first = true;

            for (String string : strings) {
                if (!first) {
                    stringBuilder.append(",");
                } else {
                    first = false;
                }

                stringBuilder.append("?");

                params.add(string);
            }

            stringBuilder.append(") ");
        }
    }

    /**
     * In every bind helper, `i` is SQLite's 1-based parameter index and null binds SQL NULL.
     * BigDecimal is stored as the text of toString, which can be exponent form such as "1E+3";
     * readBigDecimal's filter keeps 'E' and '+' so that text parses back.
     */
    protected static void bindBigDecimal(SQLiteStatement stmt, int i, BigDecimal value) {
        if (value != null) {
            stmt.bindString(i, value.toString());
        } else {
            stmt.bindNull(i);
        }
    }

    /**
     * Stored as integer 1 or 0; readBoolean treats any non-zero value as true.
     */
    protected static void bindBoolean(SQLiteStatement stmt, int i, Boolean value) {
        if (value != null) {
            stmt.bindLong(i, value ? 1 : 0);
        } else {
            stmt.bindNull(i);
        }
    }

    /**
     * Stored as epoch milliseconds from getTime; readDate rebuilds the Date from the same number.
     */
    protected static void bindDate(SQLiteStatement stmt, int i, Date date) {
        if (date != null) {
            stmt.bindLong(i, date.getTime());
        } else {
            stmt.bindNull(i);
        }
    }

    /**
     * Stored as the enum's toString text, which readEnum passes to Utils.safeEnumLookup.
     */
    protected static void bindEnum(SQLiteStatement stmt, int i, Enum<?> enumValue) {
        if (enumValue != null) {
            stmt.bindString(i, enumValue.toString());
        } else {
            stmt.bindNull(i);
        }
    }

    protected static void bindInteger(SQLiteStatement stmt, int i, Integer value) {
        if (value != null) {
            stmt.bindLong(i, value);
        } else {
            stmt.bindNull(i);
        }
    }

    protected static void bindLong(SQLiteStatement stmt, int i, Long value) {
        if (value != null) {
            stmt.bindLong(i, value);
        } else {
            stmt.bindNull(i);
        }
    }

    protected static void bindString(SQLiteStatement stmt, int i, String value) {
        if (value != null) {
            stmt.bindString(i, value);
        } else {
            stmt.bindNull(i);
        }
    }

    /**
     * Stored as toString text; readUnitCode parses it with UnitCode.valueOf, so the stored text
     * must be something valueOf accepts.
     */
    protected static void bindUnitCode(SQLiteStatement stmt, int i, UnitCode value) {
        if (value != null) {
            stmt.bindString(i, value.toString());
        } else {
            stmt.bindNull(i);
        }
    }

    /**
     * Stored as the Uri's string form; readUri uses Uri.parse on it.
     */
    protected static void bindUri(SQLiteStatement stmt, int i, Uri uri) {
        if (uri != null) {
            stmt.bindString(i, uri.toString());
        } else {
            stmt.bindNull(i);
        }
    }

    /**
     * Returns true when sqlite_master has any entry whose tbl_name equals the given name. The
     * finally block closes the cursor even if the query or the count throws.
     */
    protected static boolean checkTableExists(String tableName, SQLiteDatabase db) {
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("select distinct tbl_name from sqlite_master where tbl_name = ?", new String[] { tableName });

            if (cursor != null) {
                return (cursor.getCount() > 0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }

    /**
     * Runs only when subscribed, on the helper's scheduler. If op returns true the transaction
     * commits. If it returns false or throws, endTransaction rolls back. Exceptions from
     * Function.apply are wrapped in RuntimeException, so the Completable signals them as errors.
     */
    protected Completable doCompletableInTransaction(final Function<SQLiteDatabase, Boolean> op) {
        return Completable.fromRunnable(() -> {
            final SQLiteDatabase db = getWritableDatabase();

            db.beginTransaction();

            try {
                if (op.apply(db)) {
                    db.setTransactionSuccessful();
                }
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            } finally {
                db.endTransaction();
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Commits only when op returns a non-null value. A null value rolls back, and RxJava 2's
     * fromCallable then signals a NullPointerException to the subscriber.
     */
    protected <T> Single<T> doSingleInTransaction(final Function<SQLiteDatabase, T> op) {
        return Single.fromCallable(() -> {
            final SQLiteDatabase db = getWritableDatabase();

            db.beginTransaction();

            try {
                final T value = op.apply(db);

                if (value != null) {
                    db.setTransactionSuccessful();
                }

                return value;
            } finally {
                db.endTransaction();
            }
        }).subscribeOn(scheduler);
    }

    /**
     * Call order: begin transaction, setup, performUpdate, mark successful, cleanup, end
     * transaction, afterTransactionEnded. The returned flag is performUpdate's result. If an
     * exception occurs, onException decides: true swallows it, so the flag stays false and the
     * work rolls back; false rethrows it after the finally block.
     */
    private boolean doUpdate(Update update) {
        final SQLiteDatabase db = getWritableDatabase();

        boolean success = false;

        db.beginTransaction();

        update.setup(db);

        try {
            success = update.performUpdate(db);

            // The transaction is marked successful, and so commits, even when performUpdate
            // returns false. Only an exception causes a rollback.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG_LOGGING, "exception caught during update \"" + update.getIdentifier() + "\": " + ex.getMessage(), ex);

            if (!update.onException(ex)) {
                throw ex;
            }
        } finally {
            // cleanup runs before endTransaction, so any writes it makes commit or roll back
            // together with the update.
            update.cleanup(db);
            db.endTransaction();
            update.afterTransactionEnded(success, db);
        }

        return success;
    }

    /**
     * Uses the AsyncTask path and emits the success flag that reaches the listener. Only
     * exceptions thrown while scheduling the task reach onError. The isDisposed checks stop
     * emissions to a subscriber that has already gone.
     */
    protected Single<Boolean> performUpdateAndReportSuccess(final Update update) {
        return Single.create(emitter -> {
            try {
                postUpdateAsync(update, success -> {
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(success);
                    }
                });
            } catch (Exception ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(ex);
                }
            }
        });
    }

    /**
     * Returns false by default. A subclass returning true makes every UpdateAdapter update whose
     * performUpdate returned true copy the database files to external storage.
     */
    protected boolean copyDBOnWriteForDebug() {
        return false;
    }

    /**
     * Any non-zero integer reads as true; SQL NULL gives null.
     */
    protected static Boolean readBoolean(Cursor cursor, int colIndex) {
        if (!cursor.isNull(colIndex)) {
            return cursor.getLong(colIndex) != 0;
        } else {
            return null;
        }
    }

    protected static boolean readBoolean(Cursor cursor, int colIndex, boolean defaultValue) {
        if (!cursor.isNull(colIndex)) {
            return cursor.getLong(colIndex) != 0;
        } else {
            return defaultValue;
        }
    }

    /**
     * SQL NULL gives null, and so does text for which Utils.nullIfBlank returns null. For example,
     * "1,234.50 kg" filters down to "1234.50". Text left empty by the filter makes BigDecimal
     * throw NumberFormatException.
     */
    protected static BigDecimal readBigDecimal(Cursor cursor, int colIndex) {
        if (!cursor.isNull(colIndex)) {
            String val = Utils.nullIfBlank(cursor.getString(colIndex));

            if (val != null) {
                // keep only digits, sign, exponent marker and the decimal point
                return new BigDecimal(val.replaceAll("[^0-9.eE+\\-]", ""));
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Unlike readBigDecimal, the text is not filtered, so any separator or unit text makes
     * BigInteger throw NumberFormatException.
     */
    public static BigInteger readBigInteger(Cursor cursor, int colIndex) {
        if (!cursor.isNull(colIndex)) {
            String val = Utils.nullIfBlank(cursor.getString(colIndex));

            if (val != null) {
                return new BigInteger(val);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    protected static Date readDate(Cursor cursor, int colIndex) {
        if (!cursor.isNull(colIndex)) {
            return new Date(cursor.getLong(colIndex));
        } else {
            return null;
        }
    }

    protected static <E extends Enum<E>> E readEnum(Cursor cursor, int colIndex, Class<E> enumClass) {
        return readEnum(cursor, colIndex, enumClass, null);
    }

    /**
     * The default applies only to a SQL NULL column; non-null text always goes through
     * Utils.safeEnumLookup.
     */
    protected static <E extends Enum<E>> E readEnum(Cursor cursor, int colIndex, Class<E> enumClass, E defaultValue) {
        if (!cursor.isNull(colIndex)) {
            return Utils.safeEnumLookup(enumClass, cursor.getString(colIndex));
        } else {
            return defaultValue;
        }
    }

    /**
     * The cast keeps the low 32 bits, so a stored 4294967297 reads as 1.
     */
    protected static Integer readInteger(Cursor cursor, int colIndex) {
        if (!cursor.isNull(colIndex)) {
            return (int) cursor.getLong(colIndex);
        } else {
            return null;
        }
    }

    protected static int readInteger(Cursor cursor, int colIndex, int defaultValue) {
        if (!cursor.isNull(colIndex)) {
            return (int) cursor.getLong(colIndex);
        } else {
            return defaultValue;
        }
    }

    protected static Long readLong(Cursor cursor, int colIndex) {
        if (!cursor.isNull(colIndex)) {
            return cursor.getLong(colIndex);
        } else {
            return null;
        }
    }

    protected static long readLong(Cursor cursor, int colIndex, long defaultValue) {
        if (!cursor.isNull(colIndex)) {
            return cursor.getLong(colIndex);
        } else {
            return defaultValue;
        }
    }

    /**
     * SQL NULL gives null; otherwise the text is passed through Utils.nullIfBlank.
     */
    public static String readString(Cursor cursor, int colIndex) {
        if (!cursor.isNull(colIndex)) {
            return Utils.nullIfBlank(cursor.getString(colIndex));
        } else {
            return null;
        }
    }

    /**
     * The default is returned for SQL NULL; non-null text goes through Utils.defaultString with
     * the same default.
     */
    protected static String readString(Cursor cursor, int colIndex, String defaultValue) {
        if (!cursor.isNull(colIndex)) {
            return Utils.defaultString(cursor.getString(colIndex), defaultValue);
        } else {
            return defaultValue;
        }
    }

    protected static UnitCode readUnitCode(Cursor cursor, int colIndex) {
        if (!cursor.isNull(colIndex)) {
            String val = Utils.nullIfBlank(cursor.getString(colIndex));

            return val != null ? UnitCode.valueOf(val) : null;
        } else {
            return null;
        }
    }

    protected static Uri readUri(Cursor cursor, int colIndex) {
        if (!cursor.isNull(colIndex)) {
            String val = Utils.nullIfBlank(cursor.getString(colIndex));

            return val != null ? Uri.parse(val) : null;
        } else {
            return null;
        }
    }

    /**
     * A null listener is ignored. UpdateAdapter forwards its completion here, so a subclass can
     * override this to act after every update.
     */
    protected void onUpdateComplete(boolean success, OnUpdateCompleteListener listener) {
        if (listener != null) {
            listener.onUpdateComplete(success);
        }
    }

    /**
     * When asyncTask is true, the update runs in an AsyncTask and the method returns true straight
     * away, which only means the task was started. The listener is then called from onPostExecute
     * on the main thread. When it is false, the update runs on the calling thread, and the
     * returned value is doUpdate's result.
     */
    private boolean postUpdate(Update update, boolean asyncTask, final OnUpdateCompleteListener listener) {
        if (asyncTask) {
            new AsyncTask<Update, Void, Boolean>() {
                // These are filled in doInBackground so that onPostExecute can log the identifier
                // and the elapsed milliseconds.
                private Update update;
                private long startTime;

                @Override
                protected Boolean doInBackground(Update... ups) {
                    startTime = System.currentTimeMillis();

                    update = ups[0];

                    return doUpdate(update);
                }

                @Override
                protected void onPostExecute(final Boolean success) {
                    Log.v(TAG_LOGGING, "update \"" + update.getIdentifier() + "\" executed in " + (System.currentTimeMillis() - startTime) + "ms");

                    // The Update decides how completion is reported; UpdateAdapter forwards it to
                    // the helper's onUpdateComplete.
                    update.onUpdateComplete(success, listener);
                }
            }.execute(update);

            return true;
        } else {
            long startTime = System.currentTimeMillis();

            boolean success = doUpdate(update);

            Log.v(TAG_LOGGING, "update \"" + update.getIdentifier() + "\" executed in " + (System.currentTimeMillis() - startTime) + "ms");

            update.onUpdateComplete(success, listener);

            return success;
        }
    }

    protected void postUpdateAsync(Update update, OnUpdateCompleteListener listener) {
        postUpdate(update, true, listener);
    }

    protected boolean postUpdateSync(Update update, OnUpdateCompleteListener listener) {
        return postUpdate(update, false, listener);
    }

    /**
     * Each search() call feeds a PublishSubject. switchMap drops the query still running for an
     * earlier search, so only the latest search's result gets through. Results go into a
     * BehaviorSubject, which replays the most recent result to new subscribers. Each result is
     * paired with its search so consumers can tell which request it answers.
     */
    public abstract class QueryController2<S, R> extends SimpleDisposable {
        private final Disposable searchDisposable;
        private final PublishSubject<S> searchSubject = PublishSubject.create();
        private final BehaviorSubject<QueryResult<S, R>> searchResultSubject = BehaviorSubject.create();

        protected QueryController2() {
            searchDisposable =
                searchSubject.switchMap(search -> new QueryExecutor<QueryResult<S, R>>() {
                    @Override
                    protected QueryResult<S, R> doQuery(SQLiteDatabase db) {
                        Log.v(TAG_LOGGING, "QueryController2.QueryExecutor.doQuery: " + search.toString());

                        R result = QueryController2.this.doQuery(search, db);

                        return new QueryResult(search, result);
                    }
                }.execute().toObservable()
                    .doOnError(ex -> Log.e(TAG_LOGGING, "QueryController2 search failed: " + search, ex))
                    .onErrorResumeNext(Observable.<QueryResult<S, R>>empty())).subscribe(searchResultSubject::onNext);
        }

        public void search(S search) {
            searchSubject.onNext(search);
        }

        public Observable<QueryResult<S, R>> searchResults() {
            return searchResultSubject.hide();
        }

        /**
         * The subscription is disposed before the subjects are completed, so no late result
         * reaches searchResultSubject after disposal.
         */
        @Override
        protected void onDispose() {
            searchDisposable.dispose();
            searchSubject.onComplete();
            searchResultSubject.onComplete();
        }

        protected abstract R doQuery(S search, SQLiteDatabase db);
    }

    /**
     * Each execute call opens a readable database, begins a transaction and calls setup before
     * doQuery. The release step runs cleanup, marks the transaction successful and ends it,
     * whether doQuery returned or threw.
     */
    public abstract class QueryExecutor<T> {
        protected QueryExecutor() {
        }

        protected void cleanup(SQLiteDatabase db) {
        }

        protected abstract T doQuery(SQLiteDatabase db);

        /**
         * doQuery must not return null here, because Single.just rejects null; use executeOptional
         * for results that may be absent.
         */
        public Single<T> execute() {
            return Single.using(() -> {
                final SQLiteDatabase db = getReadableDatabase();

                db.beginTransaction();

                setup(db);

                return db;
            }, db -> {
                final T value = doQuery(db);

                return Single.just(value);
            }, db -> {
                cleanup(db);
                db.setTransactionSuccessful();
                db.endTransaction();
            }).subscribeOn(scheduler);
        }

        /**
         * A null from doQuery becomes an empty Maybe instead of an error.
         */
        public Maybe<T> executeOptional() {
            return Maybe.using(() -> {
                final SQLiteDatabase db = getReadableDatabase();

                db.beginTransaction();

                setup(db);

                return db;
            }, db -> {
                final T value = doQuery(db);

                return value != null ? Maybe.just(value) : Maybe.empty();
            }, db -> {
                cleanup(db);
                db.setTransactionSuccessful();
                db.endTransaction();
            }).subscribeOn(scheduler);
        }

        protected void setup(SQLiteDatabase db) {
        }
    }

    /**
     * executeQuery can be called many times, and each value is pushed into one BehaviorSubject,
     * whose completion from query() is ignored. The subject is completed only through complete();
     * after that, executeQuery throws IllegalStateException. An error from query() is passed to
     * the subject as onError.
     */
    public abstract class QueryController<T> {
        protected final BehaviorSubject<T> subject = BehaviorSubject.create();

        protected QueryController() {
        }

        public void complete() {
            subject.onComplete();
        }

        public void executeQuery() {
            if (subject.hasComplete()) {
                throw new IllegalStateException("results has been completed");
            }

            // Subclasses can override shouldExecuteQuery to skip a run; the subject then keeps its
            // previous value.
            if (shouldExecuteQuery()) {
                query()
                    .toObservable()
                    .subscribeOn(scheduler)
                    .subscribe(new DisposableObserver<T>() {
                        @Override
                        public void onNext(T value) {
                            QueryController.this.subject.onNext(value);
                        }

                        @Override
                        public void onError(Throwable e) {
                            QueryController.this.subject.onError(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            }
        }

        protected abstract Single<T> query();

        protected boolean shouldExecuteQuery() {
            return true;
        }

        public Observable<T> results() {
            return subject.hide();
        }
    }

    /**
     * doUpdate calls these methods in the order setup, performUpdate, onException (only on
     * failure), cleanup, afterTransactionEnded; postUpdate then calls onUpdateComplete.
     */
    public interface Update {
        void afterTransactionEnded(boolean successful, SQLiteDatabase db);

        void cleanup(SQLiteDatabase db);

        Single<Boolean> execute();

        Completable executeCompletable();

        String getIdentifier();

        boolean onException(Exception ex);

        void onUpdateComplete(boolean success, OnUpdateCompleteListener listener);

        boolean performUpdate(SQLiteDatabase db);

        void setup(SQLiteDatabase db);
    }

    /**
     * Immutable pair of a search and its result, as emitted by QueryController2.
     */
    public static class QueryResult<S, R> {
        public final S search;
        public final R result;

        public QueryResult(S search, R result) {
            this.search = search;
            this.result = result;
        }
    }

    /**
     * Gives default hooks: no setup, exceptions are rethrown, completion goes to the helper, and
     * there is an optional settings timestamp update plus a debug database copy.
     */
    public abstract class UpdateAdapter implements Update {
        protected final String identifier;
        protected final Uri userUri;
        protected final Context context;
        protected final boolean updateSettingsLastUpdatedDate;

        protected UpdateAdapter(String identifier, Uri userUri, Context context, boolean updateSettingsLastUpdatedDate) {
            this.identifier = identifier;
            this.userUri = userUri;
            this.context = context;
            this.updateSettingsLastUpdatedDate = updateSettingsLastUpdatedDate;
        }

        @Override
        public void afterTransactionEnded(boolean successful, SQLiteDatabase db) {
            // `successful` is performUpdate's result, so the debug copy happens only when the
            // update returned true.
            if (successful && copyDBOnWriteForDebug()) {
                DatabaseHelper.this.copyDBToDatabasesDirectory(context);
            }
        }

        @Override
        public void cleanup(SQLiteDatabase db) {
            // The timestamp hook runs only when a user Uri was given and the flag is set, and it
            // runs inside the transaction.
            if (userUri != null && updateSettingsLastUpdatedDate) {
                updateSettingsLastUpdated(userUri, context);
            }
        }

        /**
         * Runs the update synchronously on the helper's scheduler with no listener and emits
         * performUpdate's result. Exceptions that onException does not swallow become the Single's
         * error.
         */
        @Override
        public Single<Boolean> execute() {
            return Single.fromCallable(() -> {
                return DatabaseHelper.this.postUpdateSync(UpdateAdapter.this, null);
            }).subscribeOn(scheduler);
        }

        @Override
        public Completable executeCompletable() {
            // The success flag is discarded, so an update returning false still completes
            // normally.
            return execute().flatMapCompletable(success -> Completable.complete()).subscribeOn(scheduler);
        }

        protected boolean copyDBOnWriteForDebug() {
            return DatabaseHelper.this.copyDBOnWriteForDebug();
        }

        @Override
        public String getIdentifier() {
            return identifier;
        }

        @Override
        public boolean onException(Exception ex) {
            return false;
        }

        @Override
        public void onUpdateComplete(boolean success, OnUpdateCompleteListener listener) {
            DatabaseHelper.this.onUpdateComplete(success, listener);
        }

        /**
         * Runs setup, performUpdate and cleanup directly on the given database without beginning a
         * transaction or logging. cleanup is skipped if performUpdate throws.
         */
        public boolean performUpdateWithSetupAndCleanup(SQLiteDatabase db) {
            setup(db);

            boolean result = performUpdate(db);

            cleanup(db);

            return result;
        }

        @Override
        public void setup(SQLiteDatabase db) {
        }

        /**
         * Does nothing by default; subclasses override it to record the update time for the user.
         */
        protected void updateSettingsLastUpdated(Uri userUri, Context context) {
        }
    }

    public interface OnUpdateCompleteListener {
        void onUpdateComplete(boolean success);
    }

    /**
     * Listener that ignores completion, for callers that must pass one.
     */
    public static class OnUpdateCompleteListenerAdapter implements OnUpdateCompleteListener {
        @Override
        public void onUpdateComplete(boolean success) {
        }
    }
}
