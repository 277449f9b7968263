/*
 * Supplies PatientProfileFragmentViewModel.Factory objects to Dagger. The two held providers are
 * asked for a ViewModelCommonInjectables and an NDHMHelper on each get() call, and both values go
 * straight into newInstance.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.helpers.NDHMHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientProfileFragmentViewModel_Factory_Factory implements Factory<PatientProfileFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<NDHMHelper> ndhmHelperProvider;

  public PatientProfileFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<NDHMHelper> ndhmHelperProvider) {
    this.injectablesProvider = injectablesProvider;
    this.ndhmHelperProvider = ndhmHelperProvider;
  }

  @Override
  public PatientProfileFragmentViewModel.Factory get() {
    // Both providers are queried on every call, so whether the new Factory shares its dependencies
    // with other objects depends only on how those providers are scoped.
    return newInstance(injectablesProvider.get(), ndhmHelperProvider.get());
  }

  public static PatientProfileFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<NDHMHelper> ndhmHelperProvider) {
    return new PatientProfileFragmentViewModel_Factory_Factory(injectablesProvider, ndhmHelperProvider);
  }

  /**
   * Being static, newInstance can build the Factory from dependencies that are already resolved,
   * without going through any provider.
   */
  public static PatientProfileFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables, NDHMHelper ndhmHelper) {
    return new PatientProfileFragmentViewModel.Factory(injectables, ndhmHelper);
  }
}
