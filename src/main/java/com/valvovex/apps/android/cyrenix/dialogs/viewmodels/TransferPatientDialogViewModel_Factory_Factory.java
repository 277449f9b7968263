/*
 * Supplies TransferPatientDialogViewModel.Factory instances for dependency injection from three
 * providers: the application, a MedicalBusinessService and the cached medical business data
 * container. get() resolves all three and passes them to the factory constructor, building a new
 * factory on each call. The static create method stores the providers without calling them, so
 * nothing is looked up until get() runs. The static newInstance method takes values that are
 * already resolved.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TransferPatientDialogViewModel_Factory_Factory implements Factory<TransferPatientDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider;

  public TransferPatientDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
  }

  @Override
  public TransferPatientDialogViewModel.Factory get() {
    // The argument order must match the Factory constructor: application, then service, then
    // cached container.
    return newInstance(appProvider.get(), medicalBusinessServiceProvider.get(), cachedMedicalBusinessDataContainerProvider.get());
  }

  public static TransferPatientDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider) {
    // Only stores the providers; none of them is called here.
    return new TransferPatientDialogViewModel_Factory_Factory(appProvider, medicalBusinessServiceProvider, cachedMedicalBusinessDataContainerProvider);
  }

  public static TransferPatientDialogViewModel.Factory newInstance(CyreNixApplication app,
      MedicalBusinessService medicalBusinessService,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer) {
    return new TransferPatientDialogViewModel.Factory(app, medicalBusinessService, cachedMedicalBusinessDataContainer);
  }
}
