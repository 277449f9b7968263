/*
 * Builds CreateInvoiceSynchronizer instances for Dagger injection. The static create method wraps
 * three providers in a factory. Each call to get pulls one value from every provider and passes
 * them to newInstance, which calls the package-private constructor of the synchronizer.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateInvoiceSynchronizer_Factory implements Factory<CreateInvoiceSynchronizer> {

    /**
     * Providers are held instead of resolved values, so the dependencies are looked up only when
     * get runs, not when the factory is built.
     */
    private final Provider<CyreNixApplication> appProvider;

    private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

    private final Provider<APIClientService> clientServiceProvider;

    public CreateInvoiceSynchronizer_Factory(
            Provider<CyreNixApplication> app,
            Provider<LocalMedicalBusinessRepository> repository,
            Provider<APIClientService> clientService) {

        this.appProvider = app;
        this.repositoryProvider = repository;
        this.clientServiceProvider = clientService;
    }

    /**
     * Caches nothing itself: each call asks all three providers again and returns a newly
     * constructed synchronizer.
     */
    @Override public CreateInvoiceSynchronizer get() {
        return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get());
    }

    public static CreateInvoiceSynchronizer_Factory create(
            Provider<CyreNixApplication> app,
            Provider<LocalMedicalBusinessRepository> repository,
            Provider<APIClientService> clientService) {

        return new CreateInvoiceSynchronizer_Factory(app, repository, clientService);
    }

    /**
     * Lets a caller that already holds the three dependencies build the synchronizer without
     * providers; being in the same package, it can reach the constructor that is not public.
     */
    public static CreateInvoiceSynchronizer newInstance(
            CyreNixApplication app,
            LocalMedicalBusinessRepository repository,
            APIClientService clientService) {

        return new CreateInvoiceSynchronizer(app, repository, clientService);
    }
}
