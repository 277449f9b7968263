/*
 * Sets DatePickerDialogFragment's viewModelFactory from a Provider. injectMembers asks the
 * provider for a value on every call and hands it to the static setter, which other code can also
 * call directly with a ready factory.
 */
package com.valvovex.apps.android.cyrenix.common.dialog;

import com.valvovex.apps.android.cyrenix.common.dialog.viewmodels.DatePickerDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DatePickerDialogFragment_MembersInjector implements MembersInjector<DatePickerDialogFragment> {
  private final Provider<DatePickerDialogViewModel.Factory> viewModelFactoryProvider;

  public DatePickerDialogFragment_MembersInjector(
      Provider<DatePickerDialogViewModel.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DatePickerDialogFragment> create(
      Provider<DatePickerDialogViewModel.Factory> viewModelFactoryProvider) {
    return new DatePickerDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DatePickerDialogFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DatePickerDialogFragment instance,
      DatePickerDialogViewModel.Factory viewModelFactory) {
    // Direct field write, which works only because the field is package-private and this class
    // shares its package.
    instance.viewModelFactory = viewModelFactory;
  }
}
