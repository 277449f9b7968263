/*
 * Dagger factory for InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory. Its only
 * dependency is the CyreNixApplication, taken from appProvider when get() runs and passed on
 * through newInstance().
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InvoiceActivityViewModel_OverridePriceDialogViewModel_Factory_Factory implements Factory<InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  public InvoiceActivityViewModel_OverridePriceDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  // Returns a new Factory per call, built around the provider's current result.
  @Override
  public InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory get() {
    return newInstance(appProvider.get());
  }

  public static InvoiceActivityViewModel_OverridePriceDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new InvoiceActivityViewModel_OverridePriceDialogViewModel_Factory_Factory(appProvider);
  }

  // Used by get(), and usable directly when the application object is already at hand.
  public static InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory newInstance(
      CyreNixApplication app) {
    return new InvoiceActivityViewModel.OverridePriceDialogViewModel.Factory(app);
  }
}
