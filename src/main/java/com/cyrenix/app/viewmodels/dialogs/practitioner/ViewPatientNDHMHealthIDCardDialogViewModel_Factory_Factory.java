/*
 * Produces ViewPatientNDHMHealthIDCardDialogViewModel.Factory objects that depend only on the
 * application. get() reads the application provider and passes the value to newInstance, which
 * constructs a new Factory each time.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewPatientNDHMHealthIDCardDialogViewModel_Factory_Factory implements Factory<ViewPatientNDHMHealthIDCardDialogViewModel.Factory> {
  /**
   * The field holds a provider rather than the application itself, so the application is requested
   * on each get() call, not when this factory is created.
   */
  private final Provider<CyreNixApplication> appProvider;

  public ViewPatientNDHMHealthIDCardDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ViewPatientNDHMHealthIDCardDialogViewModel.Factory get() {
    return newInstance(appProvider.get());
  }

  public static ViewPatientNDHMHealthIDCardDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new ViewPatientNDHMHealthIDCardDialogViewModel_Factory_Factory(appProvider);
  }

  public static ViewPatientNDHMHealthIDCardDialogViewModel.Factory newInstance(
      CyreNixApplication app) {
    return new ViewPatientNDHMHealthIDCardDialogViewModel.Factory(app);
  }
}
