/*
 * Supplies PatientPhotoViewController.Factory objects to a Dagger graph. The constructor stores
 * providers for the application, the API client service and the patient service. Each get()
 * resolves all three and passes them to newInstance, so every call returns a new Factory built
 * from the providers' current results.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientPhotoViewController_Factory_Factory
    implements Factory<PatientPhotoViewController.Factory>
{
  private final Provider<CyreNixApplication> appProvider;
  private final Provider<APIClientService> clientServiceProvider;
  private final Provider<PatientService> patientServiceProvider;

  public PatientPhotoViewController_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<PatientService> patientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
  }

  @Override
  public PatientPhotoViewController.Factory get() {
    return newInstance(
        appProvider.get(), clientServiceProvider.get(), patientServiceProvider.get());
  }

  /**
   * Only wraps the providers; they are not resolved until get() runs.
   */
  public static PatientPhotoViewController_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<PatientService> patientServiceProvider) {
    return new PatientPhotoViewController_Factory_Factory(
        appProvider, clientServiceProvider, patientServiceProvider);
  }

  /**
   * Builds a Factory from ready objects without going through the providers.
   */
  public static PatientPhotoViewController.Factory newInstance(
      CyreNixApplication app,
      APIClientService clientService,
      PatientService patientService) {
    return new PatientPhotoViewController.Factory(app, clientService, patientService);
  }
}
