/*
 * Dagger factory for AddOrUpdateEHRCompositionEntryEventAction: it keeps a PatientService provider
 * and draws a service from it each time get() builds an action. The static create and newInstance
 * methods give Dagger code a way to wire the factory and to construct the action without touching
 * its package-private constructor.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddOrUpdateEHRCompositionEntryEventAction_Factory
    implements Factory<AddOrUpdateEHRCompositionEntryEventAction> {
  private final Provider<PatientService> patientServiceProvider;

  public AddOrUpdateEHRCompositionEntryEventAction_Factory(
      Provider<PatientService> patientServiceProvider) {
    this.patientServiceProvider = patientServiceProvider;
  }

  @Override
  public AddOrUpdateEHRCompositionEntryEventAction get() {
    // A fresh action per call; reuse of one instance depends on how this factory is wrapped.
    return newInstance(patientServiceProvider.get());
  }

  public static AddOrUpdateEHRCompositionEntryEventAction_Factory create(
      Provider<PatientService> patientServiceProvider) {
    return new AddOrUpdateEHRCompositionEntryEventAction_Factory(patientServiceProvider);
  }

  public static AddOrUpdateEHRCompositionEntryEventAction newInstance(
      PatientService patientService) {
    return new AddOrUpdateEHRCompositionEntryEventAction(patientService);
  }
}
