/*
 * Dagger factory that builds UpdatePatientPhotoSynchronizer. It holds providers for the
 * application, the local repository and the API client service. It also holds one for
 * CreatePatientPhotoSynchronizer, which the synchronizer passes to its base class. get() resolves
 * all four providers in constructor order and delegates to newInstance, which calls the
 * package-private constructor directly. create only wraps the providers without resolving any.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePatientPhotoSynchronizer_Factory implements Factory<UpdatePatientPhotoSynchronizer> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<APIClientService> clientServiceProvider;

  /**
   * This is the one provider the content-update factory lacks. It supplies the create synchronizer
   * handed to the base class.
   */
  private final Provider<CreatePatientPhotoSynchronizer> createSynchronizerProvider;

  public UpdatePatientPhotoSynchronizer_Factory(Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreatePatientPhotoSynchronizer> createSynchronizerProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.createSynchronizerProvider = createSynchronizerProvider;
  }

  @Override
  public UpdatePatientPhotoSynchronizer get() {
    // The providers are resolved in constructor order on each call, and each call builds a new
    // instance.
    return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get(), createSynchronizerProvider.get());
  }

  /**
   * The four providers are stored as given and not yet called.
   */
  public static UpdatePatientPhotoSynchronizer_Factory create(Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreatePatientPhotoSynchronizer> createSynchronizerProvider) {
    return new UpdatePatientPhotoSynchronizer_Factory(appProvider, repositoryProvider, clientServiceProvider, createSynchronizerProvider);
  }

  /**
   * Builds the synchronizer straight from ready dependencies, bypassing the providers. It lives in
   * this package so it can reach the package-private constructor.
   */
  public static UpdatePatientPhotoSynchronizer newInstance(CyreNixApplication app,
      LocalMedicalBusinessRepository localMBRepository, APIClientService clientService,
      CreatePatientPhotoSynchronizer createSync) {
    return new UpdatePatientPhotoSynchronizer(app, localMBRepository, clientService, createSync);
  }
}
