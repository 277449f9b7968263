/*
 * Dagger factory for DeletePatientAccountDocumentSynchronizer, holding one provider per
 * constructor argument in the order repository, application, client service. Each get() draws a
 * value from every provider and passes them to newInstance. newInstance invokes the
 * package-private constructor, and create() only wraps the providers without building anything.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeletePatientAccountDocumentSynchronizer_Factory implements Factory<DeletePatientAccountDocumentSynchronizer> {
  /**
   * Field order follows the constructor's parameters, with the repository first.
   */
  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public DeletePatientAccountDocumentSynchronizer_Factory(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public DeletePatientAccountDocumentSynchronizer get() {
    // The repository, application and client service must be passed in this order to match the
    // constructor.
    return newInstance(repositoryProvider.get(), appProvider.get(), clientServiceProvider.get());
  }

  /**
   * Static way to build the factory from its three providers.
   */
  public static DeletePatientAccountDocumentSynchronizer_Factory create(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new DeletePatientAccountDocumentSynchronizer_Factory(repositoryProvider, appProvider, clientServiceProvider);
  }

  /**
   * Direct access to the package-private constructor for callers that already hold the
   * dependencies.
   */
  public static DeletePatientAccountDocumentSynchronizer newInstance(LocalMedicalBusinessRepository repository,
      CyreNixApplication application, APIClientService clientService) {
    return new DeletePatientAccountDocumentSynchronizer(repository, application, clientService);
  }
}
