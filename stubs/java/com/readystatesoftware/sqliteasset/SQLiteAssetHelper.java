// Stand-in for the SQLiteAssetHelper variant the app extends: the one built on the requery SQLite
// types (io.requery.android.database.*). The served com.readystatesoftware.sqliteasset:sqliteassethelper
// 2.0.1 is built on android.database.sqlite types, so the app's overrides don't fit it.
// It opens "<databases dir>/<name>", first copying it from the asset "databases/<name>" when the file
// is missing (no asset: an empty database is created and onCreate runs), and up to the forced-upgrade
// version it replaces an older database with the asset copy instead of upgrading it in place.
package com.readystatesoftware.sqliteasset;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import io.requery.android.database.DatabaseErrorHandler;
import io.requery.android.database.DefaultDatabaseErrorHandler;
import io.requery.android.database.sqlite.SQLiteDatabase;

public class SQLiteAssetHelper {

    private static final String TAG = SQLiteAssetHelper.class.getSimpleName();
    private static final String ASSET_DB_PATH = "databases";

    /** The context given to the constructor. */
    protected final Context mContext;
    private final SQLiteDatabase.CursorFactory mFactory;
    private final int mNewVersion;

    /** The database file's name, as given to the constructor. */
    protected final String mName;
    /** The directory that holds the database file. */
    protected String mDatabasePath;

    private SQLiteDatabase mDatabase;
    private boolean mIsInitializing;
    private boolean mWriteAheadLoggingEnabled;
    private int mForcedUpgradeVersion = 0;

    public SQLiteAssetHelper(Context context, String name, String storageDirectory,
                             SQLiteDatabase.CursorFactory factory, int version) {
        if (version < 1) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        if (name == null) {
            throw new IllegalArgumentException("Database name cannot be null");
        }
        mContext = context;
        mName = name;
        mFactory = factory;
        mNewVersion = version;
        mDatabasePath = storageDirectory != null
                ? storageDirectory
                : context.getApplicationInfo().dataDir + "/databases";
    }

    public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        this(context, name, null, factory, version);
    }

    public String getDatabaseName() {
        return mName;
    }

    public synchronized void setWriteAheadLoggingEnabled(boolean enabled) {
        if (mWriteAheadLoggingEnabled != enabled) {
            if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
                if (enabled) {
                    mDatabase.enableWriteAheadLogging();
                } else {
                    mDatabase.disableWriteAheadLogging();
                }
            }
            mWriteAheadLoggingEnabled = enabled;
        }
    }

    /**
     * An existing database older than the given version is replaced by the asset copy.
     */
    public void setForcedUpgrade(int version) {
        mForcedUpgradeVersion = version;
    }

    /**
     * Any existing database older than this helper's version is replaced by the asset copy.
     */
    public void setForcedUpgrade() {
        setForcedUpgrade(mNewVersion);
    }

    public synchronized SQLiteDatabase getWritableDatabase() {
        if (mDatabase != null && mDatabase.isOpen() && !mDatabase.isReadOnly()) {
            return mDatabase;
        }
        if (mIsInitializing) {
            throw new IllegalStateException("getWritableDatabase called recursively");
        }

        mIsInitializing = true;
        SQLiteDatabase db = null;
        try {
            File dbFile = new File(mDatabasePath, mName);
            if (!dbFile.exists()) {
                copyDatabaseFromAssets(dbFile);
            }
            db = open(dbFile);

            int version = db.getVersion();
            if (version != 0 && version < mNewVersion && version <= mForcedUpgradeVersion) {
                Log.w(TAG, "replacing database " + mName + " version " + version + " by its asset copy");
                db.close();
                onBeforeReplaceExistingDatabase(dbFile, version, mNewVersion);
                deleteDatabaseFiles(dbFile);
                copyDatabaseFromAssets(dbFile);
                db = open(dbFile);
                version = db.getVersion();
            }

            if (version != mNewVersion) {
                db.beginTransaction();
                try {
                    if (version == 0) {
                        onCreate(db);
                    } else if (version > mNewVersion) {
                        onDowngrade(db, version, mNewVersion);
                    } else {
                        onUpgrade(db, version, mNewVersion);
                    }
                    db.setVersion(mNewVersion);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }

            onOpen(db);
            mDatabase = db;
            return db;
        } finally {
            mIsInitializing = false;
            if (db != null && db != mDatabase) {
                db.close();
            }
        }
    }

    /**
     * The same database as getWritableDatabase: it is opened for writing.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    public synchronized void close() {
        if (mIsInitializing) {
            throw new IllegalStateException("Closed during initialization");
        }
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        mDatabase = null;
    }

    public void onConfigure(SQLiteDatabase db) {
    }

    /**
     * Called when the database has no version yet (a fresh asset copy or an empty database).
     */
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Runs the upgrade scripts "databases/<name>_upgrade_<from>-<to>.sql" that the assets hold for
     * each step from oldVersion to newVersion; a step without a script is left to the subclass.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int from = oldVersion; from < newVersion; from++) {
            String script = ASSET_DB_PATH + "/" + mName + "_upgrade_" + from + "-" + (from + 1) + ".sql";
            String sql;
            try (InputStream in = mContext.getAssets().open(script)) {
                sql = new String(readAll(in), StandardCharsets.UTF_8);
            } catch (FileNotFoundException ex) {
                continue;
            } catch (IOException ex) {
                throw new IllegalStateException("unable to read upgrade script " + script, ex);
            }
            Log.i(TAG, "running upgrade script " + script);
            for (String statement : sql.split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        }
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new android.database.sqlite.SQLiteException(
                "Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }

    /**
     * Called before a forced upgrade deletes the existing database file and copies the asset over it.
     */
    protected void onBeforeReplaceExistingDatabase(File existingDatabaseFile, int oldVersion, int newVersion) {
    }

    protected DatabaseErrorHandler getDatabaseErrorHandler() {
        return new DefaultDatabaseErrorHandler();
    }

    private SQLiteDatabase open(File dbFile) {
        File dir = dbFile.getParentFile();
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IllegalStateException("unable to create directory " + dir);
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile.getPath(), mFactory, getDatabaseErrorHandler());
        if (mWriteAheadLoggingEnabled) {
            db.enableWriteAheadLogging();
        }
        onConfigure(db);
        return db;
    }

    private void copyDatabaseFromAssets(File dbFile) {
        String assetPath = ASSET_DB_PATH + "/" + mName;
        InputStream in;
        try {
            in = mContext.getAssets().open(assetPath);
        } catch (IOException ex) {
            Log.w(TAG, "no asset " + assetPath + ": database " + mName + " starts empty");
            return;
        }
        File dir = dbFile.getParentFile();
        if (dir != null && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IllegalStateException("unable to create directory " + dir);
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ex) {
            dbFile.delete();
            throw new IllegalStateException("unable to copy asset " + assetPath + " to " + dbFile, ex);
        }
        Log.i(TAG, "copied database " + mName + " from its asset");
    }

    private static void deleteDatabaseFiles(File dbFile) {
        dbFile.delete();
        new File(dbFile.getPath() + "-journal").delete();
        new File(dbFile.getPath() + "-wal").delete();
        new File(dbFile.getPath() + "-shm").delete();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
