/*
 * Dagger factory that makes PatientPhotoHistoryV2ActivityViewModel.Factory instances from two
 * providers: the common injectables and the PatientPhotoViewController factory. get resolves both
 * providers on each call and passes the values to newInstance, which builds the Factory from
 * already resolved values. The static create wraps the two providers. The order of the arguments
 * matches the Factory constructor.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientPhotoViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientPhotoHistoryV2ActivityViewModel_Factory_Factory implements Factory<PatientPhotoHistoryV2ActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  /**
   * Second dependency, which only the V2 view model needs.
   */
  private final Provider<PatientPhotoViewController.Factory> patientPhotoViewControllerFactoryProvider;

  public PatientPhotoHistoryV2ActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<PatientPhotoViewController.Factory> patientPhotoViewControllerFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.patientPhotoViewControllerFactoryProvider = patientPhotoViewControllerFactoryProvider;
  }

  @Override
  public PatientPhotoHistoryV2ActivityViewModel.Factory get() {
    // Both providers are resolved again on every call, so each get returns a new Factory.
    return newInstance(injectablesProvider.get(), patientPhotoViewControllerFactoryProvider.get());
  }

  public static PatientPhotoHistoryV2ActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<PatientPhotoViewController.Factory> patientPhotoViewControllerFactoryProvider) {
    return new PatientPhotoHistoryV2ActivityViewModel_Factory_Factory(injectablesProvider, patientPhotoViewControllerFactoryProvider);
  }

  /**
   * Lets callers that already hold resolved values build the Factory without going through
   * providers.
   */
  public static PatientPhotoHistoryV2ActivityViewModel.Factory newInstance(ViewModelCommonInjectables injectables,
      PatientPhotoViewController.Factory patientPhotoViewControllerFactory) {
    return new PatientPhotoHistoryV2ActivityViewModel.Factory(injectables, patientPhotoViewControllerFactory);
  }
}
