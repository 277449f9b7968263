/*
 * Supplies DocumentPreviewActivityRequest to dependency injection as a dagger Factory. It holds
 * providers for the application and the API client service; on each get it takes a value from each
 * provider and passes both to the package-private constructor.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentPreviewActivityRequest_Factory implements Factory<DocumentPreviewActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public DocumentPreviewActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public DocumentPreviewActivityRequest get() {
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static DocumentPreviewActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    return new DocumentPreviewActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  /**
   * Builds an instance from ready-made dependencies, without providers, for code in this package.
   */
  public static DocumentPreviewActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService) {
    return new DocumentPreviewActivityRequest(app, clientService);
  }
}
