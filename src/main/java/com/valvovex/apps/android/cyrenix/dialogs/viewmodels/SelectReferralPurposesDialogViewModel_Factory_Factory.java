/*
 * Dependency-injection factory for SelectReferralPurposesDialogViewModel.Factory, implementing
 * Dagger's Factory interface. Each get() call reads the application and the cached business data
 * container from their providers and builds a new view model factory through newInstance. The
 * static create and newInstance helpers let callers build the provider wrapper or the factory
 * directly.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectReferralPurposesDialogViewModel_Factory_Factory implements Factory<SelectReferralPurposesDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  public SelectReferralPurposesDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    this.appProvider = appProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
  }

  @Override
  public SelectReferralPurposesDialogViewModel.Factory get() {
    // Providers are read on every get(), so each call returns a new Factory bound to whatever
    // instances the providers supply at that time.
    return newInstance(appProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
  }

  public static SelectReferralPurposesDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    return new SelectReferralPurposesDialogViewModel_Factory_Factory(appProvider, cachedMedicalBusinessDataContainerProvider);
  }

  public static SelectReferralPurposesDialogViewModel.Factory newInstance(CyreNixApplication app,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    return new SelectReferralPurposesDialogViewModel.Factory(app, cachedMedicalBusinessDataContainer);
  }
}
