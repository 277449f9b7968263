/*
 * Builds UpdatePatientEncounterSynchronizer instances for dependency injection from four providers
 * matching the constructor's parameters. get() resolves each provider and passes the values in
 * constructor order. create returns a factory over given providers, and newInstance constructs a
 * synchronizer from already-resolved objects.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePatientEncounterSynchronizer_Factory
    implements Factory<UpdatePatientEncounterSynchronizer> {
  /**
   * Supplies the application object, the constructor's first argument.
   */
  private final Provider<CyreNixApplication> appProvider;

  /**
   * Supplies the local repository from which encounters are loaded.
   */
  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  /**
   * Supplies the API client service forwarded to the base synchronizer.
   */
  private final Provider<APIClientService> clientServiceProvider;

  /**
   * Supplies the paired create synchronizer handed to the base.
   */
  private final Provider<CreatePatientEncounterSynchronizer> createSynchronizerProvider;

  /**
   * Stores the providers only; resolution is deferred until get().
   */
  public UpdatePatientEncounterSynchronizer_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreatePatientEncounterSynchronizer> createSynchronizerProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.createSynchronizerProvider = createSynchronizerProvider;
  }

  @Override
  public UpdatePatientEncounterSynchronizer get() {
    // Every call resolves all four providers again and builds a new synchronizer; this factory
    // does not cache the result.
    return new UpdatePatientEncounterSynchronizer(
        appProvider.get(),
        repositoryProvider.get(),
        clientServiceProvider.get(),
        createSynchronizerProvider.get());
  }

  /**
   * Static helper that wraps the given providers in a new factory.
   */
  public static UpdatePatientEncounterSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreatePatientEncounterSynchronizer> createSynchronizerProvider) {
    return new UpdatePatientEncounterSynchronizer_Factory(
        appProvider, repositoryProvider, clientServiceProvider, createSynchronizerProvider);
  }

  public static UpdatePatientEncounterSynchronizer newInstance(
      CyreNixApplication app,
      LocalMedicalBusinessRepository localRepository,
      APIClientService apiClientService,
      CreatePatientEncounterSynchronizer createPatientEncounterSynchronizer) {
    // Builds the synchronizer straight from resolved arguments, skipping the providers.
    return new UpdatePatientEncounterSynchronizer(
        app, localRepository, apiClientService, createPatientEncounterSynchronizer);
  }
}
