/*
 * Builds EventRuleApplicationHelper instances for Dagger from a PatientService and a
 * ServiceModelWrapperFactory, either through the providers held by the factory or directly through
 * the static newInstance.
 */
package com.valvovex.apps.android.cyrenix.rules;

import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventRuleApplicationHelper_Factory implements Factory<EventRuleApplicationHelper> {
  private final Provider<PatientService> patientServiceProvider;

  private final Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  public EventRuleApplicationHelper_Factory(
      Provider<PatientService> patientServiceProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    this.patientServiceProvider = patientServiceProvider;
    this.serviceModelWrapperFactoryProvider = serviceModelWrapperFactoryProvider;
  }

  /**
   * Every call asks both providers again and constructs a new helper, so whether the dependencies
   * are shared depends on how the providers were bound.
   */
  @Override
  public EventRuleApplicationHelper get() {
    return newInstance(
        patientServiceProvider.get(), serviceModelWrapperFactoryProvider.get());
  }

  /**
   * Only wraps the given providers; nothing is resolved until get() is called.
   */
  public static EventRuleApplicationHelper_Factory create(
      Provider<PatientService> patientServiceProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    return new EventRuleApplicationHelper_Factory(
        patientServiceProvider, serviceModelWrapperFactoryProvider);
  }

  /**
   * Skips the providers and passes the given objects straight to the constructor.
   */
  public static EventRuleApplicationHelper newInstance(
      PatientService patientService,
      ServiceModelWrapperFactory serviceModelWrapperFactory) {
    return new EventRuleApplicationHelper(patientService, serviceModelWrapperFactory);
  }
}
