/*
 * Supplies MyPractitionersActivityViewModel.Factory to the dependency graph. On each get() it
 * resolves both the common injectables and the patient user service from their Providers and
 * passes the results to the Factory constructor. newInstance lets a caller build the Factory
 * directly from values it already has.
 */
package com.cyrenix.app.viewmodels.activities.patient;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.cyrenix.app.services.patient.PatientUserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyPractitionersActivityViewModel_Factory_Factory implements Factory<MyPractitionersActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<PatientUserService> patientUserServiceProvider;

  public MyPractitionersActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<PatientUserService> patientUserServiceProvider) {
    this.injectablesProvider = injectablesProvider;
    this.patientUserServiceProvider = patientUserServiceProvider;
  }

  @Override
  public MyPractitionersActivityViewModel.Factory get() {
    // Both providers are queried on every call, so two get() calls may yield factories with
    // different dependency instances, depending on the providers' scopes.
    return newInstance(injectablesProvider.get(), patientUserServiceProvider.get());
  }

  public static MyPractitionersActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<PatientUserService> patientUserServiceProvider) {
    return new MyPractitionersActivityViewModel_Factory_Factory(injectablesProvider, patientUserServiceProvider);
  }

  /**
   * Takes already-resolved instances, bypassing the providers entirely.
   */
  public static MyPractitionersActivityViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables, PatientUserService patientUserService) {
    return new MyPractitionersActivityViewModel.Factory(injectables, patientUserService);
  }
}
