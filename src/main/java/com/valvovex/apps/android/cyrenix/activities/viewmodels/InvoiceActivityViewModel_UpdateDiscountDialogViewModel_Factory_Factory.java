/*
 * Dagger factory for InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Factory. create()
 * stores a CyreNixApplication provider, and get() resolves it and builds the Factory via
 * newInstance().
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InvoiceActivityViewModel_UpdateDiscountDialogViewModel_Factory_Factory implements Factory<InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Factory> {
  // Queried once per get(), never during construction.
  private final Provider<CyreNixApplication> appProvider;

  public InvoiceActivityViewModel_UpdateDiscountDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  // No result is cached, so repeated calls return distinct Factory objects.
  @Override
  public InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Factory get() {
    return newInstance(appProvider.get());
  }

  public static InvoiceActivityViewModel_UpdateDiscountDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new InvoiceActivityViewModel_UpdateDiscountDialogViewModel_Factory_Factory(appProvider);
  }

  // Static path that skips the provider when the application is already resolved.
  public static InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Factory newInstance(
      CyreNixApplication app) {
    return new InvoiceActivityViewModel.UpdateDiscountDialogViewModel.Factory(app);
  }
}
