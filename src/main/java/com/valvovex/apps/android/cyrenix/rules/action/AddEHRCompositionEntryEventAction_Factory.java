/*
 * Dagger factory for AddEHRCompositionEntryEventAction: it holds a PatientService provider and
 * asks it for a service each time get() builds an action. The static create and newInstance
 * methods let Dagger code wire the factory and construct the action without calling its
 * package-private constructor directly.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddEHRCompositionEntryEventAction_Factory implements Factory<AddEHRCompositionEntryEventAction> {
  private final Provider<PatientService> patientServiceProvider;

  public AddEHRCompositionEntryEventAction_Factory(
      Provider<PatientService> patientServiceProvider) {
    this.patientServiceProvider = patientServiceProvider;
  }

  @Override
  public AddEHRCompositionEntryEventAction get() {
    // Each call constructs a new action; any singleton scoping must come from whoever wraps this
    // factory.
    return newInstance(patientServiceProvider.get());
  }

  public static AddEHRCompositionEntryEventAction_Factory create(
      Provider<PatientService> patientServiceProvider) {
    return new AddEHRCompositionEntryEventAction_Factory(patientServiceProvider);
  }

  public static AddEHRCompositionEntryEventAction newInstance(PatientService patientService) {
    return new AddEHRCompositionEntryEventAction(patientService);
  }
}
