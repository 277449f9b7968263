/*
 * Supplies EHREntryFormFragmentViewModel.Factory objects. It pairs the common view model
 * injectables with a factory for EHR entry form controllers, resolving both from providers only
 * when get() is called and constructing the result through the static newInstance method.
 */
package com.cyrenix.app.viewmodels.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.cyrenix.app.viewmodels.controllers.practitioner.EHREntryFormController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EHREntryFormFragmentViewModel_Factory_Factory implements Factory<EHREntryFormFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  /**
   * Provides a controller factory rather than a controller, so the produced view model factory can
   * create form controllers on its own schedule.
   */
  private final Provider<EHREntryFormController.Factory> ehrEntryFormControllerFactoryProvider;

  public EHREntryFormFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<EHREntryFormController.Factory> ehrEntryFormControllerFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.ehrEntryFormControllerFactoryProvider = ehrEntryFormControllerFactoryProvider;
  }

  /**
   * Each call resolves both providers and constructs a new Factory, and no instance is kept
   * between calls.
   */
  @Override
  public EHREntryFormFragmentViewModel.Factory get() {
    return newInstance(injectablesProvider.get(), ehrEntryFormControllerFactoryProvider.get());
  }

  /**
   * Only stores the providers, and no dependency is resolved until get() is invoked.
   */
  public static EHREntryFormFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<EHREntryFormController.Factory> ehrEntryFormControllerFactoryProvider) {
    return new EHREntryFormFragmentViewModel_Factory_Factory(injectablesProvider, ehrEntryFormControllerFactoryProvider);
  }

  public static EHREntryFormFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables,
      EHREntryFormController.Factory ehrEntryFormControllerFactory) {
    return new EHREntryFormFragmentViewModel.Factory(injectables, ehrEntryFormControllerFactory);
  }
}
