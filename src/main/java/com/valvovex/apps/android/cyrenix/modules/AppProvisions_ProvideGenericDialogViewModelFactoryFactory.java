/*
 * Hands Dagger the GenericDialogViewModel.Factory made by the module; get() forwards to the static
 * helper, which calls the module and throws if it returns null.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppProvisions_ProvideGenericDialogViewModelFactoryFactory implements Factory<GenericDialogViewModel.Factory> {
  private final AppProvisions module;

  public AppProvisions_ProvideGenericDialogViewModelFactoryFactory(AppProvisions module) {
    this.module = module;
  }

  @Override
  public GenericDialogViewModel.Factory get() {
    // Unscoped in the module, so every call yields a new GenericDialogViewModel.Factory.
    return provideGenericDialogViewModelFactory(module);
  }

  public static AppProvisions_ProvideGenericDialogViewModelFactoryFactory create(
      AppProvisions module) {
    return new AppProvisions_ProvideGenericDialogViewModelFactoryFactory(module);
  }

  public static GenericDialogViewModel.Factory provideGenericDialogViewModelFactory(
      AppProvisions instance) {
    // A null module result becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideGenericDialogViewModelFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
