/*
 * Dagger factory for DatabasesSynchronizer, which depends on nine objects: the application, the
 * API and medical-business services, and the medications, favorites, measurable-parameters and
 * SNOMED data sources. The last two are the local medical-business repository and the cached data
 * container. The constructor only stores one Provider per dependency. get resolves them all and
 * passes them to newInstance, which calls the DatabasesSynchronizer constructor. create exposes
 * the same factory through a static method, and newInstance lets callers build the synchronizer
 * from ready objects without any providers.
 */
package com.cyrenix.app.db.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.db.mb.SQLiteLocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DatabasesSynchronizer_Factory implements Factory<DatabasesSynchronizer> {
    /**
     * Providers are held instead of their values, so no dependency is resolved until get runs.
     */
    private final Provider<CyreNixApplication> appProvider;

    private final Provider<APIClientService> clientServiceProvider;

    private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

    private final Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

    private final Provider<FavoritesDataSource> favoritesDataSourceProvider;

    private final Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider;

    private final Provider<SNOMEDDatabase> snomedDatabaseProvider;

    private final Provider<SQLiteLocalMedicalBusinessRepository> repositoryProvider;

    private final Provider<CachedMedicalBusinessDataContainer> medicalBusinessDataContainerProvider;

    /**
     * Stores the providers without calling or null-checking them; a null provider surfaces as a
     * NullPointerException only when get calls it.
     */
    public DatabasesSynchronizer_Factory(Provider<CyreNixApplication> appProvider , Provider<APIClientService> clientServiceProvider , Provider<MedicalBusinessService> medicalBusinessServiceProvider , Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider , Provider<FavoritesDataSource> favoritesDataSourceProvider , Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider , Provider<SNOMEDDatabase> snomedDatabaseProvider , Provider<SQLiteLocalMedicalBusinessRepository> repositoryProvider, Provider<CachedMedicalBusinessDataContainer> medicalBusinessDataContainerProvider ) {
        this.appProvider = appProvider ;
        this.clientServiceProvider = clientServiceProvider ;
        this.medicalBusinessServiceProvider = medicalBusinessServiceProvider ;
        this.medicationsDatabaseProvider = medicationsDatabaseProvider ;
        this.favoritesDataSourceProvider = favoritesDataSourceProvider ;
        this.measurableParametersDataSourceProvider = measurableParametersDataSourceProvider ;
        this.snomedDatabaseProvider = snomedDatabaseProvider ;
        this.repositoryProvider = repositoryProvider ;
        this.medicalBusinessDataContainerProvider = medicalBusinessDataContainerProvider ;
    }

    @Override
    public DatabasesSynchronizer get()  {
        // Calls each of the nine providers once per invocation, in parameter order. Whether a
        // provider hands back a shared or fresh object depends on that provider, but a new
        // DatabasesSynchronizer is built every time.
        return newInstance(appProvider.get() , clientServiceProvider.get() , medicalBusinessServiceProvider.get() , medicationsDatabaseProvider.get() , favoritesDataSourceProvider.get() , measurableParametersDataSourceProvider.get() , snomedDatabaseProvider.get() , repositoryProvider.get(),medicalBusinessDataContainerProvider.get()) ;
    }

    /**
     * Static equivalent of the constructor, taking the same nine providers in the same order.
     */
    public static DatabasesSynchronizer_Factory create(Provider<CyreNixApplication> app , Provider<APIClientService> clientService , Provider<MedicalBusinessService> medicalBusinessService , Provider<MedicationsDatabaseProvider> medicationsDatabase , Provider<FavoritesDataSource> favoritesDataSource , Provider<MeasurableParametersDataSource> measurableParametersDataSource , Provider<SNOMEDDatabase> snomedDatabase , Provider<SQLiteLocalMedicalBusinessRepository> repository, Provider<CachedMedicalBusinessDataContainer> medicalBusinessDataContainer) {
        return new DatabasesSynchronizer_Factory( app ,  clientService ,  medicalBusinessService ,  medicationsDatabase ,  favoritesDataSource ,  measurableParametersDataSource ,  snomedDatabase ,  repository , medicalBusinessDataContainer) ;
    }

    /**
     * The argument order must match the DatabasesSynchronizer constructor's parameter order; get
     * supplies the resolved values in exactly this order.
     */
    public static DatabasesSynchronizer newInstance(CyreNixApplication app , APIClientService clientService , MedicalBusinessService medicalBusinessService , MedicationsDatabaseProvider medicationsDatabase , FavoritesDataSource favoritesDataSource , MeasurableParametersDataSource measurableParametersDataSource , SNOMEDDatabase snomedDatabase , SQLiteLocalMedicalBusinessRepository repository, CachedMedicalBusinessDataContainer medicalBusinessDataContainer) {
        return new DatabasesSynchronizer( app ,  clientService ,  medicalBusinessService ,  medicationsDatabase ,  favoritesDataSource ,  measurableParametersDataSource ,  snomedDatabase ,  repository, medicalBusinessDataContainer) ;
    }
}
