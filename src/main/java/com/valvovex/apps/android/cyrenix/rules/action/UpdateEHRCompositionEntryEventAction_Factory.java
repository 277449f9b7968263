/*
 * Dagger factory for UpdateEHRCompositionEntryEventAction. Unlike the no-argument factories,
 * create() builds a new factory around a PatientService provider instead of returning a shared
 * instance. Each get() pulls a service from that provider and passes it to newInstance(), which
 * calls the constructor.
 */
package com.valvovex.apps.android.cyrenix.rules.action;

import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateEHRCompositionEntryEventAction_Factory implements Factory<UpdateEHRCompositionEntryEventAction> {
  /**
   * The service is fetched lazily at each get() rather than stored, so whatever scoping the
   * provider applies decides whether actions share a service.
   */
  private final Provider<PatientService> patientServiceProvider;

  public UpdateEHRCompositionEntryEventAction_Factory(Provider<PatientService> patientServiceProvider) {
    this.patientServiceProvider = patientServiceProvider;
  }

  @Override
  public UpdateEHRCompositionEntryEventAction get() {
    return newInstance(patientServiceProvider.get());
  }

  public static UpdateEHRCompositionEntryEventAction_Factory create(
      Provider<PatientService> patientServiceProvider) {
    return new UpdateEHRCompositionEntryEventAction_Factory(patientServiceProvider);
  }

  public static UpdateEHRCompositionEntryEventAction newInstance(PatientService patientService) {
    return new UpdateEHRCompositionEntryEventAction(patientService);
  }
}
