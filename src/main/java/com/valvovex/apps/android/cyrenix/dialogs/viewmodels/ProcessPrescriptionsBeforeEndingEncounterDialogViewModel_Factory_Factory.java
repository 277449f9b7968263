/*
 * Supplies ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory instances through the
 * Dagger Factory interface. It takes the application from a Provider on each get call, so every
 * call builds a new Factory.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProcessPrescriptionsBeforeEndingEncounterDialogViewModel_Factory_Factory implements Factory<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory> {
  // Kept as a Provider rather than a resolved value, so the application is fetched again on every
  // get.
  private final Provider<CyreNixApplication> appProvider;

  public ProcessPrescriptionsBeforeEndingEncounterDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory get() {
    return newInstance(appProvider.get());
  }

  public static ProcessPrescriptionsBeforeEndingEncounterDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new ProcessPrescriptionsBeforeEndingEncounterDialogViewModel_Factory_Factory(appProvider);
  }

  // Static path that builds a Factory straight from an application, without a Provider.
  public static ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory newInstance(
      CyreNixApplication app) {
    return new ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory(app);
  }
}
