/*
 * Dagger factory that builds an EncounterPresetEditFragmentViewModel.Factory. Both get() and
 * newInstance construct a new Factory on each call from the provider's ViewModelCommonInjectables.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EncounterPresetEditFragmentViewModel_Factory_Factory implements Factory<EncounterPresetEditFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public EncounterPresetEditFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public EncounterPresetEditFragmentViewModel.Factory get() {
    // Calls the provider each time, so every returned Factory holds whatever injectables that
    // provider yields at that moment; nothing is cached here.
    return newInstance(injectablesProvider.get());
  }

  public static EncounterPresetEditFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new EncounterPresetEditFragmentViewModel_Factory_Factory(injectablesProvider);
  }

  public static EncounterPresetEditFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new EncounterPresetEditFragmentViewModel.Factory(injectables);
  }
}
