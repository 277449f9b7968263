/*
 * Builds ViewDocumentActivityRequest objects for Dagger from an application provider and an API
 * client service provider. Both providers are kept from construction. Each get() call reads one
 * value from each provider and passes the pair to newInstance, which calls the request's
 * constructor. create returns a new factory around the providers, and newInstance serves callers
 * that already hold both dependencies.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewDocumentActivityRequest_Factory
    implements Factory<ViewDocumentActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public ViewDocumentActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public ViewDocumentActivityRequest get() {
    // Every call constructs a new request; sharing of the dependencies is left to the providers.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static ViewDocumentActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new ViewDocumentActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static ViewDocumentActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService) {
    return new ViewDocumentActivityRequest(app, clientService);
  }
}
