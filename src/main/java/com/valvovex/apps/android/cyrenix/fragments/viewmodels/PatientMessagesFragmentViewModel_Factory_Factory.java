/*
 * Supplies PatientMessagesFragmentViewModel.Factory objects to a Dagger object graph from a single
 * ViewModelCommonInjectables provider. Each get() call reads that provider once and passes the
 * value to newInstance, which constructs the Factory.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientMessagesFragmentViewModel_Factory_Factory implements Factory<PatientMessagesFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public PatientMessagesFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public PatientMessagesFragmentViewModel.Factory get() {
    // Each call reads the provider again and returns a distinct Factory. Whether the injectables
    // inside it are shared depends on that provider's scope.
    return newInstance(injectablesProvider.get());
  }

  public static PatientMessagesFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new PatientMessagesFragmentViewModel_Factory_Factory(injectablesProvider);
  }

  public static PatientMessagesFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new PatientMessagesFragmentViewModel.Factory(injectables);
  }
}
