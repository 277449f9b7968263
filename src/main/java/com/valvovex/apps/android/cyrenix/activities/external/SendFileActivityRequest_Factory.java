/*
 * Dagger Factory for SendFileActivityRequest. It keeps providers for the application and the API
 * client. Each get() resolves both and builds a new request object through newInstance, which can
 * reach the package-private constructor because it is in the same package.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendFileActivityRequest_Factory implements Factory<SendFileActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public SendFileActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public SendFileActivityRequest get() {
    // The app is resolved before the client service. If either provider throws, no
    // SendFileActivityRequest is created.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static SendFileActivityRequest_Factory create(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new SendFileActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static SendFileActivityRequest newInstance(CyreNixApplication app,
      APIClientService apiClientService) {
    return new SendFileActivityRequest(app, apiClientService);
  }
}
