/*
 * Dagger-style provider that builds ReceiveInvoicePaymentDialogViewModel.Factory from three
 * injected providers.
 */
package com.valvovex.apps.android.cyrenix.dialogs.viewmodels;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.models.wrappers.ServiceModelWrapperFactory;
import com.valvovex.apps.android.cyrenix.services.PatientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiveInvoicePaymentDialogViewModel_Factory_Factory implements Factory<ReceiveInvoicePaymentDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<PatientService> patientServiceProvider;

  private final Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider;

  public ReceiveInvoicePaymentDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    this.appProvider = appProvider;
    this.patientServiceProvider = patientServiceProvider;
    this.serviceModelWrapperFactoryProvider = serviceModelWrapperFactoryProvider;
  }

  /**
   * Each call returns a new Factory and calls get() once on every provider, so whether the same
   * app or services come back depends on those providers.
   */
  @Override
  public ReceiveInvoicePaymentDialogViewModel.Factory get() {
    return newInstance(
        appProvider.get(), patientServiceProvider.get(), serviceModelWrapperFactoryProvider.get());
  }

  /**
   * Static entry point that stores the providers without calling any of them.
   */
  public static ReceiveInvoicePaymentDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<PatientService> patientServiceProvider,
      Provider<ServiceModelWrapperFactory> serviceModelWrapperFactoryProvider) {
    return new ReceiveInvoicePaymentDialogViewModel_Factory_Factory(
        appProvider, patientServiceProvider, serviceModelWrapperFactoryProvider);
  }

  /**
   * Builds a Factory directly from ready instances, skipping the providers.
   */
  public static ReceiveInvoicePaymentDialogViewModel.Factory newInstance(
      CyreNixApplication app,
      PatientService patientService,
      ServiceModelWrapperFactory serviceModelWrapperFactory) {
    return new ReceiveInvoicePaymentDialogViewModel.Factory(
        app, patientService, serviceModelWrapperFactory);
  }
}
