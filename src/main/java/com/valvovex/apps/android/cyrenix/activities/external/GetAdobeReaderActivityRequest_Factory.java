/*
 * Supplies GetAdobeReaderActivityRequest instances to Dagger through its Factory interface. The
 * instance holds providers for the application and the API client service. get reads both
 * providers and forwards their values to newInstance, which calls the package-private constructor.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAdobeReaderActivityRequest_Factory
    implements Factory<GetAdobeReaderActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public GetAdobeReaderActivityRequest_Factory(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public GetAdobeReaderActivityRequest get() {
    // A fresh object on every call; this class keeps no instance of its own.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static GetAdobeReaderActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    // Static entry point equivalent to calling the constructor.
    return new GetAdobeReaderActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static GetAdobeReaderActivityRequest newInstance(
      CyreNixApplication app, APIClientService clientService) {
    // Builds the request straight from ready values, bypassing the providers.
    return new GetAdobeReaderActivityRequest(app, clientService);
  }
}
