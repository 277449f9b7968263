/*
 * Produces SubmitCustomerSupportRequestDialogViewModel.Factory objects from three providers: the
 * application, a Scheduler and a MedicalBusinessService. Each get() reads the providers in that
 * order and hands the values to newInstance, which constructs a new Factory, so nothing is cached
 * between calls. The static newInstance also lets a caller that already holds the three objects
 * skip the providers.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SubmitCustomerSupportRequestDialogViewModel_Factory_Factory implements Factory<SubmitCustomerSupportRequestDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  /**
   * The Scheduler type alone does not tell schedulers apart, so the binding that fills this
   * provider decides which one the Factory receives as viewModelControllerScheduler.
   */
  private final Provider<Scheduler> viewModelControllerSchedulerProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  public SubmitCustomerSupportRequestDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<Scheduler> viewModelControllerSchedulerProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    this.appProvider = appProvider;
    this.viewModelControllerSchedulerProvider = viewModelControllerSchedulerProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
  }

  @Override
  public SubmitCustomerSupportRequestDialogViewModel.Factory get() {
    // The scheduler is requested second, between the application and the service, which matches
    // the order of the Factory constructor.
    return newInstance(appProvider.get(), viewModelControllerSchedulerProvider.get(), medicalBusinessServiceProvider.get());
  }

  public static SubmitCustomerSupportRequestDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<Scheduler> viewModelControllerSchedulerProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider) {
    return new SubmitCustomerSupportRequestDialogViewModel_Factory_Factory(appProvider, viewModelControllerSchedulerProvider, medicalBusinessServiceProvider);
  }

  public static SubmitCustomerSupportRequestDialogViewModel.Factory newInstance(
      CyreNixApplication app, Scheduler viewModelControllerScheduler,
      MedicalBusinessService medicalBusinessService) {
    return new SubmitCustomerSupportRequestDialogViewModel.Factory(app, viewModelControllerScheduler, medicalBusinessService);
  }
}
