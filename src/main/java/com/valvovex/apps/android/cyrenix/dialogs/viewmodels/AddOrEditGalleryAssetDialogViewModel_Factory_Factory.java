/*
 * Dagger factory for AddOrEditGalleryAssetDialogViewModel.Factory that holds providers for the
 * application and a MedicalBusinessService. Each get call pulls one value from each provider and
 * passes them to newInstance, which calls the Factory constructor with the two values in that
 * order.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddOrEditGalleryAssetDialogViewModel_Factory_Factory implements Factory<AddOrEditGalleryAssetDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  public AddOrEditGalleryAssetDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
  }

  // Builds a new Factory on every call; nothing is cached here, so any sharing depends on what the
  // providers return.
  @Override
  public AddOrEditGalleryAssetDialogViewModel.Factory get() {
    return newInstance(appProvider.get(), medicalBusinessServiceProvider.get());
  }

  public static AddOrEditGalleryAssetDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    return new AddOrEditGalleryAssetDialogViewModel_Factory_Factory(appProvider, medicalBusinessServiceProvider);
  }

  // Lets callers that already hold both values build the Factory without going through providers.
  public static AddOrEditGalleryAssetDialogViewModel.Factory newInstance(CyreNixApplication app,
      MedicalBusinessService medicalBusinessService) {
    return new AddOrEditGalleryAssetDialogViewModel.Factory(app, medicalBusinessService);
  }
}
