/*
 * Dagger factory that yields CaptureSignatureDialogViewModel.Factory instances, resolving the
 * application object from its provider on each get().
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CaptureSignatureDialogViewModel_Factory_Factory implements Factory<CaptureSignatureDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  public CaptureSignatureDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public CaptureSignatureDialogViewModel.Factory get() {
    return newInstance(appProvider.get());
  }

  public static CaptureSignatureDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new CaptureSignatureDialogViewModel_Factory_Factory(appProvider);
  }

  /**
   * Builds the Factory directly from an application object, with no provider involved.
   */
  public static CaptureSignatureDialogViewModel.Factory newInstance(CyreNixApplication app) {
    return new CaptureSignatureDialogViewModel.Factory(app);
  }
}
