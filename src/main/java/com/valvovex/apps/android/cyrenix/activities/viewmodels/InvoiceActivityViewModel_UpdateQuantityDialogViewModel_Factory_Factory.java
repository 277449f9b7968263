/*
 * Dagger factory for InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Factory, which takes
 * no dependencies. This class therefore holds no state, and create() hands out one shared
 * instance.
 */
package com.valvovex.apps.android.cyrenix.activities.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InvoiceActivityViewModel_UpdateQuantityDialogViewModel_Factory_Factory implements Factory<InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Factory> {
  // Even through the shared instance, each call builds a new Factory.
  @Override
  public InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Factory get() {
    return newInstance();
  }

  // Returns the holder's single instance, which the JVM creates when InstanceHolder is first
  // initialized, on the first call.
  public static InvoiceActivityViewModel_UpdateQuantityDialogViewModel_Factory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Factory newInstance() {
    return new InvoiceActivityViewModel.UpdateQuantityDialogViewModel.Factory();
  }

  private static final class InstanceHolder {
    private static final InvoiceActivityViewModel_UpdateQuantityDialogViewModel_Factory_Factory INSTANCE = new InvoiceActivityViewModel_UpdateQuantityDialogViewModel_Factory_Factory();
  }
}
