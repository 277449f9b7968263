/*
 * Supplies Dagger with CreatePatientAccountSynchronizer instances built from three providers: the
 * application, the local medical business repository and the API client service. The constructor
 * only stores the providers, and get() asks each of them for a value on every call, so every call
 * to get() builds a new synchronizer from whatever the providers hand out.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePatientAccountSynchronizer_Factory implements Factory<CreatePatientAccountSynchronizer> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public CreatePatientAccountSynchronizer_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public CreatePatientAccountSynchronizer get() {
    // Arguments go in app, repository, client service order to match the synchronizer's
    // constructor, whereas the appointment and encounter factories put the repository first.
    return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get());
  }

  public static CreatePatientAccountSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new CreatePatientAccountSynchronizer_Factory(appProvider, repositoryProvider, clientServiceProvider);
  }

  /**
   * Builds a synchronizer from dependencies that are already resolved, without touching any
   * provider.
   */
  public static CreatePatientAccountSynchronizer newInstance(CyreNixApplication app,
      LocalMedicalBusinessRepository repository, APIClientService clientService) {
    return new CreatePatientAccountSynchronizer(app, repository, clientService);
  }
}
