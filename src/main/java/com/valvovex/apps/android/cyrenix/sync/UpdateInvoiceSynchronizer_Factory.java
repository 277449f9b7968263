/*
 * Builds UpdateInvoiceSynchronizer instances for dependency injection. It holds one provider for
 * each constructor argument. get() asks every provider for a value and passes the values to the
 * constructor in its parameter order. create and newInstance offer the same wiring from outside,
 * with providers and with ready-made objects respectively.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateInvoiceSynchronizer_Factory
    implements Factory<UpdateInvoiceSynchronizer> {
  /**
   * Supplies the application object, the first constructor argument.
   */
  private final Provider<CyreNixApplication> appProvider;

  /**
   * Supplies the local repository that the synchronizer reads invoices from and deletes them from.
   */
  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  /**
   * Supplies the API client service passed through to the base synchronizer.
   */
  private final Provider<APIClientService> clientServiceProvider;

  /**
   * Supplies the paired create synchronizer whose invoice helpers the update path reuses.
   */
  private final Provider<CreateInvoiceSynchronizer> createSynchronizerProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get() runs.
   */
  public UpdateInvoiceSynchronizer_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreateInvoiceSynchronizer> createSynchronizerProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.createSynchronizerProvider = createSynchronizerProvider;
  }

  @Override
  public UpdateInvoiceSynchronizer get() {
    // Each call resolves all four providers again and constructs a new synchronizer; this factory
    // itself keeps no instance.
    return new UpdateInvoiceSynchronizer(
        appProvider.get(),
        repositoryProvider.get(),
        clientServiceProvider.get(),
        createSynchronizerProvider.get());
  }

  /**
   * Static entry point that wraps the four providers in a new factory.
   */
  public static UpdateInvoiceSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreateInvoiceSynchronizer> createSynchronizerProvider) {
    return new UpdateInvoiceSynchronizer_Factory(
        appProvider, repositoryProvider, clientServiceProvider, createSynchronizerProvider);
  }

  public static UpdateInvoiceSynchronizer newInstance(
      CyreNixApplication app,
      LocalMedicalBusinessRepository localRepository,
      APIClientService apiClientService,
      CreateInvoiceSynchronizer createInvoiceSynchronizer) {
    // Builds a synchronizer straight from resolved objects, bypassing the providers entirely.
    return new UpdateInvoiceSynchronizer(
        app, localRepository, apiClientService, createInvoiceSynchronizer);
  }
}
