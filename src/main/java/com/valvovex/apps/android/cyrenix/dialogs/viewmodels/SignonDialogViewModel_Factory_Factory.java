/*
 * Supplies SignonDialogViewModel.Factory instances for dependency injection from providers of the
 * application and the UserService. The static create method wraps the providers without resolving
 * them. The static newInstance method builds a factory from values that are already resolved.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignonDialogViewModel_Factory_Factory implements Factory<SignonDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<UserService> userServiceProvider;

  public SignonDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider,
      Provider<UserService> userServiceProvider) {
    this.appProvider = appProvider;
    this.userServiceProvider = userServiceProvider;
  }

  @Override
  public SignonDialogViewModel.Factory get() {
    // Each call resolves both providers again and returns a new factory, so nothing is cached
    // here.
    return newInstance(appProvider.get(), userServiceProvider.get());
  }

  public static SignonDialogViewModel_Factory_Factory create(Provider<CyreNixApplication> appProvider,
      Provider<UserService> userServiceProvider) {
    return new SignonDialogViewModel_Factory_Factory(appProvider, userServiceProvider);
  }

  public static SignonDialogViewModel.Factory newInstance(CyreNixApplication app,
      UserService userService) {
    return new SignonDialogViewModel.Factory(app, userService);
  }
}
