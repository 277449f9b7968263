/*
 * Dagger factory that builds a PresentHandshakeTokenActivityRequest from the application and the
 * API client service. It keeps a provider for each and passes both values to the request's
 * two-argument constructor.
 */
package com.cyrenix.app.requests.patient;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresentHandshakeTokenActivityRequest_Factory implements Factory<PresentHandshakeTokenActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public PresentHandshakeTokenActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public PresentHandshakeTokenActivityRequest get() {
    // Both providers are asked again on every call, so two requests share an application or client
    // only if that provider hands back the same instance.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static PresentHandshakeTokenActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    return new PresentHandshakeTokenActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  /**
   * Static, so a request can be built from values already in hand without creating this factory.
   */
  public static PresentHandshakeTokenActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService) {
    return new PresentHandshakeTokenActivityRequest(app, clientService);
  }
}
