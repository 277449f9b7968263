/*
 * Dagger factory for MainActivityViewModel.Factory. It keeps a ViewModelCommonInjectables
 * provider, and each get() resolves it and hands the value to newInstance(), which calls the
 * Factory's injected constructor.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivityViewModel_Factory_Factory implements Factory<MainActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public MainActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  // Builds a fresh Factory per call; the provider's result is not cached here.
  @Override
  public MainActivityViewModel.Factory get() {
    return newInstance(injectablesProvider.get());
  }

  // Only wraps the provider; nothing is resolved until get() runs.
  public static MainActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new MainActivityViewModel_Factory_Factory(injectablesProvider);
  }

  public static MainActivityViewModel.Factory newInstance(ViewModelCommonInjectables injectables) {
    return new MainActivityViewModel.Factory(injectables);
  }
}
