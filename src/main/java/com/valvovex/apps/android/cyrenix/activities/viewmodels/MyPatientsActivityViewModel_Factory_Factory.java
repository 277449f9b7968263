/*
 * Dagger factory that makes MyPatientsActivityViewModel.Factory instances. create wraps a provider
 * of the common injectables, and get resolves that provider and passes the value to newInstance,
 * which can also be called directly with a value that has already been resolved.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyPatientsActivityViewModel_Factory_Factory implements Factory<MyPatientsActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public MyPatientsActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  @Override
  public MyPatientsActivityViewModel.Factory get() {
    // Each get asks the provider again and returns a new Factory.
    return newInstance(injectablesProvider.get());
  }

  public static MyPatientsActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new MyPatientsActivityViewModel_Factory_Factory(injectablesProvider);
  }

  public static MyPatientsActivityViewModel.Factory newInstance(ViewModelCommonInjectables injectables) {
    return new MyPatientsActivityViewModel.Factory(injectables);
  }
}
