/*
 * Dagger factory that produces CancelAppointmentDialogViewModel.Factory instances, drawing the
 * application object and the business data cache from its providers each time get() is called. The
 * static create method builds this factory, and newInstance builds the target straight from
 * resolved values.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CancelAppointmentDialogViewModel_Factory_Factory implements Factory<CancelAppointmentDialogViewModel.Factory> {
  /**
   * Providers are kept rather than their values, so each get() resolves dependencies afresh
   * through them.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  public CancelAppointmentDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    this.appProvider = appProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
  }

  @Override
  public CancelAppointmentDialogViewModel.Factory get() {
    // Each call builds a new Factory; nothing is cached here.
    return newInstance(appProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
  }

  public static CancelAppointmentDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    return new CancelAppointmentDialogViewModel_Factory_Factory(appProvider, cachedMedicalBusinessDataContainerProvider);
  }

  /**
   * Builds the Factory from already-resolved dependencies, without going through the providers.
   */
  public static CancelAppointmentDialogViewModel.Factory newInstance(CyreNixApplication app,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    return new CancelAppointmentDialogViewModel.Factory(app, cachedMedicalBusinessDataContainer);
  }
}
