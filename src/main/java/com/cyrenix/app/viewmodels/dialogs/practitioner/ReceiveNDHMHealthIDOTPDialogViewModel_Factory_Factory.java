/*
 * Produces ReceiveNDHMHealthIDOTPDialogViewModel.Factory objects with the application as their
 * single dependency. Each get() asks the application provider for its value and passes it to
 * newInstance, which builds a fresh Factory.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiveNDHMHealthIDOTPDialogViewModel_Factory_Factory implements Factory<ReceiveNDHMHealthIDOTPDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  public ReceiveNDHMHealthIDOTPDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ReceiveNDHMHealthIDOTPDialogViewModel.Factory get() {
    return newInstance(appProvider.get());
  }

  public static ReceiveNDHMHealthIDOTPDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new ReceiveNDHMHealthIDOTPDialogViewModel_Factory_Factory(appProvider);
  }

  public static ReceiveNDHMHealthIDOTPDialogViewModel.Factory newInstance(CyreNixApplication app) {
    // There is no null check or caching here, so every call returns a new Factory around whatever
    // application object was passed.
    return new ReceiveNDHMHealthIDOTPDialogViewModel.Factory(app);
  }
}
