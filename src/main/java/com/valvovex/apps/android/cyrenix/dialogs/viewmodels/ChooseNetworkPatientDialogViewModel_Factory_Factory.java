/*
 * Supplies ChooseNetworkPatientDialogViewModel.Factory through Dagger's Factory interface from
 * providers of the application, the user service and the patient service. get resolves all three
 * providers on every call, in that order, and builds a new factory. create wraps the providers,
 * and newInstance builds a factory from already resolved values. The view model and its
 * relationship fetch only start later, when that factory's create is called.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.services.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseNetworkPatientDialogViewModel_Factory_Factory
    implements Factory<ChooseNetworkPatientDialogViewModel.Factory> {
  /**
   * Holding providers defers resolving the services until get runs.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<PatientService> patientServiceProvider;

  public ChooseNetworkPatientDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider, Provider<UserService> userServiceProvider,
      Provider<PatientService> patientServiceProvider) {
    this.appProvider = appProvider;
    this.userServiceProvider = userServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
  }

  @Override
  public ChooseNetworkPatientDialogViewModel.Factory get() {
    return newInstance(appProvider.get(), userServiceProvider.get(), patientServiceProvider.get());
  }

  public static ChooseNetworkPatientDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<UserService> userServiceProvider,
      Provider<PatientService> patientServiceProvider) {
    return new ChooseNetworkPatientDialogViewModel_Factory_Factory(appProvider, userServiceProvider, patientServiceProvider);
  }

  /**
   * Static construction path that get also uses.
   */
  public static ChooseNetworkPatientDialogViewModel.Factory newInstance(CyreNixApplication app,
      UserService userService, PatientService patientService) {
    return new ChooseNetworkPatientDialogViewModel.Factory(app, userService, patientService);
  }
}
