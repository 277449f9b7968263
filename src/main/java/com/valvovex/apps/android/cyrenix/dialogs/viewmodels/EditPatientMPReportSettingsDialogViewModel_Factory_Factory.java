/*
 * Supplies EditPatientMPReportSettingsDialogViewModel.Factory instances to Dagger. create wraps a
 * provider for the application and one for the cached medical business data container. Each get
 * call reads both and passes them to newInstance, which builds the Factory that later constructs
 * the dialog's view model. A new Factory is built on each get.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditPatientMPReportSettingsDialogViewModel_Factory_Factory implements Factory<EditPatientMPReportSettingsDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  public EditPatientMPReportSettingsDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    this.appProvider = appProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
  }

  @Override
  public EditPatientMPReportSettingsDialogViewModel.Factory get() {
    // Both providers are read at call time, so the container is taken from the provider each time
    // a Factory is made.
    return newInstance(appProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
  }

  public static EditPatientMPReportSettingsDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    return new EditPatientMPReportSettingsDialogViewModel_Factory_Factory(appProvider, cachedMedicalBusinessDataContainerProvider);
  }

  public static EditPatientMPReportSettingsDialogViewModel.Factory newInstance(CyreNixApplication app,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    return new EditPatientMPReportSettingsDialogViewModel.Factory(app, cachedMedicalBusinessDataContainer);
  }
}
