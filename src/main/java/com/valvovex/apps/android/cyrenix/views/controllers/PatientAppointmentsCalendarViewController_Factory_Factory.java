/*
 * Supplies PatientAppointmentsCalendarViewController.Factory objects to a Dagger graph. The three
 * providers are stored by the constructor and only read in get(). Each get() asks them for an
 * application, a medical business service and a patient service and passes these to newInstance,
 * so every call builds a new Factory from whatever the providers return at that moment.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientAppointmentsCalendarViewController_Factory_Factory
    implements Factory<PatientAppointmentsCalendarViewController.Factory>
{
  private final Provider<CyreNixApplication> appProvider;
  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;
  private final Provider<PatientService> patientServiceProvider;

  public PatientAppointmentsCalendarViewController_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider) {
    this.appProvider = appProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
  }

  @Override
  public PatientAppointmentsCalendarViewController.Factory get() {
    return newInstance(
        appProvider.get(), medicalBusinessServiceProvider.get(), patientServiceProvider.get());
  }

  /**
   * Wraps the providers without resolving them; nothing is fetched until get() runs.
   */
  public static PatientAppointmentsCalendarViewController_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider) {
    return new PatientAppointmentsCalendarViewController_Factory_Factory(
        appProvider, medicalBusinessServiceProvider, patientServiceProvider);
  }

  /**
   * Builds a Factory directly from ready objects, skipping the providers; get() uses this same
   * path.
   */
  public static PatientAppointmentsCalendarViewController.Factory newInstance(
      CyreNixApplication app,
      MedicalBusinessService medicalBusinessService,
      PatientService patientService) {
    return new PatientAppointmentsCalendarViewController.Factory(
        app, medicalBusinessService, patientService);
  }
}
