/*
 * Dagger factory that builds CreateEHRCompositionEntrySynchronizer from three providers: the
 * application, the local repository and the API client service. Each get() call pulls one value
 * from each provider and constructs a new instance through newInstance.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateEHRCompositionEntrySynchronizer_Factory implements Factory<CreateEHRCompositionEntrySynchronizer> {
  /**
   * Providers are held rather than values, so each dependency is resolved only when get() runs.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public CreateEHRCompositionEntrySynchronizer_Factory(Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  /**
   * Each call builds a new synchronizer.
   */
  @Override
  public CreateEHRCompositionEntrySynchronizer get() {
    return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get());
  }

  /**
   * Static entry point used to wire this factory with its providers.
   */
  public static CreateEHRCompositionEntrySynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new CreateEHRCompositionEntrySynchronizer_Factory(appProvider, repositoryProvider, clientServiceProvider);
  }

  /**
   * Public static so callers outside the package can reach the package-private constructor.
   */
  public static CreateEHRCompositionEntrySynchronizer newInstance(CyreNixApplication app,
      LocalMedicalBusinessRepository repository, APIClientService apiClientService) {
    return new CreateEHRCompositionEntrySynchronizer(app, repository, apiClientService);
  }
}
