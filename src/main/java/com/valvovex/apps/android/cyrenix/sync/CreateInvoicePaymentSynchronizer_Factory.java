/*
 * Dagger factory that builds CreateInvoicePaymentSynchronizer from providers of the application,
 * the local repository and the API client service. Each get() call resolves all three providers
 * and constructs a new instance through newInstance.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateInvoicePaymentSynchronizer_Factory implements Factory<CreateInvoicePaymentSynchronizer> {
  /**
   * Providers are kept so each dependency is fetched at get() time.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public CreateInvoicePaymentSynchronizer_Factory(Provider<CyreNixApplication> appProvider,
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
  public CreateInvoicePaymentSynchronizer get() {
    return newInstance(appProvider.get(), repositoryProvider.get(), clientServiceProvider.get());
  }

  /**
   * Static entry point for wiring this factory with its providers.
   */
  public static CreateInvoicePaymentSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new CreateInvoicePaymentSynchronizer_Factory(appProvider, repositoryProvider, clientServiceProvider);
  }

  /**
   * Public static so callers outside the package can reach the package-private constructor.
   */
  public static CreateInvoicePaymentSynchronizer newInstance(CyreNixApplication app,
      LocalMedicalBusinessRepository repository, APIClientService apiClientService) {
    return new CreateInvoicePaymentSynchronizer(app, repository, apiClientService);
  }
}
