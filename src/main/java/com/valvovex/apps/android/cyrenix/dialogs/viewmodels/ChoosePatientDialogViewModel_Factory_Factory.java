/*
 * Dagger factory that builds ChoosePrescriberDialogViewModel... no wait, it builds
 * ChoosePatientDialogViewModel.Factory: it holds one Provider per constructor argument and, on
 * each get(), pulls a value from every provider and passes them to newInstance. create() wraps the
 * five providers in a new instance, while newInstance() constructs the view-model factory directly
 * from already resolved values.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.PatientService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * The provider order here, in create() and in newInstance() is app, environments, patient service,
 * patient list view controller factory, service model wrapper factory, and it must match the
 * ChoosePatientDialogViewModel.Factory constructor.
 */
public final class ChoosePatientDialogViewModel_Factory_Factory implements Factory<ChoosePatientDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<Environments> environmentsProvider;

  private final Provider<PatientService> patientServiceProvider;

  private final Provider<PatientListViewController.Factory> patientListViewControllerFactoryProvider;

  private final Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  public ChoosePatientDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider, Provider<Environments> environmentsProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<PatientListViewController.Factory> patientListViewControllerFactoryProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    this.appProvider = appProvider;
    this.environmentsProvider = environmentsProvider;
    this.patientServiceProvider = patientServiceProvider;
    this.patientListViewControllerFactoryProvider = patientListViewControllerFactoryProvider;
    this.serviceModelWrapperFactoryProvider = serviceModelWrapperFactoryProvider;
  }

  /**
   * Each call resolves all five providers anew and builds a fresh
   * ChoosePatientDialogViewModel.Factory, so nothing is cached here; any scoping comes from the
   * providers themselves.
   */
  @Override
  public ChoosePatientDialogViewModel.Factory get() {
    return newInstance(
        appProvider.get(),
        environmentsProvider.get(),
        patientServiceProvider.get(),
        patientListViewControllerFactoryProvider.get(),
        serviceModelWrapperFactoryProvider.get());
  }

  /**
   * Static entry point that only stores the providers; nothing is resolved until get() is called.
   */
  public static ChoosePatientDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<Environments> environmentsProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<PatientListViewController.Factory> patientListViewControllerFactoryProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    return new ChoosePatientDialogViewModel_Factory_Factory(
        appProvider,
        environmentsProvider,
        patientServiceProvider,
        patientListViewControllerFactoryProvider,
        serviceModelWrapperFactoryProvider);
  }

  /**
   * Bypasses the providers entirely, so callers that already hold the dependencies can build the
   * view-model factory without going through get().
   */
  public static ChoosePatientDialogViewModel.Factory newInstance(CyreNixApplication app,
      Environments environments, PatientService patientService,
      PatientListViewController.Factory patientListViewControllerFactory,
      ServiceModelWrapperFactory serviceModelWrapperFactory) {
    return new ChoosePatientDialogViewModel.Factory(app, environments, patientService, patientListViewControllerFactory, serviceModelWrapperFactory);
  }
}
