/*
 * Supplies EditEHRMetadataActivityRequest to dependency injection as a dagger Factory. It keeps
 * three providers, for the application, the API client service and the cached medical business
 * data container. Each get takes one value from each provider in that order and passes them to the
 * package-private constructor through newInstance.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditEHRMetadataActivityRequest_Factory implements Factory<EditEHRMetadataActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  /**
   * Provides the cache that the built request clears and reloads before each editor launch.
   */
  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  public EditEHRMetadataActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
  }

  @Override
  public EditEHRMetadataActivityRequest get() {
    // The providers are asked on each call; any sharing of the result depends on the scope of the
    // component using this factory.
    return newInstance(appProvider.get(), clientServiceProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
  }

  /**
   * Static entry point that wraps the three providers in a new factory without calling them yet.
   */
  public static EditEHRMetadataActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    return new EditEHRMetadataActivityRequest_Factory(appProvider, clientServiceProvider, cachedMedicalBusinessDataContainerProvider);
  }

  /**
   * Builds an instance directly from ready-made dependencies, bypassing the providers.
   */
  public static EditEHRMetadataActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    return new EditEHRMetadataActivityRequest(app, clientService, cachedMedicalBusinessDataContainer);
  }
}
