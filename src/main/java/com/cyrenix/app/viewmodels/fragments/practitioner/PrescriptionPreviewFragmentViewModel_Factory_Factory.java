/*
 * Supplies PrescriptionPreviewFragmentViewModel.Factory objects. Its only dependency is the common
 * view model injectables, resolved from a provider on each get() call.
 */
package com.cyrenix.app.viewmodels.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrescriptionPreviewFragmentViewModel_Factory_Factory implements Factory<PrescriptionPreviewFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public PrescriptionPreviewFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  /**
   * Resolves the single provider anew and builds a new Factory on every call.
   */
  @Override
  public PrescriptionPreviewFragmentViewModel.Factory get() {
    return newInstance(injectablesProvider.get());
  }

  public static PrescriptionPreviewFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new PrescriptionPreviewFragmentViewModel_Factory_Factory(injectablesProvider);
  }

  /**
   * Lets callers that hold the injectables directly build the Factory without a provider.
   */
  public static PrescriptionPreviewFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new PrescriptionPreviewFragmentViewModel.Factory(injectables);
  }
}
