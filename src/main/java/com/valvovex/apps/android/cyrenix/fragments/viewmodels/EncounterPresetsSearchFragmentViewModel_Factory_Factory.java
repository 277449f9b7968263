/*
 * Dagger factory that builds EncounterPresetsSearchFragmentViewModel.Factory from a provider of
 * the shared view-model injectables. create() only stores the provider; each get() resolves it and
 * returns a new Factory through newInstance, which callers can also use directly when they already
 * hold the injectables.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EncounterPresetsSearchFragmentViewModel_Factory_Factory implements Factory<EncounterPresetsSearchFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public EncounterPresetsSearchFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public EncounterPresetsSearchFragmentViewModel.Factory get() {
    // The provider is resolved on each call, so every Factory receives whatever instance the
    // provider returns at that moment.
    return newInstance(injectablesProvider.get());
  }

  public static EncounterPresetsSearchFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new EncounterPresetsSearchFragmentViewModel_Factory_Factory(injectablesProvider);
  }

  public static EncounterPresetsSearchFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new EncounterPresetsSearchFragmentViewModel.Factory(injectables);
  }
}
