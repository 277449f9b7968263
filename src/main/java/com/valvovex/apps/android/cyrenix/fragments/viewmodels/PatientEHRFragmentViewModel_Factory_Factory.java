/*
 * Dagger factory that builds PatientEHRFragmentViewModel.Factory from a provider of the shared
 * view-model injectables. create() only stores the provider; each get() resolves it and returns a
 * new Factory through newInstance.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PatientEHRFragmentViewModel_Factory_Factory implements Factory<PatientEHRFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public PatientEHRFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public PatientEHRFragmentViewModel.Factory get() {
    // The provider is resolved per call, so each get() yields a distinct Factory.
    return newInstance(injectablesProvider.get());
  }

  public static PatientEHRFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new PatientEHRFragmentViewModel_Factory_Factory(injectablesProvider);
  }

  public static PatientEHRFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new PatientEHRFragmentViewModel.Factory(injectables);
  }
}
