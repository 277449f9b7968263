/*
 * Dagger factory for TimePickerDialogViewModel.Factory. create() returns one shared instance of
 * this factory from a holder class that loads on first use, while get() and newInstance() build a
 * new Factory on each call.
 */
package com.valvovex.apps.android.cyrenix.common.dialog.viewmodels;

import dagger.internal.Factory;

public final class TimePickerDialogViewModel_Factory_Factory implements Factory<TimePickerDialogViewModel.Factory> {
  @Override
  public TimePickerDialogViewModel.Factory get() {
    return newInstance();
  }

  public static TimePickerDialogViewModel_Factory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimePickerDialogViewModel.Factory newInstance() {
    return new TimePickerDialogViewModel.Factory();
  }

  private static final class InstanceHolder {
    private static final TimePickerDialogViewModel_Factory_Factory INSTANCE = new TimePickerDialogViewModel_Factory_Factory();
  }
}
