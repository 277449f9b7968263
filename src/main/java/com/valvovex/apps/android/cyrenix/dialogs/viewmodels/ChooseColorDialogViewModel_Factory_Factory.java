/*
 * Supplies ChooseColorDialogViewModel.Factory instances to Dagger, taking the application from a
 * Provider. get() builds a new Factory on each call, while the static create and newInstance build
 * the provider wrapper or a Factory directly.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseColorDialogViewModel_Factory_Factory implements Factory<ChooseColorDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  public ChooseColorDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ChooseColorDialogViewModel.Factory get() {
    // Reads the provider at call time, so each Factory gets whatever instance the provider returns
    // at that moment.
    return newInstance(appProvider.get());
  }

  public static ChooseColorDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new ChooseColorDialogViewModel_Factory_Factory(appProvider);
  }

  public static ChooseColorDialogViewModel.Factory newInstance(CyreNixApplication app) {
    return new ChooseColorDialogViewModel.Factory(app);
  }
}
