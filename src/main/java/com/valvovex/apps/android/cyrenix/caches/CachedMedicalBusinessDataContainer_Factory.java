/*
 * Dagger factory that holds providers for the application and the medical business service. On
 * each get it builds a new container from their current values. create and newInstance are static
 * entry points for wiring code that needs the factory or a direct construction.
 */
package com.valvovex.apps.android.cyrenix.caches;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CachedMedicalBusinessDataContainer_Factory implements Factory<CachedMedicalBusinessDataContainer> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  public CachedMedicalBusinessDataContainer_Factory(Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
  }

  @Override
  public CachedMedicalBusinessDataContainer get() {
    // Each call reads both providers afresh and constructs a new container, so the caller of get
    // decides whether one instance is shared.
    return newInstance(appProvider.get(), medicalBusinessServiceProvider.get());
  }

  public static CachedMedicalBusinessDataContainer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    return new CachedMedicalBusinessDataContainer_Factory(appProvider, medicalBusinessServiceProvider);
  }

  public static CachedMedicalBusinessDataContainer newInstance(CyreNixApplication app,
      MedicalBusinessService medicalBusinessService) {
    // Calls the package-private injected constructor, which this factory can reach because it sits
    // in the same package.
    return new CachedMedicalBusinessDataContainer(app, medicalBusinessService);
  }
}
