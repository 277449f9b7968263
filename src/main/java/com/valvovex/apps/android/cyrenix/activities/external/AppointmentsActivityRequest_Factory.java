/*
 * Builds AppointmentsActivityRequest objects for the dependency graph from a provider of the
 * application and a provider of the API client service. get() asks both providers for values and
 * constructs a new request on every call. newInstance does the same from plain values, and create
 * only wraps the two providers.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppointmentsActivityRequest_Factory implements Factory<AppointmentsActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public AppointmentsActivityRequest_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public AppointmentsActivityRequest get() {
    // The providers are read here and not in the constructor, so their values are resolved only
    // when a request is actually built.
    return new AppointmentsActivityRequest(appProvider.get(), clientServiceProvider.get());
  }

  public static AppointmentsActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new AppointmentsActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static AppointmentsActivityRequest newInstance(CyreNixApplication app, APIClientService clientService) {
    return new AppointmentsActivityRequest(app, clientService);
  }
}
