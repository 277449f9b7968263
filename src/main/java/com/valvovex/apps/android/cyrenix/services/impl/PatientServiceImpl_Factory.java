/*
 * Builds PatientServiceImpl instances for Dagger from six providers. get() resolves the
 * application, API client service, local repository and MedicalBusinessService at once, and wraps
 * the synchronizer provider and model wrapper factory in DoubleCheck.lazy, so those two are
 * resolved only on first use by the service and then reused. Because the MedicalBusinessService is
 * resolved eagerly, getting a patient service first obtains a medical business service. create()
 * and newInstance() mirror the constructor and the PatientServiceImpl constructor, so their
 * parameter order has to follow that constructor.
 */
package com.valvovex.apps.android.cyrenix.services.impl;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientServiceImpl_Factory implements Factory<PatientServiceImpl> {
  private final Provider<CyreNixApplication> applicationProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider;

  /**
   * Resolved directly, not wrapped in a Lazy, so it is obtained each time get() runs.
   */
  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  /**
   * Stores the providers without calling any of them; resolution waits for get().
   */
  public PatientServiceImpl_Factory(
      Provider<CyreNixApplication> applicationProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    this.applicationProvider = applicationProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.serviceModelWrapperFactoryProvider = serviceModelWrapperFactoryProvider;
  }

  /**
   * Builds a new PatientServiceImpl on every call; the two Lazy wrappers are created per call, so
   * their cached values are not shared between instances.
   */
  @Override
  public PatientServiceImpl get() {
    return newInstance(
        applicationProvider.get(),
        clientServiceProvider.get(),
        repositoryProvider.get(),
        DoubleCheck.lazy(synchronizerProvider),
        medicalBusinessServiceProvider.get(),
        DoubleCheck.lazy(serviceModelWrapperFactoryProvider));
  }

  /**
   * Static equivalent of the constructor.
   */
  public static PatientServiceImpl_Factory create(
      Provider<CyreNixApplication> applicationProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    return new PatientServiceImpl_Factory(
        applicationProvider,
        clientServiceProvider,
        repositoryProvider,
        synchronizerProvider,
        medicalBusinessServiceProvider,
        serviceModelWrapperFactoryProvider);
  }

  /**
   * Takes resolved values and Lazy wrappers directly, skipping the providers, and passes them to
   * PatientServiceImpl in the same order as its constructor.
   */
  public static PatientServiceImpl newInstance(
      CyreNixApplication application,
      APIClientService apiClientService,
      LocalMedicalBusinessRepository localMedicalBusinessRepository,
      Lazy<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      MedicalBusinessService medicalBusinessService,
      Lazy<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    return new PatientServiceImpl(
        application,
        apiClientService,
        localMedicalBusinessRepository,
        synchronizerProvider,
        medicalBusinessService,
        serviceModelWrapperFactoryProvider);
  }
}
