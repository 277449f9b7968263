/*
 * Builds MedicalBusinessServiceImpl instances for Dagger from seven providers. get() resolves the
 * application, API client service, local repository and encryption helper at once, while the
 * synchronizer provider, cached data container and model wrapper factory are wrapped with
 * DoubleCheck.lazy, so each is resolved only when the service first calls get() on it and is then
 * reused. create() builds the factory, and newInstance() is the one place that calls the service
 * constructor, so a change to that constructor's parameters must be matched here in the same
 * order.
 */
package com.valvovex.apps.android.cyrenix.services.impl;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.common.helpers.EncryptionHelper;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizerProvider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class MedicalBusinessServiceImpl_Factory
    implements Factory<MedicalBusinessServiceImpl> {
  private final Provider<CyreNixApplication> applicationProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  /**
   * Held as a raw Provider here and turned into a Lazy only in get().
   */
  private final Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider;

  private final Provider<CachedMedicalBusinessDataContainer>
      cachedMedicalBusinessDataContainerProvider;

  private final Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  private final Provider<EncryptionHelper> encryptionHelperProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is resolved until get()
   * runs.
   */
  public MedicalBusinessServiceImpl_Factory(
      Provider<CyreNixApplication> applicationProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider,
      Provider<EncryptionHelper> encryptionHelperProvider) {
    this.applicationProvider = applicationProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.synchronizerProvider = synchronizerProvider;
    this.cachedMedicalBusinessDataContainerProvider = cachedMedicalBusinessDataContainerProvider;
    this.serviceModelWrapperFactoryProvider = serviceModelWrapperFactoryProvider;
    this.encryptionHelperProvider = encryptionHelperProvider;
  }

  /**
   * Each call builds a new service, and a fresh DoubleCheck wrapper is made for every lazy
   * argument, so the memoised synchronizer, cache and wrapper factory belong to that one instance
   * and are not shared across instances built by this factory.
   */
  @Override
  public MedicalBusinessServiceImpl get() {
    return newInstance(
        applicationProvider.get(),
        clientServiceProvider.get(),
        repositoryProvider.get(),
        DoubleCheck.lazy(synchronizerProvider),
        DoubleCheck.lazy(cachedMedicalBusinessDataContainerProvider),
        DoubleCheck.lazy(serviceModelWrapperFactoryProvider),
        encryptionHelperProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor.
   */
  public static MedicalBusinessServiceImpl_Factory create(
      Provider<CyreNixApplication> applicationProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider,
      Provider<EncryptionHelper> encryptionHelperProvider) {
    return new MedicalBusinessServiceImpl_Factory(
        applicationProvider,
        clientServiceProvider,
        repositoryProvider,
        synchronizerProvider,
        cachedMedicalBusinessDataContainerProvider,
        serviceModelWrapperFactoryProvider,
        encryptionHelperProvider);
  }

  /**
   * Lets callers pass already-resolved values and their own Lazy wrappers, bypassing the
   * providers; the argument order mirrors the MedicalBusinessServiceImpl constructor.
   */
  public static MedicalBusinessServiceImpl newInstance(
      CyreNixApplication application,
      APIClientService apiClientService,
      LocalMedicalBusinessRepository localMedicalBusinessRepository,
      Lazy<MedicalBusinessDataSynchronizerProvider> synchronizerProvider,
      Lazy<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Lazy<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider,
      EncryptionHelper encryptionHelper) {
    return new MedicalBusinessServiceImpl(
        application,
        apiClientService,
        localMedicalBusinessRepository,
        synchronizerProvider,
        cachedMedicalBusinessDataContainerProvider,
        serviceModelWrapperFactoryProvider,
        encryptionHelper);
  }
}
