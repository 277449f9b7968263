/*
 * Dagger factory that builds AddAttachmentDialogViewModel.Factory from a provider of the
 * application. get asks the provider for the application on every call, so each call yields a new
 * Factory. create wraps a provider, and newInstance takes the application directly.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AddAttachmentDialogViewModel_Factory_Factory implements Factory<AddAttachmentDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  public AddAttachmentDialogViewModel_Factory_Factory(Provider<CyreNixApplication> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public AddAttachmentDialogViewModel.Factory get() {
    return newInstance(appProvider.get());
  }

  public static AddAttachmentDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider) {
    return new AddAttachmentDialogViewModel_Factory_Factory(appProvider);
  }

  public static AddAttachmentDialogViewModel.Factory newInstance(CyreNixApplication app) {
    return new AddAttachmentDialogViewModel.Factory(app);
  }
}
