/*
 * Builds MedicalBusinessDataSynchronizer objects for Dagger from six providers: the application,
 * the API client service, the medical business service, the local repository, the outbound
 * synchronizer registry and an RxJava Scheduler. On each get() it draws one value from every
 * provider and passes all six to newInstance in that order. newInstance then calls the
 * synchronizer's constructor. create is the static way to obtain the factory from the same six
 * providers.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class MedicalBusinessDataSynchronizer_Factory implements
    Factory<MedicalBusinessDataSynchronizer> {
  /**
   * The field order follows the synchronizer constructor's argument order. Keep both in step if a
   * dependency is added.
   */
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> apiClientServiceProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  /**
   * Supplies the OutboundSynchronizerRegistry singleton, which is filled only once the registry
   * Loader has been constructed.
   */
  private final Provider<OutboundSynchronizerRegistry> outboundSynchronizerRegistryProvider;

  /**
   * Which Scheduler the synchronizer receives depends entirely on how this provider is bound.
   */
  private final Provider<Scheduler> schedulerProvider;

  public MedicalBusinessDataSynchronizer_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> apiClientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<OutboundSynchronizerRegistry> outboundSynchronizerRegistryProvider,
      Provider<Scheduler> schedulerProvider) {
    this.appProvider = appProvider;
    this.apiClientServiceProvider = apiClientServiceProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.repositoryProvider = repositoryProvider;
    this.outboundSynchronizerRegistryProvider = outboundSynchronizerRegistryProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public MedicalBusinessDataSynchronizer get() {
    // Every call pulls fresh values from all six providers. Sharing across calls comes only from
    // how those providers are scoped.
    return newInstance(appProvider.get(), apiClientServiceProvider.get(),
        medicalBusinessServiceProvider.get(), repositoryProvider.get(),
        outboundSynchronizerRegistryProvider.get(), schedulerProvider.get());
  }

  public static MedicalBusinessDataSynchronizer_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> apiClientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<OutboundSynchronizerRegistry> outboundSynchronizerRegistryProvider,
      Provider<Scheduler> schedulerProvider) {
    return new MedicalBusinessDataSynchronizer_Factory(appProvider, apiClientServiceProvider,
        medicalBusinessServiceProvider, repositoryProvider, outboundSynchronizerRegistryProvider,
        schedulerProvider);
  }

  /**
   * Passes the dependencies straight to the constructor, in the same six-argument order.
   */
  public static MedicalBusinessDataSynchronizer newInstance(CyreNixApplication app,
      APIClientService apiClientService, MedicalBusinessService medicalBusinessService,
      LocalMedicalBusinessRepository repository, OutboundSynchronizerRegistry synchronizerRegistry,
      Scheduler scheduler) {
    return new MedicalBusinessDataSynchronizer(app, apiClientService, medicalBusinessService,
        repository, synchronizerRegistry, scheduler);
  }
}
