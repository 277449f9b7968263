/*
 * Adapts SQLiteAssetHelper, running on requery's SQLiteDatabase, to androidx's
 * SupportSQLiteOpenHelper. The constructor builds an anonymous AssetHelper that forwards each
 * database lifecycle event to the given Callback with the database wrapped in a
 * FrameworkSQLiteDatabase, and the public getters return that same wrapper. AssetHelper caches the
 * wrapper until close clears it, and hands corruption reports to CustomDatabaseErrorHandler.
 */
package com.valvovex.apps.android.cyrenix.common.db;

import android.content.Context;
import android.os.Build;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import io.requery.android.database.DatabaseErrorHandler;
import io.requery.android.database.sqlite.SQLiteDatabase;

/**
 * Keeps a single instance of WrappedDb across the delegate's calls so that we can guarantee
 * there is only 1 WrappedDb instance.
 */
class AssetSQLiteOpenHelper implements SupportSQLiteOpenHelper {

    /**
     * Every interface method forwards here; it also holds the cached wrapper.
     */
    private final AssetHelper delegate;

    AssetSQLiteOpenHelper(Context context, String name,
                        int version, int forcedUpgrade,
                        SupportSQLiteOpenHelper.Callback callback) {
        delegate = createDelegate(context, name, version, forcedUpgrade, callback);
    }

    private AssetHelper createDelegate(Context context, String name, int version, int forcedUpgrade,
                                       final SupportSQLiteOpenHelper.Callback callback) {
        return new AssetHelper(context, name, version, forcedUpgrade) {

            @Override
            public final void onCreate(SQLiteDatabase db) {
                super.onCreate(db);
                // Creation is reported to the callback as an upgrade to the current version.
                callback.onUpgrade(getWrappedDb(db), version, version);
            }

            @Override
            public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The asset helper's own upgrade step runs before the callback is notified.
                super.onUpgrade(db, oldVersion, newVersion);
                callback.onUpgrade(getWrappedDb(db), newVersion, newVersion);
            }

            @Override
            public void onConfigure(SQLiteDatabase db) {
                // super.onConfigure is not called; the callback alone configures the connection.
                callback.onConfigure(getWrappedDb(db));
            }

            @Override
            public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // Downgrades go only to the callback, without SQLiteAssetHelper's own onDowngrade.
                callback.onDowngrade(getWrappedDb(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                // This override replaces AssetHelper.onOpen, so super.onOpen is not called and the
                // foreign-key step is repeated here; the callback sees the database before foreign
                // keys are switched on.
                callback.onOpen(getWrappedDb(db));
                if (!db.isReadOnly()) {
                    // Enable foreign key constraints.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        db.setForeignKeyConstraintsEnabled(true);
                    } else {
                        db.execSQL("PRAGMA foreign_keys=ON;");
                    }
                }
            }
        };
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return delegate.getWritableSupportDatabase();
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        return delegate.getReadableSupportDatabase();
    }

    @Override
    public void close() {
        delegate.close();
    }

    static abstract class AssetHelper extends SQLiteAssetHelper {
        FrameworkSQLiteDatabase wrappedDb;

        AssetHelper(Context context, String name, int version, int forcedUpgrade) {
            // Passes null for the storage directory and the cursor factory.
            super(context, name, null, null, version);
            // Versions at or below forcedUpgrade are replaced by a fresh copy from the asset
            // instead of being upgraded step by step.
            setForcedUpgrade(forcedUpgrade);
        }

        SupportSQLiteDatabase getWritableSupportDatabase() {
            // super.getWritableDatabase may open the database and fire the lifecycle callbacks,
            // which already create the cached wrapper.
            return getWrappedDb(super.getWritableDatabase());
        }

        SupportSQLiteDatabase getReadableSupportDatabase() {
            return getWrappedDb(super.getReadableDatabase());
        }

        @Override
        protected DatabaseErrorHandler getDatabaseErrorHandler() {
            // Every helper shares the one handler instance.
            return CustomDatabaseErrorHandler.INSTANCE;
        }

        FrameworkSQLiteDatabase getWrappedDb(SQLiteDatabase db) {
            // Wraps only the first database seen; later calls return that wrapper even when given
            // another SQLiteDatabase object, until close resets it.
            if (wrappedDb == null) {
                wrappedDb = new FrameworkSQLiteDatabase(db);
            }
            return wrappedDb;
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            if (!db.isReadOnly()) {
                // Enable foreign key constraints.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    db.setForeignKeyConstraintsEnabled(true);
                } else {
                    db.execSQL("PRAGMA foreign_keys=ON;");
                }
            }
        }

        @Override
        public synchronized void close() {
            // Clearing the cache after closing makes the next open wrap the new database object
            // instead of the closed one.
            super.close();
            wrappedDb = null;
        }

    }
}
