/*
 * Dagger factory for DeleteInvoiceSynchronizer, holding one provider per constructor argument in
 * the order repository, application, client service. get() pulls a value from each provider on
 * every call and hands them to newInstance. newInstance calls the package-private constructor.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteInvoiceSynchronizer_Factory implements Factory<DeleteInvoiceSynchronizer> {
  /**
   * The repository provider comes first here, matching the constructor's parameter order.
   */
  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public DeleteInvoiceSynchronizer_Factory(Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public DeleteInvoiceSynchronizer get() {
    // Argument order must stay repository, application, client service to match the constructor.
    return newInstance(repositoryProvider.get(), appProvider.get(), clientServiceProvider.get());
  }

  /**
   * Static way to assemble the factory from its three providers.
   */
  public static DeleteInvoiceSynchronizer_Factory create(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new DeleteInvoiceSynchronizer_Factory(repositoryProvider, appProvider, clientServiceProvider);
  }

  /**
   * Direct access to the package-private constructor when the dependencies are already in hand.
   */
  public static DeleteInvoiceSynchronizer newInstance(LocalMedicalBusinessRepository repository,
      CyreNixApplication application, APIClientService clientService) {
    return new DeleteInvoiceSynchronizer(repository, application, clientService);
  }
}
