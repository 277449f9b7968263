/*
 * Supplies PrescriptionPreviewActivityRequest instances to Dagger: create() wraps the application
 * and API client providers in a factory, and get() reads both providers and hands them to
 * newInstance, which calls the package-private injected constructor.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrescriptionPreviewActivityRequest_Factory implements Factory<PrescriptionPreviewActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public PrescriptionPreviewActivityRequest_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public PrescriptionPreviewActivityRequest get() {
    // Providers are read and a new object is built on every get(), so any singleton behaviour has
    // to come from the scoping that wraps this factory.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static PrescriptionPreviewActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new PrescriptionPreviewActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  /**
   * Lets callers build the request directly from ready values without going through providers.
   */
  public static PrescriptionPreviewActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService) {
    return new PrescriptionPreviewActivityRequest(app, clientService);
  }
}
