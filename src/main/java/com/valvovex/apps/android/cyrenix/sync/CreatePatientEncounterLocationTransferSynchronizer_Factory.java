/*
 * Supplies Dagger with CreatePatientEncounterLocationTransferSynchronizer instances from providers
 * for the application, the repository and the API client service. The providers are kept as given
 * and queried only inside get(), so each call produces a new synchronizer from their current
 * values.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePatientEncounterLocationTransferSynchronizer_Factory implements Factory<CreatePatientEncounterLocationTransferSynchronizer> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public CreatePatientEncounterLocationTransferSynchronizer_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public CreatePatientEncounterLocationTransferSynchronizer get() {
    // App comes first, then the repository, matching the transfer synchronizer's constructor
    // order.
    return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get());
  }

  public static CreatePatientEncounterLocationTransferSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new CreatePatientEncounterLocationTransferSynchronizer_Factory(appProvider, repositoryProvider, clientServiceProvider);
  }

  /**
   * Constructs the synchronizer from dependencies already resolved, without consulting any
   * provider.
   */
  public static CreatePatientEncounterLocationTransferSynchronizer newInstance(
      CyreNixApplication app, LocalMedicalBusinessRepository repository,
      APIClientService clientService) {
    return new CreatePatientEncounterLocationTransferSynchronizer(app, repository, clientService);
  }
}
