/*
 * Dagger factory for ScheduleAppointmentActivityRequest. It keeps providers for the application
 * and the API client service, and each get resolves both and builds the request from them.
 */
package com.cyrenix.app.requests.patient;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleAppointmentActivityRequest_Factory implements Factory<ScheduleAppointmentActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public ScheduleAppointmentActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public ScheduleAppointmentActivityRequest get() {
    // Values are fetched in constructor order, application first and then client, and handed to
    // newInstance. Callers that have no providers can use newInstance the same way.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static ScheduleAppointmentActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    return new ScheduleAppointmentActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  /**
   * Builds the request straight from resolved values and bypasses the stored providers.
   */
  public static ScheduleAppointmentActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService) {
    return new ScheduleAppointmentActivityRequest(app, clientService);
  }
}
