/*
 * Builds VideoConsultationActivityRequest objects for Dagger from an application provider and an
 * API client service provider. The providers are stored at construction. Each get() call reads one
 * value from each provider and passes both to newInstance, which calls the request's constructor.
 * create is the static way to obtain the factory, and newInstance can be used directly when both
 * dependencies are already available.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoConsultationActivityRequest_Factory
    implements Factory<VideoConsultationActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public VideoConsultationActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public VideoConsultationActivityRequest get() {
    // A fresh request is constructed on every call; the providers decide whether the dependencies
    // are shared between calls.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static VideoConsultationActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new VideoConsultationActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static VideoConsultationActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService) {
    return new VideoConsultationActivityRequest(app, clientService);
  }
}
