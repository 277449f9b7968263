/*
 * Produces PatientScheduleAppointmentDialogViewModel.Factory objects for Dagger from an
 * application provider and a MedicalBusinessService provider. Every get() reads both providers,
 * application first, and passes them to newInstance, which constructs a new Factory each time.
 */
package com.cyrenix.app.viewmodels.dialogs.patient;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientScheduleAppointmentDialogViewModel_Factory_Factory implements Factory<PatientScheduleAppointmentDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  public PatientScheduleAppointmentDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
  }

  @Override
  public PatientScheduleAppointmentDialogViewModel.Factory get() {
    // Two calls to get() give two distinct Factory objects. Whether they share the application and
    // service objects depends only on what the providers return.
    return newInstance(appProvider.get(), medicalBusinessServiceProvider.get());
  }

  public static PatientScheduleAppointmentDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    return new PatientScheduleAppointmentDialogViewModel_Factory_Factory(appProvider, medicalBusinessServiceProvider);
  }

  /**
   * Static, so a caller that already holds the two objects can build the Factory without wrapping
   * them in providers.
   */
  public static PatientScheduleAppointmentDialogViewModel.Factory newInstance(CyreNixApplication app,
      MedicalBusinessService medicalBusinessService) {
    return new PatientScheduleAppointmentDialogViewModel.Factory(app, medicalBusinessService);
  }
}
