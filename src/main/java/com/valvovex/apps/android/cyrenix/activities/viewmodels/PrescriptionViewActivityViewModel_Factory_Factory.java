/*
 * Provider that builds PrescriptionViewActivityViewModel.Factory instances; get takes a
 * ViewModelCommonInjectables from the wrapped provider and passes it to newInstance, while create
 * only wraps a provider without calling it.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrescriptionViewActivityViewModel_Factory_Factory implements Factory<PrescriptionViewActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public PrescriptionViewActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public PrescriptionViewActivityViewModel.Factory get() {
    // Each call asks the provider again and builds a new Factory; nothing is cached.
    return newInstance(injectablesProvider.get());
  }

  public static PrescriptionViewActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new PrescriptionViewActivityViewModel_Factory_Factory(injectablesProvider);
  }

  public static PrescriptionViewActivityViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new PrescriptionViewActivityViewModel.Factory(injectables);
  }
}
