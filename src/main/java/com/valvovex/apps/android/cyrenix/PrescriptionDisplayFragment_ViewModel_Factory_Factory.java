/*
 * Supplies PrescriptionDisplayFragment.ViewModel.Factory objects: get() pulls
 * ViewModelCommonInjectables from its provider and builds a new Factory, while newInstance lets
 * callers pass the injectables directly.
 */
package com.valvovex.apps.android.cyrenix;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrescriptionDisplayFragment_ViewModel_Factory_Factory implements Factory<PrescriptionDisplayFragment.ViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public PrescriptionDisplayFragment_ViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public PrescriptionDisplayFragment.ViewModel.Factory get() {
    // No caching: every get() yields a fresh Factory and queries the injectables provider again.
    return newInstance(injectablesProvider.get());
  }

  public static PrescriptionDisplayFragment_ViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new PrescriptionDisplayFragment_ViewModel_Factory_Factory(injectablesProvider);
  }

  public static PrescriptionDisplayFragment.ViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new PrescriptionDisplayFragment.ViewModel.Factory(injectables);
  }
}
