/*
 * Supplies ScheduleAppointmentActivityViewModel.Factory to the dependency graph. The common
 * injectables are resolved on each get(). The calendar view controller factory is handed over as
 * the Provider itself, not as a resolved instance, so resolving it is left to whoever later calls
 * get() on it.
 */
package com.cyrenix.app.viewmodels.activities.patient;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleAppointmentActivityViewModel_Factory_Factory implements Factory<ScheduleAppointmentActivityViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  /**
   * Kept as a Provider and never resolved in this class.
   */
  private final Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider;

  public ScheduleAppointmentActivityViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.patientAppointmentsCalendarViewControllerFactoryProvider = patientAppointmentsCalendarViewControllerFactoryProvider;
  }

  @Override
  public ScheduleAppointmentActivityViewModel.Factory get() {
    // Passes the Provider object rather than calling get() on it, in contrast to the injectables
    // argument, which is resolved here.
    return newInstance(injectablesProvider.get(), patientAppointmentsCalendarViewControllerFactoryProvider);
  }

  public static ScheduleAppointmentActivityViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider) {
    return new ScheduleAppointmentActivityViewModel_Factory_Factory(injectablesProvider, patientAppointmentsCalendarViewControllerFactoryProvider);
  }

  /**
   * The second parameter is a Provider, so callers must supply one and not a calendar controller
   * factory instance.
   */
  public static ScheduleAppointmentActivityViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables,
      Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider) {
    return new ScheduleAppointmentActivityViewModel.Factory(injectables, patientAppointmentsCalendarViewControllerFactoryProvider);
  }
}
