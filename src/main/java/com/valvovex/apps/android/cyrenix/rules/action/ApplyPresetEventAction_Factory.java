/*
 * Dagger factory for ApplyPresetEventAction. It holds one provider per constructor dependency
 * (application, MedicalBusinessService, PatientService) and resolves all three only when get() is
 * called, not when the factory is built. The static create and newInstance methods let Dagger code
 * wire the factory and build the action without calling its package-private constructor.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplyPresetEventAction_Factory implements Factory<ApplyPresetEventAction> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<PatientService> patientServiceProvider;

  public ApplyPresetEventAction_Factory(Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
  }

  @Override
  public ApplyPresetEventAction get() {
    // Providers are queried in constructor order, and a new action is built on every call.
    return newInstance(
        appProvider.get(), medicalBusinessServiceProvider.get(), patientServiceProvider.get());
  }

  /**
   * Only stores the providers; it does not touch them, so no dependency is created at this point.
   */
  public static ApplyPresetEventAction_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider) {
    return new ApplyPresetEventAction_Factory(
        appProvider, medicalBusinessServiceProvider, patientServiceProvider);
  }

  /**
   * The argument order must match the action's constructor: application, business service, then
   * patient service.
   */
  public static ApplyPresetEventAction newInstance(
      CyreNixApplication app,
      MedicalBusinessService medicalBusinessService,
      PatientService patientService) {
    return new ApplyPresetEventAction(app, medicalBusinessService, patientService);
  }
}
