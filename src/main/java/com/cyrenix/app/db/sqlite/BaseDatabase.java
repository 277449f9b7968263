/*
 * Base for the app's SQLite databases on top of DatabaseHelper. The constructor configures forced
 * upgrades, then starts a background task that opens the writable database and vacuums and
 * reindexes it when SQLite's integrity check does not report ok. The inner UpdateAdapter binds an
 * update run to this instance's application. On cleanup it records a per-asset sync flag, and it
 * exposes the run as a START/END event stream for DatabasesSynchronizer.
 */
package com.cyrenix.app.db.sqlite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.db.DatabaseHelper;
import com.valvovex.apps.android.cyrenix.common.models.asset.MedicalBusinessAsset;
import com.valvovex.apps.android.cyrenix.helpers.Constants;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.requery.android.database.sqlite.SQLiteDatabase;

@SuppressWarnings("WeakerAccess")
public class BaseDatabase extends DatabaseHelper {

    /**
     * Handed to DatabaseHelper and to each UpdateAdapter this instance creates.
     */
    public final CyreNixApplication app;

    @SuppressLint("CheckResult")
    protected BaseDatabase(CyreNixApplication app, String dbFileName, int dbVersion, @Nullable Integer forcedUpgradeVersion) {
        super(app, dbFileName, dbVersion);
        this.app = app;
        if (forcedUpgradeVersion == null) {
            setForcedUpgrade();
        } else {
            setForcedUpgrade(forcedUpgradeVersion.intValue());
        }
        ////////////////////////////////////////
        // ensure ready state of the database
        Completable.using(
                this::getWritableDatabase,
                this::initializeWithDB,
                db -> {}
        ).onErrorComplete()
         .subscribeOn(scheduler)
         .subscribe();
        ////////////////////////////////////////
    }

    /**
     * Turns off DatabaseHelper's debug copy-on-write for every subclass that does not override
     * this.
     */
    @Override
    protected boolean copyDBOnWriteForDebug() {
        return false;
    }

    protected Completable initializeWithDB(SQLiteDatabase db) {
        // Deferred: the check runs only when subscribed, as the constructor does.
        return Completable.fromAction(() -> {
            // vacuum and reindex when the integrity check does not report "ok"
            try (Cursor checkCursor = db.rawQuery("pragma integrity_check", Constants.EMPTY_OBJECT_ARRAY)) {
                // An empty result, or a first row other than "ok", counts as a failed check;
                // vacuum then runs before reindex.
                if (!checkCursor.moveToNext() || !"ok".equals(checkCursor.getString(0))) {
                    db.execSQL("vacuum");
                    db.execSQL("reindex");
                }
            }
            catch (SQLException ex) {
                // Only SQLException is caught here; the tag uses the concrete class name, so a
                // subclass Foo logs under cyrenix.log.database.Foo.
                Log.w(
                        "cyrenix.log.database." + getClass().getSimpleName(),
                        "an error occurred while attempting to reindex and vacuum the database",
                        ex
                );
            }
        });
    }

    /**
     * Inner, non-static class, so each adapter uses the app and postUpdateSync of the BaseDatabase
     * that created it.
     */
    public abstract class UpdateAdapter extends DatabaseHelper.UpdateAdapter {

        @Nullable
        protected final MedicalBusinessAsset.Type assetType;
        @Nullable
        protected final Uri medicalBusinessUri;

        /**
         * No asset type is set, so cleanup never records an asset-updated flag for adapters built
         * this way.
         */
        protected UpdateAdapter(
                @NonNull String id,
                @Nullable Uri medicalBusinessUri,
                boolean copyDatabaseOnWriteForDebug) {
            this(id, medicalBusinessUri, null, copyDatabaseOnWriteForDebug);
        }

        /**
         * Binds the adapter to an asset type with debug copy-on-write off.
         */
        protected UpdateAdapter(
                @NonNull String id,
                @Nullable Uri medicalBusinessUri,
                @NonNull MedicalBusinessAsset.Type assetType) {
            this(id, medicalBusinessUri, assetType, false);
        }

        private UpdateAdapter(
                @NonNull String id,
                @Nullable Uri medicalBusinessUri,
                @Nullable MedicalBusinessAsset.Type assetType,
                boolean copyDatabaseOnWriteForDebug) {
            super(id, medicalBusinessUri, BaseDatabase.this.app, copyDatabaseOnWriteForDebug);
            this.assetType = assetType;
            this.medicalBusinessUri = medicalBusinessUri;
        }

        @Override
        public void cleanup(SQLiteDatabase db) {
            super.cleanup(db);
            // Both values are required; a null URI or an adapter from the first constructor skips
            // the flag.
            if (medicalBusinessUri != null && assetType != null) {
                PadPreferencesHelper.saveMedicalBusinessAssetUpdatedSinceLastSync(medicalBusinessUri, assetType);
            }
        }

        @Override
        protected void updateSettingsLastUpdated(Uri medicalBusinessUri, Context context) {
            PadPreferencesHelper.updateSettingsLastUpdated(userUri);
        }

        public Observable<DatabasesSynchronizer.Event> eventObservable(DatabasesSynchronizer.Task task) {
            // Emits START at once, then runs postUpdateSync synchronously before emitting END.
            // concatWith keeps END after START, and an exception in the sync replaces END with an
            // error. subscribeOn moves the whole chain, sync included, to the io scheduler.
            return Observable.just(new DatabasesSynchronizer.Event(task, DatabasesSynchronizer.Event.Phase.START))
                             .concatWith(Observable.fromCallable(() -> {
                                 BaseDatabase.this.postUpdateSync(this, null);
                                 return new DatabasesSynchronizer.Event(task, DatabasesSynchronizer.Event.Phase.END);
                             }))
                             .subscribeOn(Schedulers.io());
        }
    }
}
