/*
 * Dagger factory for PatientUserServiceImpl that builds the service from five providers. On each
 * get, the application, the API client service and the local medical business repository are
 * resolved at once. The synchronizer provider and the service model wrapper factory are instead
 * wrapped in Lazy handles, so the service receives them without their values being asked for yet.
 * create and newInstance are static alternatives: create builds this factory from providers, and
 * newInstance builds the service from values already resolved.
 */
package com.cyrenix.app.services.impl.patient;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientUserServiceImpl_Factory implements Factory<PatientUserServiceImpl> {
  private final Provider<CyreNixApplication> applicationProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider;

  private final Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  public PatientUserServiceImpl_Factory(Provider<CyreNixApplication> applicationProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    this.applicationProvider = applicationProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.serviceModelWrapperFactoryProvider = serviceModelWrapperFactoryProvider;
  }

  @Override
  public PatientUserServiceImpl get() {
    // DoubleCheck.lazy makes a new Lazy on each call. That Lazy asks its provider at most once, on
    // the first Lazy.get, and returns the same value after that. So each service built here
    // resolves the synchronizer and the wrapper factory only when it first uses them.
    return newInstance(applicationProvider.get(), clientServiceProvider.get(), repositoryProvider.get(), DoubleCheck.lazy(synchronizerProvider), DoubleCheck.lazy(serviceModelWrapperFactoryProvider));
  }

  public static PatientUserServiceImpl_Factory create(
      Provider<CyreNixApplication> applicationProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    return new PatientUserServiceImpl_Factory(applicationProvider, clientServiceProvider, repositoryProvider, synchronizerProvider, serviceModelWrapperFactoryProvider);
  }

  /**
   * Callers must pass the two deferred dependencies as Lazy handles, not as plain values.
   */
  public static PatientUserServiceImpl newInstance(CyreNixApplication application,
      APIClientService clientService, LocalMedicalBusinessRepository repository,
      Lazy<MedicalBusinessDataSynchronizerProvider> synchronizer,
      Lazy<ServiceModelWrapperFactory> serviceModelWrapperFactory) {
    return new PatientUserServiceImpl(application, clientService, repository, synchronizer, serviceModelWrapperFactory);
  }
}
