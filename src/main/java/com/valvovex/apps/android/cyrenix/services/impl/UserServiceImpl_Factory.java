/*
 * Builds UserServiceImpl instances for Dagger from six providers. get() resolves the application,
 * API client service and local repository at once, and wraps Environments, the synchronizer
 * provider and the model wrapper factory in DoubleCheck.lazy. The UserServiceImpl constructor
 * calls get() on the Environments Lazy right away, so Environments is in fact resolved during each
 * get() here. create() and newInstance() mirror the constructor and the UserServiceImpl
 * constructor, so their argument order must match it.
 */
package com.valvovex.apps.android.cyrenix.services.impl;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserServiceImpl_Factory implements Factory<UserServiceImpl> {
  private final Provider<CyreNixApplication> applicationProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider;

  private final Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  /**
   * Only stores the providers; none is called until get().
   */
  public UserServiceImpl_Factory(
      Provider<CyreNixApplication> applicationProvider,
      Provider<Environments> environmentsProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    this.applicationProvider = applicationProvider;
    this.environmentsProvider = environmentsProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.serviceModelWrapperFactoryProvider = serviceModelWrapperFactoryProvider;
  }

  /**
   * Creates a new UserServiceImpl on every call with fresh Lazy wrappers, so cached lazy values
   * are per instance and not shared.
   */
  @Override
  public UserServiceImpl get() {
    return newInstance(
        applicationProvider.get(),
        DoubleCheck.lazy(environmentsProvider),
        clientServiceProvider.get(),
        repositoryProvider.get(),
        DoubleCheck.lazy(synchronizerProvider),
        DoubleCheck.lazy(serviceModelWrapperFactoryProvider));
  }

  /**
   * Static equivalent of the constructor.
   */
  public static UserServiceImpl_Factory create(
      Provider<CyreNixApplication> applicationProvider,
      Provider<Environments> environmentsProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    return new UserServiceImpl_Factory(
        applicationProvider,
        environmentsProvider,
        clientServiceProvider,
        repositoryProvider,
        synchronizerProvider,
        serviceModelWrapperFactoryProvider);
  }

  /**
   * Accepts resolved values and Lazy wrappers directly, bypassing the providers; note that
   * UserServiceImpl will call get() on environmentsLazy immediately.
   */
  public static UserServiceImpl newInstance(
      CyreNixApplication application,
      Lazy<Environments> environmentsLazy,
      APIClientService apiClientService,
      LocalMedicalBusinessRepository localMedicalBusinessRepository,
      Lazy<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      Lazy<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    return new UserServiceImpl(
        application,
        environmentsLazy,
        apiClientService,
        localMedicalBusinessRepository,
        synchronizerProvider,
        serviceModelWrapperFactoryProvider);
  }
}
