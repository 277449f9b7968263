/*
 * Builds ServiceModelWrapperFactory instances for the Dagger dependency graph by pulling the three
 * services from their providers. create stores the providers once; get then reads a value from
 * each provider and hands them to newInstance, which calls the package-private constructor. get
 * does no caching itself, so each call constructs a new factory, and any single-instance behaviour
 * has to come from how the graph wraps this Factory.
 */
package com.valvovex.apps.android.cyrenix.models.wrappers;

import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({"unchecked","rawtypes"})
public final class ServiceModelWrapperFactory_Factory implements Factory<ServiceModelWrapperFactory> {
  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<PatientService> patientServiceProvider;

  public ServiceModelWrapperFactory_Factory(
      Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider) {
    this.clientServiceProvider = clientServiceProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
  }

  // Providers are read in constructor-argument order: client, then medical business, then patient
  // service.
  @Override
  public ServiceModelWrapperFactory get() {
    return newInstance(
        clientServiceProvider.get(),
        medicalBusinessServiceProvider.get(),
        patientServiceProvider.get());
  }

  public static ServiceModelWrapperFactory_Factory create(
      Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider) {
    return new ServiceModelWrapperFactory_Factory(
        clientServiceProvider, medicalBusinessServiceProvider, patientServiceProvider);
  }

  // Lets callers that already hold the services build the factory without going through providers.
  public static ServiceModelWrapperFactory newInstance(APIClientService clientService, MedicalBusinessService medicalBusinessService, PatientService patientService) {
    return new ServiceModelWrapperFactory(clientService, medicalBusinessService, patientService);
  }
}
