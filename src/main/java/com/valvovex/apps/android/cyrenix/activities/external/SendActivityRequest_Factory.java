/*
 * Dagger Factory for SendActivityRequest. It holds providers for the application and the API
 * client. On each get() it resolves both and calls the package-private constructor through
 * newInstance, so every call returns a new SendActivityRequest.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendActivityRequest_Factory implements Factory<SendActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public SendActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public SendActivityRequest get() {
    // The app is resolved before the client service. If either provider throws, no request object
    // is built.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static SendActivityRequest_Factory create(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new SendActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static SendActivityRequest newInstance(CyreNixApplication app,
      APIClientService apiClientService) {
    return new SendActivityRequest(app, apiClientService);
  }
}
