/*
 * Builds UpdatePatientAppointmentSynchronizer instances for dependency injection. It keeps one
 * provider for the application, the local repository, the API client service and the paired create
 * synchronizer. get() resolves all four and constructs a synchronizer in constructor-parameter
 * order. The static create and newInstance methods build the factory from providers or the
 * synchronizer from resolved objects.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdatePatientAppointmentSynchronizer_Factory
    implements Factory<UpdatePatientAppointmentSynchronizer> {
  /**
   * Supplies the application object, the constructor's first argument.
   */
  private final Provider<CyreNixApplication> appProvider;

  /**
   * Supplies the local repository from which appointments are loaded.
   */
  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  /**
   * Supplies the API client service forwarded to the base synchronizer.
   */
  private final Provider<APIClientService> clientServiceProvider;

  /**
   * Supplies the paired create synchronizer handed to the base.
   */
  private final Provider<CreatePatientAppointmentSynchronizer> createSynchronizerProvider;

  /**
   * Keeps the providers unresolved until get() is called.
   */
  public UpdatePatientAppointmentSynchronizer_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreatePatientAppointmentSynchronizer> createSynchronizerProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.createSynchronizerProvider = createSynchronizerProvider;
  }

  @Override
  public UpdatePatientAppointmentSynchronizer get() {
    // Each call resolves all four providers again and constructs a new synchronizer; this factory
    // holds no instance of its own.
    return new UpdatePatientAppointmentSynchronizer(
        appProvider.get(),
        repositoryProvider.get(),
        clientServiceProvider.get(),
        createSynchronizerProvider.get());
  }

  /**
   * Static helper returning a factory over the given providers.
   */
  public static UpdatePatientAppointmentSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CreatePatientAppointmentSynchronizer> createSynchronizerProvider) {
    return new UpdatePatientAppointmentSynchronizer_Factory(
        appProvider, repositoryProvider, clientServiceProvider, createSynchronizerProvider);
  }

  public static UpdatePatientAppointmentSynchronizer newInstance(
      CyreNixApplication app,
      LocalMedicalBusinessRepository localRepository,
      APIClientService apiClientService,
      CreatePatientAppointmentSynchronizer createPatientAppointmentSynchronizer) {
    // Constructs a synchronizer directly from already-resolved objects without going through
    // providers.
    return new UpdatePatientAppointmentSynchronizer(
        app, localRepository, apiClientService, createPatientAppointmentSynchronizer);
  }
}
