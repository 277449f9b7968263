/*
 * Builds ChooseDocumentTemplateDialogViewModel.Factory for Dagger from providers of the
 * application and MedicalBusinessService. create wraps the two providers. get() asks each provider
 * for a value on every call and hands them to newInstance, which sits in the same package and so
 * can reach the Factory's package-private @Inject constructor.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseDocumentTemplateDialogViewModel_Factory_Factory implements Factory<ChooseDocumentTemplateDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  public ChooseDocumentTemplateDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
  }

  @Override
  public ChooseDocumentTemplateDialogViewModel.Factory get() {
    // Every call builds a separate Factory instance.
    return newInstance(appProvider.get(), medicalBusinessServiceProvider.get());
  }

  public static ChooseDocumentTemplateDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    return new ChooseDocumentTemplateDialogViewModel_Factory_Factory(appProvider, medicalBusinessServiceProvider);
  }

  public static ChooseDocumentTemplateDialogViewModel.Factory newInstance(CyreNixApplication app,
      MedicalBusinessService medicalBusinessService) {
    return new ChooseDocumentTemplateDialogViewModel.Factory(app, medicalBusinessService);
  }
}
