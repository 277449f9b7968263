/*
 * Supplies EHREntryFormActivityViewModel.Factory to the dependency graph by resolving the common
 * injectables from a Provider on each get() and passing them to the Factory constructor.
 */
package com.cyrenix.app.viewmodels.activities.practitioner;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EHREntryFormActivityViewModel_Factory_Factory implements Factory<EHREntryFormActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public EHREntryFormActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public EHREntryFormActivityViewModel.Factory get() {
    // Resolves the provider on every call, so sharing across calls depends on the provider's
    // scope.
    return newInstance(injectablesProvider.get());
  }

  public static EHREntryFormActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new EHREntryFormActivityViewModel_Factory_Factory(injectablesProvider);
  }

  /**
   * Builds the Factory directly from an already-resolved injectables instance.
   */
  public static EHREntryFormActivityViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new EHREntryFormActivityViewModel.Factory(injectables);
  }
}
