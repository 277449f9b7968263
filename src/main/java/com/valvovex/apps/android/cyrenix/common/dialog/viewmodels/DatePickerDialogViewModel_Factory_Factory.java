/*
 * Dagger factory for DatePickerDialogViewModel.Factory. create() hands out one shared instance of
 * this factory from a holder class that loads on first use, while get() and newInstance() build a
 * new Factory on each call.
 */
package com.valvovex.apps.android.cyrenix.common.dialog.viewmodels;

import dagger.internal.Factory;

public final class DatePickerDialogViewModel_Factory_Factory implements Factory<DatePickerDialogViewModel.Factory> {
  @Override
  public DatePickerDialogViewModel.Factory get() {
    return newInstance();
  }

  public static DatePickerDialogViewModel_Factory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DatePickerDialogViewModel.Factory newInstance() {
    return new DatePickerDialogViewModel.Factory();
  }

  private static final class InstanceHolder {
    private static final DatePickerDialogViewModel_Factory_Factory INSTANCE = new DatePickerDialogViewModel_Factory_Factory();
  }
}
