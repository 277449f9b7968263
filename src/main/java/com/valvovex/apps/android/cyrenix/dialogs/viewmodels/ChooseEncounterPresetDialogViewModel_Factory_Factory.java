/*
 * Supplies ChooseEncounterPresetDialogViewModel.Factory through Dagger's Factory interface, using
 * three providers: the application, the medical business service and the cached business data
 * container. Each get call resolves every provider once and builds a new view model factory from
 * the results. Any reuse or scoping of those dependencies therefore depends on the providers, not
 * on this class. create wraps the three providers, and newInstance is the static construction path
 * that get also goes through.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseEncounterPresetDialogViewModel_Factory_Factory
    implements Factory<ChooseEncounterPresetDialogViewModel.Factory> {
  /**
   * Providers are stored instead of resolved values, so each dependency is looked up only when get
   * runs.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer>
      cachedMedicalBusinessDataContainerProvider;

  public ChooseEncounterPresetDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
  }

  @Override
  public ChooseEncounterPresetDialogViewModel.Factory get() {
    // Arguments are resolved in constructor order: app, service, then cache. If a provider throws,
    // get fails before any factory is built.
    return newInstance(appProvider.get(), medicalBusinessServiceProvider.get(),
        cachedMedicalBusinessDataContainerProvider.get());
  }

  public static ChooseEncounterPresetDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    return new ChooseEncounterPresetDialogViewModel_Factory_Factory(appProvider, medicalBusinessServiceProvider, cachedMedicalBusinessDataContainerProvider);
  }

  /**
   * Builds the factory from dependencies the caller has already resolved, with no provider lookup.
   */
  public static ChooseEncounterPresetDialogViewModel.Factory newInstance(CyreNixApplication app,
      MedicalBusinessService medicalBusinessService,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    return new ChooseEncounterPresetDialogViewModel.Factory(app, medicalBusinessService, cachedMedicalBusinessDataContainer);
  }
}
