/*
 * Supplies the app's shared objects to Dagger. These include several named RxJava schedulers, each
 * backed by its own fixed-size thread pool, and the application Context and ContentResolver. They
 * also include the Room database opened through an asset-based helper factory, rule sources tied
 * to the application's authenticatedUser() stream, and helpers built from string resources.
 * Methods marked @Singleton are cached by the component, so each named scheduler's pool is created
 * once, while unscoped methods run on every injection. The Context from provideContext feeds the
 * resource-sized schedulers, the installation country lookup and the string-based helpers.
 */
package com.valvovex.apps.android.cyrenix.modules;

import android.content.ContentResolver;
import android.content.Context;

import androidx.room.Room;

import com.valvovex.apps.android.cyrenix.R;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.db.AssetSQLiteOpenHelperFactory;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;
import com.valvovex.apps.android.cyrenix.common.helpers.ContextBasedPrescriptionsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.helpers.DisplayStringsKnowledgeBase;
import com.valvovex.apps.android.cyrenix.common.installable.GooglePlayModuleInstaller;
import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;
import com.valvovex.apps.android.cyrenix.common.models.TemplateParameter;
import com.valvovex.apps.android.cyrenix.common.rules.helpers.RulesVelocityHelperFactory;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;
import com.valvovex.apps.android.cyrenix.rules.MedicalBusinessServiceBasedAssetSource;
import com.valvovex.apps.android.cyrenix.rules.MedicalBusinessServiceBasedEventRuleSource;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

import dagger.Provides;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.Executors;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
class AppProvisions {

    @Provides
    @Singleton
    @Named("APIClientServiceMainScheduler")
    Scheduler provideAPIClientServiceMainScheduler(Context context) {
        // Pool size comes from an integer resource, so it can differ per resource configuration; a
        // value of zero or less makes newFixedThreadPool throw IllegalArgumentException.
        return Schedulers.from(Executors.newFixedThreadPool(
                context.getResources().getInteger(R.integer.apiclient_service_scheduler_main_num_threads)));
    }

    @Provides
    @Singleton
    @Named("APIClientServiceSecondaryScheduler")
    Scheduler provideAPIClientServiceSecondaryScheduler(Context context) {
        // Same pattern as the main scheduler but with its own pool and its own thread-count
        // resource, so the two pools never share threads.
        return Schedulers.from(Executors.newFixedThreadPool(
                context.getResources().getInteger(R.integer.apiclient_service_scheduler_secondary_num_threads)));
    }

    @Provides
    @Named("CandidateListAndQuickSelectDataScheduler")
    @Singleton
    Scheduler provideCandidateListAndQuickSelectDataScheduler() {
        // Fixed at two threads, so at most two tasks run at once on this scheduler.
        return Schedulers.from(Executors.newFixedThreadPool(2));
    }

    @Provides
    ContentResolver provideContentResolver(CyreNixApplication app) {
        // Unscoped, so the application is asked for its resolver on every injection.
        return app.getContentResolver();
    }

    @Provides
    Context provideContext(CyreNixApplication app) {
        // Every Context injected from this module, including the pool sizes and the country
        // lookup, comes from here as the application context.
        return app.getApplicationContext();
    }

    @Provides
    @Singleton
    @Named("ViewModelControllerScheduler")
    Scheduler provideViewModelControllerScheduler() {
        // Four threads shared by every consumer of this named scheduler.
        return Schedulers.from(Executors.newFixedThreadPool(4));
    }

    @Provides
    @Singleton
    @Named("EventRuleProcessorScheduler")
    Scheduler provideEventRuleProcessorScheduler() {
        // One thread: tasks sent here run one at a time, in submission order.
        return Schedulers.from(Executors.newFixedThreadPool(1));
    }

    @Provides
    GenericDialogViewModel.Factory provideGenericDialogViewModelFactory() {
        return new GenericDialogViewModel.Factory();
    }

    @Provides
    @Singleton
    @Named("MedicalBusinessDataSynchronizerScheduler")
    Scheduler provideMedicalBusinessDataSynchronizerScheduler() {
        // Also single-threaded, but with its own thread, not shared with the event rule processor.
        return Schedulers.from(Executors.newFixedThreadPool(1));
    }

