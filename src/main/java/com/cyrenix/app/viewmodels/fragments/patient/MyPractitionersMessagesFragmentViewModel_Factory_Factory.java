/*
 * Supplies MyPractitionersMessagesFragmentViewModel.Factory objects by resolving two providers,
 * the common view model injectables and the patient user service, on each get() call. It then
 * passes both values through the static newInstance method.
 */
package com.cyrenix.app.viewmodels.fragments.patient;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.cyrenix.app.services.patient.PatientUserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyPractitionersMessagesFragmentViewModel_Factory_Factory implements Factory<MyPractitionersMessagesFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<PatientUserService> patientUserServiceProvider;

  public MyPractitionersMessagesFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<PatientUserService> patientUserServiceProvider) {
    this.injectablesProvider = injectablesProvider;
    this.patientUserServiceProvider = patientUserServiceProvider;
  }

  /**
   * Resolves both providers again on every call, so repeated calls yield distinct Factory objects
   * even when the underlying dependencies are shared.
   */
  @Override
  public MyPractitionersMessagesFragmentViewModel.Factory get() {
    return newInstance(injectablesProvider.get(), patientUserServiceProvider.get());
  }

  public static MyPractitionersMessagesFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<PatientUserService> patientUserServiceProvider) {
    return new MyPractitionersMessagesFragmentViewModel_Factory_Factory(injectablesProvider, patientUserServiceProvider);
  }

  /**
   * Lets callers that hold direct instances skip the providers entirely. The argument order
   * matches the Factory constructor.
   */
  public static MyPractitionersMessagesFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables, PatientUserService patientUserService) {
    return new MyPractitionersMessagesFragmentViewModel.Factory(injectables, patientUserService);
  }
}
