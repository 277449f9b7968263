/*
 * Dagger factory for PatientPhotoHistoryV2ActivityRequest. get() reads both providers and calls
 * the package-private constructor through newInstance, and create() only wraps the providers. Each
 * get() call here builds a new object.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientPhotoHistoryV2ActivityRequest_Factory implements Factory<PatientPhotoHistoryV2ActivityRequest> {
  /**
   * Resolved again on every get(), not cached by this factory.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public PatientPhotoHistoryV2ActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public PatientPhotoHistoryV2ActivityRequest get() {
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static PatientPhotoHistoryV2ActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    return new PatientPhotoHistoryV2ActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  /**
   * Static path for callers that already hold both dependencies and need no providers.
   */
  public static PatientPhotoHistoryV2ActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService) {
    return new PatientPhotoHistoryV2ActivityRequest(app, clientService);
  }
}
