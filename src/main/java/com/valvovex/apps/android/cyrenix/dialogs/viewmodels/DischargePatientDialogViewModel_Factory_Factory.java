/*
 * Supplies DischargePatientDialogViewModel.Factory instances to Dagger. The static create method
 * wraps two providers. Each get call reads a fresh application and medical business service from
 * them and hands both to newInstance, which calls the Factory constructor. The Factory is not
 * stored here, so every get builds a new one.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DischargePatientDialogViewModel_Factory_Factory implements Factory<DischargePatientDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  public DischargePatientDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
  }

  @Override
  public DischargePatientDialogViewModel.Factory get() {
    // The providers are read on each call rather than in the constructor, so both dependencies are
    // resolved only when a Factory is requested.
    return newInstance(appProvider.get(), medicalBusinessServiceProvider.get());
  }

  public static DischargePatientDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    return new DischargePatientDialogViewModel_Factory_Factory(appProvider, medicalBusinessServiceProvider);
  }

  public static DischargePatientDialogViewModel.Factory newInstance(CyreNixApplication app,
      MedicalBusinessService medicalBusinessService) {
    return new DischargePatientDialogViewModel.Factory(app, medicalBusinessService);
  }
}
