/*
 * Supplies MyPatientsActivityRequest instances to Dagger through its Factory interface. The
 * instance keeps providers for the application and the API client service. get takes one value
 * from each provider and passes them to newInstance, which calls the package-private constructor.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyPatientsActivityRequest_Factory
    implements Factory<MyPatientsActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public MyPatientsActivityRequest_Factory(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public MyPatientsActivityRequest get() {
    // A new object on each call; this class caches nothing.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static MyPatientsActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    // Static entry point equivalent to the constructor.
    return new MyPatientsActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static MyPatientsActivityRequest newInstance(
      CyreNixApplication app, APIClientService clientService) {
    // Constructs the request from ready values, without going through providers.
    return new MyPatientsActivityRequest(app, clientService);
  }
}
