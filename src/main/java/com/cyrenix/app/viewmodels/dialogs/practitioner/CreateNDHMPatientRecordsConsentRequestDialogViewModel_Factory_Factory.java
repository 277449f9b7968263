/*
 * Produces CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory objects whose only
 * dependency is the application. get() reads the application provider and hands the result to
 * newInstance, which constructs a new Factory on every call.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateNDHMPatientRecordsConsentRequestDialogViewModel_Factory_Factory implements Factory<CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  public CreateNDHMPatientRecordsConsentRequestDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory get() {
    return newInstance(appProvider.get());
  }

  public static CreateNDHMPatientRecordsConsentRequestDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    // Works the same as calling the constructor. Both keep the provider itself, not a value from
    // it, so the application is only requested when get() runs.
    return new CreateNDHMPatientRecordsConsentRequestDialogViewModel_Factory_Factory(appProvider);
  }

  public static CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory newInstance(
      CyreNixApplication app) {
    return new CreateNDHMPatientRecordsConsentRequestDialogViewModel.Factory(app);
  }
}
