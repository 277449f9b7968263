/*
 * Supplies Dagger with CreatePatientAppointmentSynchronizer instances from providers for the
 * repository, the application and the API client service. The providers are stored untouched and
 * queried on every get() call, so each call builds a fresh synchronizer.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePatientAppointmentSynchronizer_Factory implements Factory<CreatePatientAppointmentSynchronizer> {
  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public CreatePatientAppointmentSynchronizer_Factory(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public CreatePatientAppointmentSynchronizer get() {
    // Repository comes first here, matching the appointment synchronizer's constructor rather than
    // the account factory's app-first order.
    return newInstance(repositoryProvider.get(), appProvider.get(), clientServiceProvider.get());
  }

  public static CreatePatientAppointmentSynchronizer_Factory create(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new CreatePatientAppointmentSynchronizer_Factory(repositoryProvider, appProvider, clientServiceProvider);
  }

  /**
   * Builds a synchronizer directly from resolved dependencies, bypassing the providers.
   */
  public static CreatePatientAppointmentSynchronizer newInstance(
      LocalMedicalBusinessRepository repository, CyreNixApplication app,
      APIClientService clientService) {
    return new CreatePatientAppointmentSynchronizer(repository, app, clientService);
  }
}
