/*
 * Dagger factory that builds CreatePrescriptionSynchronizer from three providers. Each get() asks
 * every provider for a value and passes the three to newInstance, which calls the package-private
 * constructor. create() only stores the providers, so nothing is built until get() is called.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePrescriptionSynchronizer_Factory implements Factory<CreatePrescriptionSynchronizer> {
  /**
   * Every get() asks each stored provider again rather than keeping earlier results.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public CreatePrescriptionSynchronizer_Factory(Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public CreatePrescriptionSynchronizer get() {
    // Values are passed in constructor order: application, repository, client service.
    return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get());
  }

  /**
   * Static way to assemble the factory from the three providers.
   */
  public static CreatePrescriptionSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new CreatePrescriptionSynchronizer_Factory(appProvider, repositoryProvider, clientServiceProvider);
  }

  /**
   * Calls the package-private constructor directly when the dependencies are already at hand.
   */
  public static CreatePrescriptionSynchronizer newInstance(CyreNixApplication application,
      LocalMedicalBusinessRepository repository, APIClientService clientService) {
    return new CreatePrescriptionSynchronizer(application, repository, clientService);
  }
}
