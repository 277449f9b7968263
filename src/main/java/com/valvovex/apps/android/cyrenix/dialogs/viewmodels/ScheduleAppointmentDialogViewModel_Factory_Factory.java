/*
 * Dagger-style provider for ScheduleAppointmentDialogViewModel.Factory, built from six injected
 * providers. get() resolves five of them to instances on each call but passes the calendar view
 * controller factory provider through unresolved, so no calendar controller factory is obtained
 * during get(). create only stores the providers, and newInstance builds a Factory from values the
 * caller already has.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.caches.CachedMedicalBusinessDataContainer;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.views.controllers.PatientAppointmentsCalendarViewController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleAppointmentDialogViewModel_Factory_Factory
    implements Factory<ScheduleAppointmentDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<CachedMedicalBusinessDataContainer>
          cachedMedicalBusinessDataContainerProvider;

  private final Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  /**
   * Kept as a Provider and handed over as is, because newInstance and the Factory constructor take
   * a Provider for this argument.
   */
  private final Provider<PatientAppointmentsCalendarViewController.Factory>
      patientAppointmentsCalendarViewControllerFactoryProvider;

  public ScheduleAppointmentDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider,
      Provider<PatientAppointmentsCalendarViewController.Factory>
          patientAppointmentsCalendarViewControllerFactoryProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.cachedMedicalBusinessDataContainerProvider =
        cachedMedicalBusinessDataContainerProvider;
    this.serviceModelWrapperFactoryProvider = serviceModelWrapperFactoryProvider;
    this.patientAppointmentsCalendarViewControllerFactoryProvider =
        patientAppointmentsCalendarViewControllerFactoryProvider;
  }

  /**
   * Each call builds a new Factory and calls get() once on each of the first five providers; the
   * sixth is passed as a Provider without calling it.
   */
  @Override
  public ScheduleAppointmentDialogViewModel.Factory get() {
    return newInstance(
        appProvider.get(),
        clientServiceProvider.get(),
        medicalBusinessServiceProvider.get(),
        cachedMedicalBusinessDataContainerProvider.get(),
        serviceModelWrapperFactoryProvider.get(),
        patientAppointmentsCalendarViewControllerFactoryProvider);
  }

  /**
   * Static entry point that stores all six providers without calling any of them.
   */
  public static ScheduleAppointmentDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<CachedMedicalBusinessDataContainer> cachedMedicalBusinessDataContainerProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider,
      Provider<PatientAppointmentsCalendarViewController.Factory>
          patientAppointmentsCalendarViewControllerFactoryProvider) {
    return new ScheduleAppointmentDialogViewModel_Factory_Factory(
        appProvider,
        clientServiceProvider,
        medicalBusinessServiceProvider,
        cachedMedicalBusinessDataContainerProvider,
        serviceModelWrapperFactoryProvider,
        patientAppointmentsCalendarViewControllerFactoryProvider);
  }

  /**
   * Takes five ready instances plus the calendar controller factory Provider, in the same order as
   * the Factory constructor.
   */
  public static ScheduleAppointmentDialogViewModel.Factory newInstance(
      CyreNixApplication app,
      APIClientService clientService,
      MedicalBusinessService medicalBusinessService,
      CachedMedicalBusinessDataContainer cachedMedicalBusinessDataContainer,
      ServiceModelWrapperFactory serviceModelWrapperFactory,
      Provider<PatientAppointmentsCalendarViewController.Factory>
          patientAppointmentsCalendarViewControllerFactory) {
    return new ScheduleAppointmentDialogViewModel.Factory(
        app,
        clientService,
        medicalBusinessService,
        cachedMedicalBusinessDataContainer,
        serviceModelWrapperFactory,
        patientAppointmentsCalendarViewControllerFactory);
  }
}
