/*
 * Dagger factory for BeginNewEncounterDialogViewModel.Factory. It keeps four providers: the
 * application, an APIClientService, a MedicalBusinessService and a
 * CachedMedicalBusinessDataContainer. On each get it pulls one value from every provider and hands
 * them to newInstance. The constructor and create both take the same four providers in the same
 * order.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BeginNewEncounterDialogViewModel_Factory_Factory implements Factory<BeginNewEncounterDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  // Stores the providers without calling them; no value is fetched until get runs.
  public BeginNewEncounterDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
  }

  @Override
  public BeginNewEncounterDialogViewModel.Factory get() {
    // Reads each provider once per call, in declaration order, and builds a new Factory each time
    // with no caching here; any sharing of the services depends on the providers themselves.
    return newInstance(appProvider.get(), clientServiceProvider.get(), medicalBusinessServiceProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
  }

  // Static entry point that wraps the four providers in a new instance of this factory.
  public static BeginNewEncounterDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    return new BeginNewEncounterDialogViewModel_Factory_Factory(appProvider, clientServiceProvider, medicalBusinessServiceProvider, cachedMedicalBusinessDataContainerProvider);
  }

  // Lets callers that already hold all four values build the Factory directly, skipping the
  // providers.
  public static BeginNewEncounterDialogViewModel.Factory newInstance(CyreNixApplication app,
      APIClientService clientService, MedicalBusinessService medicalBusinessService,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    return new BeginNewEncounterDialogViewModel.Factory(app, clientService, medicalBusinessService, cachedMedicalBusinessDataContainer);
  }
}
