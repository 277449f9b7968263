/*
 * Dagger MembersInjector that fills TimePickerDialogFragment's viewModelFactory field.
 * injectMembers calls get() on the provider for each injection and delegates to the static
 * injectViewModelFactory. That method writes the package-private field directly, which only works
 * because this class shares the fragment's package.
 */
package com.valvovex.apps.android.cyrenix.common.dialog;

import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.TimePickerDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimePickerDialogFragment_MembersInjector implements MembersInjector<TimePickerDialogFragment> {
  private final Provider<TimePickerDialogViewModel.Factory> viewModelFactoryProvider;

  public TimePickerDialogFragment_MembersInjector(
      Provider<TimePickerDialogViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TimePickerDialogFragment> create(
      Provider<TimePickerDialogViewModel.Factory> viewModelFactoryProvider) {
    return new TimePickerDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TimePickerDialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so callers holding a factory instance can assign it without constructing an injector or
   * a Provider.
   */
  public static void injectViewModelFactory(TimePickerDialogFragment instance,
      TimePickerDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
