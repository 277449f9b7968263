/*
 * Builds APIClientService instances for the Dagger graph from five injected providers. Each get()
 * pulls fresh values from the application, repository and both scheduler providers and constructs
 * a new service. The synchronizer is not resolved then: its provider is wrapped with
 * DoubleCheck.lazy, so it is created only when the service first asks for it and then reused by
 * that service. The static create and newInstance methods let component code build the factory or
 * the service directly.
 */
package com.valvovex.apps.android.cyrenix.services;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.sync.MedicalBusinessDataSynchronizer;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class APIClientService_Factory implements Factory<APIClientService> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<Scheduler> mainSchedulerProvider;

  private final Provider<Scheduler> secondarySchedulerProvider;

  /**
   * Held as a Provider so get() can defer creating the synchronizer.
   */
  private final Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider;

  public APIClientService_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> secondarySchedulerProvider,
      Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider) {
    this.appProvider = appProvider;
    this.repositoryProvider = repositoryProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.secondarySchedulerProvider = secondarySchedulerProvider;
    this.medicalBusinessDataSynchronizerProvider = medicalBusinessDataSynchronizerProvider;
  }

  /**
   * Argument order matters: the main and secondary schedulers share a type, so the compiler would
   * not catch them being swapped.
   */
  @Override
  public APIClientService get() {
    return newInstance(
        appProvider.get(),
        repositoryProvider.get(),
        mainSchedulerProvider.get(),
        secondarySchedulerProvider.get(),
        DoubleCheck.lazy(medicalBusinessDataSynchronizerProvider));
  }

  public static APIClientService_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> secondarySchedulerProvider,
      Provider<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizerProvider) {
    return new APIClientService_Factory(
        appProvider,
        repositoryProvider,
        mainSchedulerProvider,
        secondarySchedulerProvider,
        medicalBusinessDataSynchronizerProvider);
  }

  /**
   * Takes an already-wrapped Lazy, so a caller outside get() decides whether the synchronizer is
   * memoized.
   */
  public static APIClientService newInstance(
      CyreNixApplication app,
      LocalMedicalBusinessRepository repository,
      Scheduler mainScheduler,
      Scheduler secondaryScheduler,
      Lazy<MedicalBusinessDataSynchronizer> medicalBusinessDataSynchronizer) {
    return new APIClientService(
        app,
        repository,
        mainScheduler,
        secondaryScheduler,
        medicalBusinessDataSynchronizer);
  }
}
