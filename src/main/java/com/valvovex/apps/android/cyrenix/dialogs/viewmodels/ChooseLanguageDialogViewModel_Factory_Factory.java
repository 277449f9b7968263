/*
 * Supplies ChooseLanguageDialogViewModel.Factory through Dagger's Factory interface. Each get call
 * resolves the application and environments providers and passes them to the factory constructor,
 * so every call returns a new factory instance.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.Environments;
import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChooseLanguageDialogViewModel_Factory_Factory
    implements Factory<ChooseLanguageDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<Environments> environmentsProvider;

  public ChooseLanguageDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider,
      Provider<Environments> environmentsProvider) {
    this.appProvider = appProvider;
    this.environmentsProvider = environmentsProvider;
  }

  @Override
  public ChooseLanguageDialogViewModel.Factory get() {
    // Both providers are asked on every call. Nothing is cached here.
    return newInstance(appProvider.get(), environmentsProvider.get());
  }

  public static ChooseLanguageDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<Environments> environmentsProvider) {
    return new ChooseLanguageDialogViewModel_Factory_Factory(appProvider, environmentsProvider);
  }

  /**
   * Static path for callers that already hold both dependencies.
   */
  public static ChooseLanguageDialogViewModel.Factory newInstance(CyreNixApplication app,
      Environments environments) {
    return new ChooseLanguageDialogViewModel.Factory(app, environments);
  }
}
