/*
 * Supplies ChooseContentDialogViewModel.Factory instances to Dagger from four providers: the
 * application, the medical business service, the patient service and the gallery browser
 * controller factory. Each call to get() reads all four providers and builds a new Factory. The
 * static create wraps a set of providers, and newInstance builds a Factory from instances that are
 * already available.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.GalleryBrowserViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseContentDialogViewModel_Factory_Factory implements Factory<ChooseContentDialogViewModel.Factory> {
  /**
   * There is one provider per Factory constructor parameter, kept in that constructor's argument
   * order.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<PatientService> patientServiceProvider;

  private final Provider<GalleryBrowserViewController.Factory> galleryBrowserViewControllerFactoryProvider;

  public ChooseContentDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<GalleryBrowserViewController.Factory> galleryBrowserViewControllerFactoryProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
    this.galleryBrowserViewControllerFactoryProvider = galleryBrowserViewControllerFactoryProvider;
  }

  @Override
  public ChooseContentDialogViewModel.Factory get() {
    // Each call asks every provider again, so whether two Factories share service instances
    // depends on how the providers are scoped.
    return newInstance(appProvider.get(), medicalBusinessServiceProvider.get(), patientServiceProvider.get(), galleryBrowserViewControllerFactoryProvider.get());
  }

  public static ChooseContentDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<GalleryBrowserViewController.Factory> galleryBrowserViewControllerFactoryProvider) {
    // Only stores the providers; nothing is resolved until get() runs.
    return new ChooseContentDialogViewModel_Factory_Factory(appProvider, medicalBusinessServiceProvider, patientServiceProvider, galleryBrowserViewControllerFactoryProvider);
  }

  public static ChooseContentDialogViewModel.Factory newInstance(CyreNixApplication app,
      MedicalBusinessService medicalBusinessService,
      PatientService patientService,
      GalleryBrowserViewController.Factory galleryBrowserViewControllerFactory) {
    // Arguments are passed through unchanged in the Factory constructor's parameter order; each
    // has a distinct type, so a swapped pair would not compile.
    return new ChooseContentDialogViewModel.Factory(app, medicalBusinessService, patientService, galleryBrowserViewControllerFactory);
  }
}
