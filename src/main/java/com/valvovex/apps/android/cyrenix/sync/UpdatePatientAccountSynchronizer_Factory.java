/*
 * Builds UpdatePatientAccountSynchronizer instances for dependency injection from four providers,
 * one per constructor argument. get() resolves each provider and calls the constructor in its
 * parameter order. create and newInstance expose the same construction to other wiring code,
 * either from providers or from already-resolved objects.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePatientAccountSynchronizer_Factory
    implements Factory<UpdatePatientAccountSynchronizer> {
  /**
   * Supplies the application object, the constructor's first argument.
   */
  private final Provider<CyreNixApplication> appProvider;

  /**
   * Supplies the local repository used to fetch accounts, pending photos and to resolve record
   * number collisions.
   */
  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  /**
   * Supplies the API client service forwarded to the base synchronizer.
   */
  private final Provider<APIClientService> clientServiceProvider;

  /**
   * Supplies the paired create synchronizer that the update synchronizer passes to its base.
   */
  private final Provider<CreatePatientAccountSynchronizer> createSynchronizerProvider;

  /**
   * Only stores the providers; nothing is resolved until get() is called.
   */
  public UpdatePatientAccountSynchronizer_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreatePatientAccountSynchronizer> createSynchronizerProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.createSynchronizerProvider = createSynchronizerProvider;
  }

  @Override
  public UpdatePatientAccountSynchronizer get() {
    // Every call resolves all providers again and returns a new synchronizer rather than a cached
    // one.
    return new UpdatePatientAccountSynchronizer(
        appProvider.get(),
        repositoryProvider.get(),
        clientServiceProvider.get(),
        createSynchronizerProvider.get());
  }

  /**
   * Static helper that wraps the given providers in a new factory.
   */
  public static UpdatePatientAccountSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreatePatientAccountSynchronizer> createSynchronizerProvider) {
    return new UpdatePatientAccountSynchronizer_Factory(
        appProvider, repositoryProvider, clientServiceProvider, createSynchronizerProvider);
  }

  public static UpdatePatientAccountSynchronizer newInstance(
      CyreNixApplication app,
      LocalMedicalBusinessRepository localRepository,
      APIClientService apiClientService,
      CreatePatientAccountSynchronizer createPatientAccountSynchronizer) {
    // Constructs the synchronizer directly from resolved objects, with no providers involved.
    return new UpdatePatientAccountSynchronizer(
        app, localRepository, apiClientService, createPatientAccountSynchronizer);
  }
}
