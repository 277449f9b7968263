/*
 * Dagger factory that makes PatientPhotoHistoryActivityViewModel.Factory instances. get resolves
 * the injectables provider each time it is called and passes the value to newInstance, which
 * builds the Factory directly; the static create wraps a provider.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientPhotoHistoryActivityViewModel_Factory_Factory implements Factory<PatientPhotoHistoryActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public PatientPhotoHistoryActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public PatientPhotoHistoryActivityViewModel.Factory get() {
    // Each call resolves the provider again and builds a new Factory.
    return newInstance(injectablesProvider.get());
  }

  public static PatientPhotoHistoryActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new PatientPhotoHistoryActivityViewModel_Factory_Factory(injectablesProvider);
  }

  public static PatientPhotoHistoryActivityViewModel.Factory newInstance(ViewModelCommonInjectables injectables) {
    return new PatientPhotoHistoryActivityViewModel.Factory(injectables);
  }
}
