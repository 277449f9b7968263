/*
 * Builds DeclineReferralDialogViewModel.Factory instances for dependency injection, taking the
 * application from the provider given at construction. get() pulls the application from the
 * provider and hands it to newInstance; create and newInstance are the static entry points for
 * wiring code.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeclineReferralDialogViewModel_Factory_Factory implements Factory<DeclineReferralDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  public DeclineReferralDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public DeclineReferralDialogViewModel.Factory get() {
    // Nothing is cached: each get() asks the provider again and returns a new factory.
    return newInstance(appProvider.get());
  }

  public static DeclineReferralDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new DeclineReferralDialogViewModel_Factory_Factory(appProvider);
  }

  public static DeclineReferralDialogViewModel.Factory newInstance(CyreNixApplication app) {
    return new DeclineReferralDialogViewModel.Factory(app);
  }
}
