/*
 * Dagger factory that builds PatientAppointmentsFragmentViewModel.Factory from three providers:
 * the shared view-model injectables, an AppointmentsHelper factory and a calendar view controller
 * factory. create() only stores them. Each get() resolves the first two and returns a new Factory
 * through newInstance, while the third is handed over still wrapped in its Provider, as the
 * Factory constructor requires.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PatientAppointmentsFragmentViewModel_Factory_Factory implements Factory<PatientAppointmentsFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<AppointmentsHelper.Factory> appointmentsHelperFactoryProvider;

  // Kept as a Provider all the way into the target Factory, unlike the other two dependencies, so
  // resolving it is left to that Factory.
  private final Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider;

  public PatientAppointmentsFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<AppointmentsHelper.Factory> appointmentsHelperFactoryProvider,
      Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.appointmentsHelperFactoryProvider = appointmentsHelperFactoryProvider;
    this.patientAppointmentsCalendarViewControllerFactoryProvider = patientAppointmentsCalendarViewControllerFactoryProvider;
  }

  @Override
  public PatientAppointmentsFragmentViewModel.Factory get() {
    // Repeated get() calls resolve the first two providers again and yield distinct Factory
    // instances.
    return newInstance(injectablesProvider.get(), appointmentsHelperFactoryProvider.get(), patientAppointmentsCalendarViewControllerFactoryProvider);
  }

  public static PatientAppointmentsFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<AppointmentsHelper.Factory> appointmentsHelperFactoryProvider,
      Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider) {
    return new PatientAppointmentsFragmentViewModel_Factory_Factory(injectablesProvider, appointmentsHelperFactoryProvider, patientAppointmentsCalendarViewControllerFactoryProvider);
  }

  // Direct construction path: the first two arguments are plain instances, but the third must
  // still be a Provider.
  public static PatientAppointmentsFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables,
      AppointmentsHelper.Factory appointmentsHelperFactory,
      Provider<PatientAppointmentsCalendarViewController.Factory> patientAppointmentsCalendarViewControllerFactoryProvider) {
    return new PatientAppointmentsFragmentViewModel.Factory(injectables, appointmentsHelperFactory, patientAppointmentsCalendarViewControllerFactoryProvider);
  }
}
