/*
 * Dagger factory that builds CreatePatientPhotoSynchronizer from three providers. Each call to
 * get() pulls a value from every provider and passes them to newInstance, which calls the
 * package-private constructor. create() only wraps the providers, so no instance exists until
 * get() is called.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePatientPhotoSynchronizer_Factory implements Factory<CreatePatientPhotoSynchronizer> {
  /**
   * Each provider is asked for a value again on every get(), not once when the factory is built.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public CreatePatientPhotoSynchronizer_Factory(Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public CreatePatientPhotoSynchronizer get() {
    // The arguments are passed in constructor order: application, repository, client service.
    return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get());
  }

  /**
   * Static entry point used to assemble the factory from its providers.
   */
  public static CreatePatientPhotoSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new CreatePatientPhotoSynchronizer_Factory(appProvider, repositoryProvider, clientServiceProvider);
  }

  /**
   * Static access to the package-private constructor, for code that already holds the three
   * dependencies.
   */
  public static CreatePatientPhotoSynchronizer newInstance(CyreNixApplication application,
      LocalMedicalBusinessRepository repository, APIClientService clientService) {
    return new CreatePatientPhotoSynchronizer(application, repository, clientService);
  }
}
