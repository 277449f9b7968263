/*
 * Dagger factory for ChoosePrescriberDialogViewModel.Factory: get() resolves the application and
 * MedicalBusinessService providers and passes them to newInstance(), which calls the view-model
 * factory's constructor directly. create() only stores the two providers.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoosePrescriberDialogViewModel_Factory_Factory implements Factory<ChoosePrescriberDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  public ChoosePrescriberDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
  }

  /**
   * Resolves both providers on every call and returns a new view-model factory each time.
   */
  @Override
  public ChoosePrescriberDialogViewModel.Factory get() {
    return newInstance(appProvider.get(), medicalBusinessServiceProvider.get());
  }

  public static ChoosePrescriberDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    return new ChoosePrescriberDialogViewModel_Factory_Factory(appProvider, medicalBusinessServiceProvider);
  }

  /**
   * Argument order, app then service, matches the ChoosePrescriberDialogViewModel.Factory
   * constructor.
   */
  public static ChoosePrescriberDialogViewModel.Factory newInstance(CyreNixApplication app,
      MedicalBusinessService medicalBusinessService) {
    return new ChoosePrescriberDialogViewModel.Factory(app, medicalBusinessService);
  }
}
