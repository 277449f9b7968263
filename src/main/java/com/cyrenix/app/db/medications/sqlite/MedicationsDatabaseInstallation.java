/*
 * Tracks one country's medications database, which arrives as an installable module. When asked,
 * it requests the module from the installer and lets all callers share a single pending request.
 * After installation it opens the SQLite database, using a version read from the module's
 * resources or, failing that, from preferences. database() chains
 * getDatabaseOrRequestInstallation() to InstallationRequest.database(), which waits for the
 * monitor's done signal, obtains a refreshed context, and then builds the database on the io
 * scheduler. The pending request is cleared shortly after completion, but the opened
 * MedicationsDatabase is kept for the life of this object.
 */
package com.cyrenix.app.db.medications.sqlite;

import android.content.Context;
import android.util.Log;

import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;
import com.valvovex.apps.android.cyrenix.helpers.PadPreferencesHelper;

import io.reactivex.Maybe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class MedicationsDatabaseInstallation {

    private static final String TAG_LOGGING = MedicationsDatabaseInstallation.class.getCanonicalName();

    private final ModuleInstaller installer;

    private final String country;
    private final String dbName;
    private final String moduleName;

    private final Context context;

    /**
     * Null when no installation request is pending. It is set by getDatabaseOrRequestInstallation
     * and reset to null once the monitor reports done.
     */
    private InstallationRequest activeRequest;

    /**
     * Created at most once, by getDatabase, and then returned to every later caller.
     */
    private MedicationsDatabase medicationsDatabase;

    /**
     * The country is lowercased so both names are stable, e.g. "DE" gives dbName "pp_de.db" and
     * moduleName "cyrenix_feature_db_pp_de".
     */
    MedicationsDatabaseInstallation(String country, ModuleInstaller installer, Context context) {
        // Locale.ROOT keeps the lowercasing independent of the device locale, so the derived names
        // do not change with the user's language settings.
        this.country = country.toLowerCase(Locale.ROOT);
        this.dbName = "pp_" + this.country + ".db";
        this.moduleName = "cyrenix_feature_db_pp_" + this.country;

        this.installer = installer;
        this.context = context;
    }

    /**
     * Reads activeRequest once without the lock, then again under it, so callers racing on a fresh
     * object share one request and requestInstallation runs only once.
     */
    public InstallationRequest getDatabaseOrRequestInstallation() {
        InstallationRequest request = activeRequest;
        if (request == null) {
            synchronized (moduleName) {
                request = activeRequest;
                if (request == null) {
                    ModuleInstaller.Monitor installationMonitor = installer.requestInstallation(moduleName);
                    request = activeRequest = new InstallationRequest(installationMonitor);
                    // After the reset, callers that already hold the request keep using it, and
                    // the next caller starts a new request from the installer.
                    installationMonitor
                            .done()
                            .delay(1L, TimeUnit.MILLISECONDS) // clear the active request shortly after the installation is done
                            .doOnComplete(new Action() {
                                @Override
                                public void run() {
                                    MedicationsDatabaseInstallation.this.activeRequest = null;
                                }
                            })
                            .subscribe();
                }
            }
        }
        return request;
    }

    public Maybe<MedicationsDatabase> database() {
        return getDatabaseOrRequestInstallation()
                .database();
    }

    /**
     * Asks the installer directly on every call; nothing is cached here.
     */
    public boolean isInstalled() {
        return installer.isInstalled(moduleName);
    }

    public class InstallationRequest {
        private final ModuleInstaller.Monitor monitor;

        private InstallationRequest(ModuleInstaller.Monitor monitor) {
            this.monitor = monitor;
        }

        /**
         * If the module is still not installed after done, getDatabase returns null, and
         * Maybe.fromCallable turns that into an empty Maybe rather than an error. Any exception
         * thrown inside getDatabase reaches subscribers through onError.
         */
        public Maybe<MedicationsDatabase> database() {
            return monitor
                    .done()
                    .andThen(
                            ModuleInstaller.refreshContext(context)
                                    .observeOn(Schedulers.io())
                                    .flatMapMaybe(new Function<Context, Maybe<MedicationsDatabase>>() {
                                        @Override
                                        public Maybe<MedicationsDatabase> apply(final Context refreshedContext) {
                                            return Maybe.fromCallable(
                                                    new Callable<MedicationsDatabase>() {
                                                        @Override
                                                        public MedicationsDatabase call() {
                                                            return getDatabase(refreshedContext);
                                                        }
                                                    }
                                            );
                                        }
                                    })
                    );
        }

        public ModuleInstaller.Monitor getMonitor() {
            return monitor;
        }
    }

    /**
     * The outer null check skips the lock once the database exists. The check inside the lock
     * keeps concurrent first calls from opening two databases.
     */
    private MedicationsDatabase getDatabase(Context refreshedContext) {
        if (!isInstalled()) {
            return null;
        }
        if (medicationsDatabase == null) {
            synchronized (this) {
                if (medicationsDatabase == null) {
                    final String medicationsDbVersionResourceName = "medications_db_version";
                    // The resource is looked up in the package named by the app's package name
                    // plus moduleName, e.g. "<app package>.cyrenix_feature_db_pp_de".
                    String packageName = refreshedContext.getPackageName() + "." + moduleName;
                    // getIdentifier returns 0 when the module package (e.g. "<app
                    // package>.cyrenix_feature_db_pp_de") has no such integer resource.
                    int dbVersionResourceId = refreshedContext.getResources().getIdentifier(medicationsDbVersionResourceName, "integer", packageName);
                    int databaseVersion;
                    if (dbVersionResourceId == 0) {
                        // fall back to the version stored when the module last provided it, else the one the app ships
                        Log.w(TAG_LOGGING, "database feature module '" + moduleName + "' does not provide integer resource " + medicationsDbVersionResourceName + " (feature package name: " + packageName + "); reading most recent database version from preferences");
                        databaseVersion = PadPreferencesHelper.getMostRecentMedicationsDatabaseVersion(country);
                    } else {
                        databaseVersion = refreshedContext.getResources().getInteger(dbVersionResourceId);
                        // Storing the version the module reports keeps the preference fallback
                        // current for later opens where the resource lookup fails.
                        PadPreferencesHelper.saveMostRecentMedicationsDatabaseVersion(country, databaseVersion);
                        Log.i(TAG_LOGGING, "saved most recent database version " + databaseVersion + " for database feature module '" + moduleName + "'");
                    }
                    // A version of 0 counts as unresolved and throws, whether it came from
                    // preferences or from the resource itself.
                    if (databaseVersion == 0) {
                        throw new RuntimeException("database version could not be resolved for database feature module '" + moduleName + "'");
                    }
                    // Uses the refreshed context, not the one given to the constructor, to open
                    // the database.
                    medicationsDatabase = new MedicationsDatabase(dbName, databaseVersion, refreshedContext);
                }
            }
        }
        return medicationsDatabase;
    }
}
