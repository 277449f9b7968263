/*
 * Builds AcceptReferralDialogViewModel.Factory for Dagger from three injected providers. get calls
 * get on each provider and passes the results to newInstance, which calls the package-visible
 * Factory constructor. create only wraps the providers and resolves none of them.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AcceptReferralDialogViewModel_Factory_Factory implements Factory<AcceptReferralDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  public AcceptReferralDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
  }

  @Override
  public AcceptReferralDialogViewModel.Factory get() {
    // Nothing is cached, so every get call constructs a new Factory.
    return newInstance(
        appProvider.get(),
        medicalBusinessServiceProvider.get(),
        cachedMedicalBusinessDataContainerProvider.get());
  }

  public static AcceptReferralDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    return new AcceptReferralDialogViewModel_Factory_Factory(
        appProvider, medicalBusinessServiceProvider, cachedMedicalBusinessDataContainerProvider);
  }

  /**
   * Static, so callers that already hold resolved dependencies can build a Factory without
   * providers.
   */
  public static AcceptReferralDialogViewModel.Factory newInstance(CyreNixApplication app,
      MedicalBusinessService medicalBusinessService,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    return new AcceptReferralDialogViewModel.Factory(
        app,
        medicalBusinessService,
        cachedMedicalBusinessDataContainer);
  }
}
