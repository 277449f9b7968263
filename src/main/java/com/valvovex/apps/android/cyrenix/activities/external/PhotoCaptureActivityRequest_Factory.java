package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies instances for injection. Each get() builds a new object from the two providers, so
 * reuse depends on the enclosing scope.
 */
public final class PhotoCaptureActivityRequest_Factory implements Factory<PhotoCaptureActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public PhotoCaptureActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public PhotoCaptureActivityRequest get() {
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  /**
   * create wraps the providers. newInstance builds directly from ready dependencies.
   */
  public static PhotoCaptureActivityRequest_Factory create(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new PhotoCaptureActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static PhotoCaptureActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService) {
    return new PhotoCaptureActivityRequest(app, clientService);
  }
}
