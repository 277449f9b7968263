/*
 * Dagger Factory that builds EditInvoiceActivityRequest from a provider for the application and
 * one for the API client.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditInvoiceActivityRequest_Factory implements Factory<EditInvoiceActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public EditInvoiceActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  /**
   * Asks both providers again on each call and constructs a new instance; nothing is cached in
   * this class.
   */
  @Override
  public EditInvoiceActivityRequest get() {
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static EditInvoiceActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    return new EditInvoiceActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  /**
   * Skips the providers when the caller already holds both dependencies. The constructor is
   * package-private, so this public method lets callers in other packages create an instance.
   */
  public static EditInvoiceActivityRequest newInstance(CyreNixApplication app,
      APIClientService client) {
    return new EditInvoiceActivityRequest(app, client);
  }
}
