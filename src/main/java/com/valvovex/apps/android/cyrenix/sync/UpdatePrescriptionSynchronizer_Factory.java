/*
 * Dagger factory that builds UpdatePrescriptionSynchronizer. It holds providers for the
 * application, the local repository, the API client service and CreatePrescriptionSynchronizer.
 * get() resolves the four providers in constructor order and passes their values to newInstance.
 * newInstance reaches the package-private constructor from within the same package. create stores
 * the providers without calling them, so nothing is built until get() runs.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePrescriptionSynchronizer_Factory implements Factory<UpdatePrescriptionSynchronizer> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<APIClientService> clientServiceProvider;

  /**
   * Supplies the create synchronizer that the update synchronizer hands to its base class.
   */
  private final Provider<CreatePrescriptionSynchronizer> createSynchronizerProvider;

  public UpdatePrescriptionSynchronizer_Factory(Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreatePrescriptionSynchronizer> createSynchronizerProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.createSynchronizerProvider = createSynchronizerProvider;
  }

  @Override
  public UpdatePrescriptionSynchronizer get() {
    // All four providers are read in constructor order on every call, and each call yields a newly
    // constructed synchronizer.
    return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get(), createSynchronizerProvider.get());
  }

  public static UpdatePrescriptionSynchronizer_Factory create(Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreatePrescriptionSynchronizer> createSynchronizerProvider) {
    // The providers are stored unresolved, so building the factory creates no synchronizer.
    return new UpdatePrescriptionSynchronizer_Factory(appProvider, repositoryProvider, clientServiceProvider, createSynchronizerProvider);
  }

  public static UpdatePrescriptionSynchronizer newInstance(CyreNixApplication app,
      LocalMedicalBusinessRepository localMBRepository, APIClientService clientService,
      CreatePrescriptionSynchronizer createSync) {
    // Direct construction from already resolved dependencies, with no provider involved.
    return new UpdatePrescriptionSynchronizer(app, localMBRepository, clientService, createSync);
  }
}
