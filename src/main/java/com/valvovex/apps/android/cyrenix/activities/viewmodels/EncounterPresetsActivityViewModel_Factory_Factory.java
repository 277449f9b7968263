/*
 * Dagger factory for EncounterPresetsActivityViewModel.Factory. get() resolves the
 * ViewModelCommonInjectables provider and passes the value to newInstance(), which calls the
 * Factory's injected constructor; create() only wraps the provider.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EncounterPresetsActivityViewModel_Factory_Factory implements Factory<EncounterPresetsActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public EncounterPresetsActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  // Resolves the provider on every call, so each call returns a separate Factory.
  @Override
  public EncounterPresetsActivityViewModel.Factory get() {
    return newInstance(injectablesProvider.get());
  }

  public static EncounterPresetsActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new EncounterPresetsActivityViewModel_Factory_Factory(injectablesProvider);
  }

  // Builds the Factory directly from a value that is already resolved.
  public static EncounterPresetsActivityViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new EncounterPresetsActivityViewModel.Factory(injectables);
  }
}
