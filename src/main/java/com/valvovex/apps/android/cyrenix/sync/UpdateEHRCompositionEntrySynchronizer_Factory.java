/*
 * Dagger factory for UpdateEHRCompositionEntrySynchronizer holding providers for its four
 * constructor dependencies. get() resolves all four on each call and constructs a new
 * synchronizer, so this factory does not itself enforce the @Singleton sharing on that class.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class UpdateEHRCompositionEntrySynchronizer_Factory implements Factory<UpdateEHRCompositionEntrySynchronizer> {
    private final Provider<CyreNixApplication> appProvider;

    private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

    private final Provider<APIClientService> clientServiceProvider;

    /**
     * Supplies the create synchronizer that the update synchronizer keeps and returns from
     * getCreateVariant.
     */
    private final Provider<CreateEHRCompositionEntrySynchronizer> createSynchronizerProvider;

    public UpdateEHRCompositionEntrySynchronizer_Factory(Provider<CyreNixApplication> appProvider, Provider<LocalMedicalBusinessRepository> repositoryProvider, Provider<APIClientService> clientServiceProvider, Provider<CreateEHRCompositionEntrySynchronizer> createSynchronizerProvider) {
        this.appProvider = appProvider;
        this.repositoryProvider = repositoryProvider;
        this.clientServiceProvider = clientServiceProvider;
        this.createSynchronizerProvider = createSynchronizerProvider;
    }

    @Override
    public UpdateEHRCompositionEntrySynchronizer get() {
        // Providers are called left to right in constructor order; one that throws prevents
        // construction.
        return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get(), createSynchronizerProvider.get());
    }

    public static UpdateEHRCompositionEntrySynchronizer_Factory create(Provider<CyreNixApplication> appProvider, Provider<LocalMedicalBusinessRepository> repositoryProvider, Provider<APIClientService> clientServiceProvider, Provider<CreateEHRCompositionEntrySynchronizer> createSynchronizerProvider) {
        // Returns a new factory per call because each holds its own providers, unlike the
        // no-argument registry factory's shared instance.
        return new UpdateEHRCompositionEntrySynchronizer_Factory(appProvider, repositoryProvider, clientServiceProvider, createSynchronizerProvider);
    }

    /**
     * Sits in the synchronizer's package, so it can reach the package-private constructor on
     * behalf of callers outside the package.
     */
    public static UpdateEHRCompositionEntrySynchronizer newInstance(CyreNixApplication app, LocalMedicalBusinessRepository repository, APIClientService clientService, CreateEHRCompositionEntrySynchronizer createSyncronizer) {
        return new UpdateEHRCompositionEntrySynchronizer(app, repository, clientService, createSyncronizer);
    }
}
