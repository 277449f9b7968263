/*
 * Builds PatientServiceHelper instances from two providers. Each get() call asks both providers
 * for a value and constructs a new helper from them. The static create() wraps a pair of providers
 * in a factory, and newInstance() builds a helper directly from ready values without going through
 * providers.
 */
package com.valvovex.apps.android.cyrenix.velocity;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientServiceHelper_Factory implements Factory<PatientServiceHelper> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<PatientService> patientServiceProvider;

  public PatientServiceHelper_Factory(
      Provider<CyreNixApplication> appProvider, Provider<PatientService> patientServiceProvider) {
    this.appProvider = appProvider;
    this.patientServiceProvider = patientServiceProvider;
  }

  @Override
  public PatientServiceHelper get() {
    // Both providers are queried on every call, so this factory caches nothing between calls.
    return newInstance(appProvider.get(), patientServiceProvider.get());
  }

  public static PatientServiceHelper_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<PatientService> patientServiceProvider) {
    return new PatientServiceHelper_Factory(appProvider, patientServiceProvider);
  }

  public static PatientServiceHelper newInstance(
      CyreNixApplication in_app,
      PatientService patientService) {
    return new PatientServiceHelper(in_app, patientService);
  }
}
