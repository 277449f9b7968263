/*
 * Supplies Dagger with CreatePatientEncounterSynchronizer instances from providers for the
 * repository, the application and the API client service. The providers are only stored, and get()
 * asks each of them for a value every time, so each call builds a new synchronizer.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePatientEncounterSynchronizer_Factory implements Factory<CreatePatientEncounterSynchronizer> {
  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public CreatePatientEncounterSynchronizer_Factory(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public CreatePatientEncounterSynchronizer get() {
    // Repository comes first, matching the encounter synchronizer's constructor rather than the
    // app-first order of the account and transfer factories.
    return newInstance(repositoryProvider.get(), appProvider.get(), clientServiceProvider.get());
  }

  public static CreatePatientEncounterSynchronizer_Factory create(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new CreatePatientEncounterSynchronizer_Factory(repositoryProvider, appProvider, clientServiceProvider);
  }

  /**
   * Builds a synchronizer from resolved dependencies directly, with no provider involved.
   */
  public static CreatePatientEncounterSynchronizer newInstance(
      LocalMedicalBusinessRepository repository, CyreNixApplication app,
      APIClientService clientService) {
    return new CreatePatientEncounterSynchronizer(repository, app, clientService);
  }
}
