/*
 * Produces TakePatientProfilePhotoDialogViewModel.Factory objects from an application provider and
 * a PatientService provider. Each get() reads both, application first, and passes them to
 * newInstance, which builds a new Factory on every call.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TakePatientProfilePhotoDialogViewModel_Factory_Factory implements Factory<TakePatientProfilePhotoDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<PatientService> patientServiceProvider;

  public TakePatientProfilePhotoDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider, Provider<PatientService> patientServiceProvider) {
    this.appProvider = appProvider;
    this.patientServiceProvider = patientServiceProvider;
  }

  @Override
  public TakePatientProfilePhotoDialogViewModel.Factory get() {
    // Both provider values are read fresh on each call. The scope of their bindings, not this
    // class, decides whether successive Factory objects share one PatientService.
    return newInstance(appProvider.get(), patientServiceProvider.get());
  }

  public static TakePatientProfilePhotoDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<PatientService> patientServiceProvider) {
    return new TakePatientProfilePhotoDialogViewModel_Factory_Factory(appProvider, patientServiceProvider);
  }

  public static TakePatientProfilePhotoDialogViewModel.Factory newInstance(CyreNixApplication app,
      PatientService patientService) {
    return new TakePatientProfilePhotoDialogViewModel.Factory(app, patientService);
  }
}
