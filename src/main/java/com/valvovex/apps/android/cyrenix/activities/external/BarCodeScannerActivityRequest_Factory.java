/*
 * Builds BarCodeScannerActivityRequest objects for the dependency graph from a provider of the
 * application and a provider of the API client service. get() reads both providers and constructs
 * a new request on every call. newInstance builds one from plain values, and create only wraps the
 * two providers.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarCodeScannerActivityRequest_Factory implements Factory<BarCodeScannerActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public BarCodeScannerActivityRequest_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public BarCodeScannerActivityRequest get() {
    // The providers are read only here, so nothing is resolved until a request is actually needed.
    return new BarCodeScannerActivityRequest(appProvider.get(), clientServiceProvider.get());
  }

  public static BarCodeScannerActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new BarCodeScannerActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static BarCodeScannerActivityRequest newInstance(CyreNixApplication app, APIClientService clientService) {
    return new BarCodeScannerActivityRequest(app, clientService);
  }
}