    @Provides
    @Singleton
    MedicalBusinessDB provideMedicalBusinessDB(CyreNixApplication app) {

        // Read before building so the helper factory gets the forced-upgrade version from
        // resources.
        int forcedDBUpgradeVersion = app.getResources().getInteger(R.integer.mb_db_forced_upgrade_version);
        // openHelperFactory replaces Room's default open helper with the asset-based one, and the
        // database file name comes from a string resource; @Singleton keeps one database object
        // per component.
        return Room.databaseBuilder(app, MedicalBusinessDB.class, app.getString(R.string.mb_db_name))
                .openHelperFactory(new AssetSQLiteOpenHelperFactory(forcedDBUpgradeVersion))
                .build();
    }

    @Provides
    @Singleton
    @Named("MedicalBusinessDBScheduler")
    Scheduler provideMedicalBusinessDBScheduler() {
        // Two threads for database work.
        return Schedulers.from(Executors.newFixedThreadPool(2));
    }

    @Provides
    @Singleton
    MedicalBusinessServiceBasedAssetSource provideMedicalBusinessServiceBasedAssetSource(
            CyreNixApplication app, MedicalBusinessService medicalBusinessService) {
        // Passes the service together with the application's authenticatedUser() stream; the event
        // rule source below gets the same pair.
        return new MedicalBusinessServiceBasedAssetSource(medicalBusinessService, app.observables.authenticatedUser());
    }

    @Provides
    @Singleton
    MedicalBusinessServiceBasedEventRuleSource provideMedicalBusinessServiceBasedEventRuleSource(
            CyreNixApplication app, MedicalBusinessService medicalBusinessService) {
        return new MedicalBusinessServiceBasedEventRuleSource(medicalBusinessService, app.observables.authenticatedUser());
    }

    // Returns the country code of the first country feature package that defines one, or null if none does.
    @Provides
    @Named("InstallationCountry")
    String provideInstallationCountry(Context context) {

        // Codes are tried in resource array order, and the first match wins, so the order decides
        // the result if several country packages are present.
        String[] supportedIntlCountries = context.getResources().getStringArray(R.array.array_country_codes);
        for(String intlCountry : supportedIntlCountries) {
            // Looks for a string named feature_country_code in a package built from the lowercased
            // code, e.g. FR gives ...cyrenix_feature_country_fr; Locale.ROOT keeps the lowercasing
            // independent of device language.
            int countryResourceId = context.getResources().getIdentifier(
                    "feature_country_code", "string", "com.valvovex.apps.android.cyrenix.cyrenix_feature_country_" + intlCountry.toLowerCase(Locale.ROOT));
            // getIdentifier returns 0 when the resource does not exist, so a 0 means that
            // country's package is absent.
            if(countryResourceId != 0) {
                return context.getString(countryResourceId);
            }
        }
        // Also reached when the array is empty; code injecting InstallationCountry must handle
        // null.
        return null;
    }

    @Provides
    RulesVelocityHelperFactory provideRulesVelocityHelperFactory(
            CyreNixApplication app,
            MedicalBusinessService mbService,
            PatientService patientService,
            MeasurableParametersDataSource measurablesDataSource) {

        // Builds the implementation from the rules.helpers package and returns it as the imported
        // common type; the application's API client is added as a fifth argument. Unscoped, so
        // each injection gets a new instance.
        return new com.valvovex.apps.android.cyrenix.rules.helpers.RulesVelocityHelperFactory(
                app,
                mbService,
                patientService,
                measurablesDataSource,
                app.getAPIClient());
    }

    @Provides
    @Singleton
    TemplateParameter.Evaluator provideTemplateParameterEvaluator(Context context) {
        // The three error strings are resolved once, in the order required, unknown validation
        // failure, incorrect type; swapping arguments would mislabel the errors.
        return new TemplateParameter.Evaluator(
                context.getString(R.string.error_template_parameter_required),
                context.getString(R.string.error_template_parameter_unknown_validation_failure),
                context.getString(R.string.error_template_parameter_incorrect_type));
    }

    @Provides
    @Singleton
    DisplayStringsKnowledgeBase provideDisplayStringsKnowledgeBase(Context context) {
        // The interface is bound to the Context-based prescriptions implementation.
        return new ContextBasedPrescriptionsKnowledgeBase(context);
    }

    @Provides
    @Singleton
    ModuleInstaller provideModuleInstaller(CyreNixApplication app) {
        // Module installation goes through the Google Play implementation, built from the
        // application.
        return new GooglePlayModuleInstaller(app);
    }
}
