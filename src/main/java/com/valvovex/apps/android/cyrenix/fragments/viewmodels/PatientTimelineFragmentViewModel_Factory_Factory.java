/*
 * Builds PatientTimelineFragmentViewModel.Factory for Dagger: on every get() it draws a
 * ViewModelCommonInjectables from the held provider and hands it to the static newInstance.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientTimelineFragmentViewModel_Factory_Factory implements Factory<PatientTimelineFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public PatientTimelineFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public PatientTimelineFragmentViewModel.Factory get() {
    // A new Factory object is built on every call, and nothing here caches it.
    return newInstance(injectablesProvider.get());
  }

  /**
   * create only wraps the provider, so no dependency is resolved until get() runs.
   */
  public static PatientTimelineFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new PatientTimelineFragmentViewModel_Factory_Factory(injectablesProvider);
  }

  public static PatientTimelineFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables) {
    return new PatientTimelineFragmentViewModel.Factory(injectables);
  }
}
