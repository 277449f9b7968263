/*
 * Builds CreatePatientAccountDocumentSynchronizer instances for Dagger injection. The static
 * create method stores three providers. On each get call, the factory reads every provider once
 * and hands the values to newInstance, which calls the synchronizer's package-private constructor.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePatientAccountDocumentSynchronizer_Factory implements Factory<CreatePatientAccountDocumentSynchronizer> {

    /**
     * Providers are kept rather than values, so the application, repository and client service are
     * obtained only when get is called.
     */
    private final Provider<CyreNixApplication> appProvider;

    private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

    private final Provider<APIClientService> clientServiceProvider;

    public CreatePatientAccountDocumentSynchronizer_Factory(
            Provider<CyreNixApplication>                     app,
            Provider<LocalMedicalBusinessRepository>        repository,
            Provider<APIClientService>                      clientService) {

        this.appProvider = app;
        this.repositoryProvider = repository;
        this.clientServiceProvider = clientService;
    }

    @Override
    public CreatePatientAccountDocumentSynchronizer get() {
        // Each call builds a new synchronizer. Any single-instance behaviour has to come from
        // whoever wraps this factory, not from this method.
        return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get());
    }

    /**
     * Static entry point that just pairs the three providers with a new factory.
     */
    public static CreatePatientAccountDocumentSynchronizer_Factory create(
            Provider<CyreNixApplication>                     app,
            Provider<LocalMedicalBusinessRepository>        repository,
            Provider<APIClientService>                      clientService) {

        return new CreatePatientAccountDocumentSynchronizer_Factory(app, repository, clientService);
    }

    /**
     * Direct construction path for callers holding ready dependencies; reaches the constructor
     * that is not public because both share a package.
     */
    public static CreatePatientAccountDocumentSynchronizer newInstance(
            CyreNixApplication                           app,
            LocalMedicalBusinessRepository              repository,
            APIClientService                            clientService) {

        return new CreatePatientAccountDocumentSynchronizer(app, repository, clientService);
    }
}
