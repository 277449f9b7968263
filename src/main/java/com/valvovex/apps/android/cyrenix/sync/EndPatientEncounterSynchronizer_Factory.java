/*
 * Builds EndPatientEncounterSynchronizer objects for Dagger. The factory keeps providers for the
 * repository, the application and the API client service. On each get() it takes one of each, in
 * that order, and passes them to newInstance, which calls the synchronizer's package-private
 * @Inject constructor. create is the static way to obtain the factory from the same three
 * providers.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EndPatientEncounterSynchronizer_Factory implements
    Factory<EndPatientEncounterSynchronizer> {
  /**
   * The provider order matches the synchronizer constructor's argument order: repository,
   * application, client service.
   */
  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public EndPatientEncounterSynchronizer_Factory(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public EndPatientEncounterSynchronizer get() {
    // Each call asks every provider again. Whether instances are shared across calls depends on
    // the providers' scoping; the synchronizer class itself is marked @Singleton.
    return newInstance(repositoryProvider.get(), appProvider.get(), clientServiceProvider.get());
  }

  public static EndPatientEncounterSynchronizer_Factory create(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new EndPatientEncounterSynchronizer_Factory(
        repositoryProvider, appProvider, clientServiceProvider);
  }

  /**
   * Bypasses the providers when the three dependencies are already at hand.
   */
  public static EndPatientEncounterSynchronizer newInstance(
      LocalMedicalBusinessRepository repository,
      CyreNixApplication app,
      APIClientService clientService) {
    return new EndPatientEncounterSynchronizer(repository, app, clientService);
  }
}
