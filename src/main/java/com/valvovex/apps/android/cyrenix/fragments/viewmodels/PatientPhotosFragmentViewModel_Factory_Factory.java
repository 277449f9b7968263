/*
 * Dagger factory that supplies PatientPhotosFragmentViewModel.Factory instances. Each get() takes
 * injectables from the provider and builds a new Factory, with no caching. create wraps a
 * provider, and newInstance builds a Factory directly from an injectables object.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientPhotosFragmentViewModel_Factory_Factory implements Factory<PatientPhotosFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public PatientPhotosFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public PatientPhotosFragmentViewModel.Factory get() {
    return newInstance(injectablesProvider.get());
  }

  public static PatientPhotosFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new PatientPhotosFragmentViewModel_Factory_Factory(injectablesProvider);
  }

  public static PatientPhotosFragmentViewModel.Factory newInstance(ViewModelCommonInjectables injectables) {
    return new PatientPhotosFragmentViewModel.Factory(injectables);
  }
}
