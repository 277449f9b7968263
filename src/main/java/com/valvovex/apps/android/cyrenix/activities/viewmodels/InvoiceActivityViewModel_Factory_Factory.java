/*
 * Dagger factory for InvoiceActivityViewModel.Factory that turns a ViewModelCommonInjectables
 * provider into Factory instances: get() resolves it and delegates to newInstance().
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InvoiceActivityViewModel_Factory_Factory implements Factory<InvoiceActivityViewModel.Factory> {
  // Not resolved until get() runs, so constructing this class does not resolve the injectables.
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  public InvoiceActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    this.injectablesProvider = injectablesProvider;
  }

  // Each call produces a new Factory; nothing is cached.
  @Override
  public InvoiceActivityViewModel.Factory get() {
    return newInstance(injectablesProvider.get());
  }

  public static InvoiceActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider) {
    return new InvoiceActivityViewModel_Factory_Factory(injectablesProvider);
  }

  public static InvoiceActivityViewModel.Factory newInstance(ViewModelCommonInjectables injectables) {
    return new InvoiceActivityViewModel.Factory(injectables);
  }
}
