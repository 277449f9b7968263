/*
 * Dagger factory that builds UpdatePatientPhotoContentSynchronizer from providers for the
 * application, the local medical business repository and the API client service. get() pulls one
 * value from each provider and passes them to newInstance. newInstance calls the package-private
 * constructor, which works because this class shares its package. create only stores the providers
 * and resolves none of them.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePatientPhotoContentSynchronizer_Factory implements Factory<UpdatePatientPhotoContentSynchronizer> {
  /**
   * The providers are held unresolved and are queried only inside get().
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public UpdatePatientPhotoContentSynchronizer_Factory(Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public UpdatePatientPhotoContentSynchronizer get() {
    // Each call reads all three providers and constructs a new synchronizer from the results.
    return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get());
  }

  public static UpdatePatientPhotoContentSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    // No provider is called here. Resolution waits until get().
    return new UpdatePatientPhotoContentSynchronizer_Factory(appProvider, repositoryProvider, clientServiceProvider);
  }

  public static UpdatePatientPhotoContentSynchronizer newInstance(CyreNixApplication app,
      LocalMedicalBusinessRepository localMBRepository, APIClientService clientService) {
    // Direct construction with no providers, for callers that already hold the three dependencies.
    return new UpdatePatientPhotoContentSynchronizer(app, localMBRepository, clientService);
  }
}
