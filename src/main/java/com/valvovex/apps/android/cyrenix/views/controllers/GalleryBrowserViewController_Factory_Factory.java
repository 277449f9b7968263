/*
 * Lets Dagger produce GalleryBrowserViewController.Factory objects by holding one Provider for
 * each of that factory's five constructor dependencies. get resolves the providers on every call
 * and hands the values, in constructor order, to newInstance; create is the static wrapper that
 * builds this provider-holding factory.
 */
package com.valvovex.apps.android.cyrenix.views.controllers;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.valvovex.apps.android.cyrenix.services.MedicalBusinessService;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GalleryBrowserViewController_Factory_Factory implements Factory<GalleryBrowserViewController.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<MedicalBusinessService> medicalBusinessServiceProvider;

  private final Provider<PatientService> patientServiceProvider;

  private final Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  /**
   * Stores the providers without resolving them; resolution is deferred to get.
   */
  public GalleryBrowserViewController_Factory_Factory(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.medicalBusinessServiceProvider = medicalBusinessServiceProvider;
    this.patientServiceProvider = patientServiceProvider;
    this.serviceModelWrapperFactoryProvider = serviceModelWrapperFactoryProvider;
  }

  @Override
  public GalleryBrowserViewController.Factory get() {
    // Every call resolves all five providers and builds a new Factory, so any sharing comes only
    // from how each provider is scoped.
    return newInstance(
        appProvider.get(),
        clientServiceProvider.get(),
        medicalBusinessServiceProvider.get(),
        patientServiceProvider.get(),
        serviceModelWrapperFactoryProvider.get());
  }

  /**
   * Static wrapper whose parameter order matches the constructor's.
   */
  public static GalleryBrowserViewController_Factory_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider,
      Provider<MedicalBusinessService> medicalBusinessServiceProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    return new GalleryBrowserViewController_Factory_Factory(appProvider, clientServiceProvider, medicalBusinessServiceProvider, patientServiceProvider, serviceModelWrapperFactoryProvider);
  }

  public static GalleryBrowserViewController.Factory newInstance(CyreNixApplication app,
      APIClientService clientService, MedicalBusinessService medicalBusinessService,
      PatientService patientService, ServiceModelWrapperFactory serviceModelWrapperFactory) {
    // Builds the Factory directly from already resolved values, passing them in the same order the
    // parameters list them.
    return new GalleryBrowserViewController.Factory(app, clientService, medicalBusinessService, patientService, serviceModelWrapperFactory);
  }
}
