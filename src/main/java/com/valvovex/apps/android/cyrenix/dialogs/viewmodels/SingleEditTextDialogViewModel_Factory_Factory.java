/*
 * Supplies SingleEditTextDialogViewModel.Factory instances for dependency injection from a
 * provider of the application. The static create method wraps that provider without resolving it,
 * and newInstance builds a factory from an application that is already resolved.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleEditTextDialogViewModel_Factory_Factory implements Factory<SingleEditTextDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  public SingleEditTextDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public SingleEditTextDialogViewModel.Factory get() {
    // Builds a new factory on each call, looking up the application again each time.
    return newInstance(appProvider.get());
  }

  public static SingleEditTextDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new SingleEditTextDialogViewModel_Factory_Factory(appProvider);
  }

  public static SingleEditTextDialogViewModel.Factory newInstance(CyreNixApplication app) {
    return new SingleEditTextDialogViewModel.Factory(app);
  }
}
