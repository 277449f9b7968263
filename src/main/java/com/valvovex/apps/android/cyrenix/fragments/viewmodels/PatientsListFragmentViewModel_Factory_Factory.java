/*
 * Provides PatientsListFragmentViewModel.Factory to Dagger. It keeps providers for the common
 * injectables and for PatientListViewController.Factory. On each get() it resolves both and passes
 * them to newInstance, which calls the @Inject constructor of the ViewModel's Factory.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientListViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientsListFragmentViewModel_Factory_Factory implements Factory<PatientsListFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<PatientListViewController.Factory> patientListViewControllerFactoryProvider;

  public PatientsListFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<PatientListViewController.Factory> patientListViewControllerFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.patientListViewControllerFactoryProvider = patientListViewControllerFactoryProvider;
  }

  @Override
  public PatientsListFragmentViewModel.Factory get() {
    // Both providers are queried on every call, so each returned Factory holds whatever instances
    // they yield at that moment.
    return newInstance(injectablesProvider.get(), patientListViewControllerFactoryProvider.get());
  }

  /**
   * create only wraps the providers, and nothing is resolved until get() is called.
   */
  public static PatientsListFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<PatientListViewController.Factory> patientListViewControllerFactoryProvider) {
    return new PatientsListFragmentViewModel_Factory_Factory(injectablesProvider, patientListViewControllerFactoryProvider);
  }

  /**
   * newInstance bypasses the providers and takes dependencies that are already resolved.
   */
  public static PatientsListFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables,
      PatientListViewController.Factory patientListViewControllerFactory) {
    return new PatientsListFragmentViewModel.Factory(injectables, patientListViewControllerFactory);
  }
}
