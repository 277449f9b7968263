/*
 * Supplies FilePickerActivityRequest instances to Dagger through its Factory interface. The
 * instance keeps providers for the application and the API client service. get asks each provider
 * for its current value and passes both to newInstance, which calls the package-private
 * constructor.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FilePickerActivityRequest_Factory implements Factory<FilePickerActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public FilePickerActivityRequest_Factory(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public FilePickerActivityRequest get() {
    // Each call builds a new object; nothing is cached in this class.
    return newInstance(appProvider.get(), clientServiceProvider.get());
  }

  public static FilePickerActivityRequest_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<APIClientService> clientServiceProvider) {
    // Static entry point with the same effect as the constructor.
    return new FilePickerActivityRequest_Factory(appProvider, clientServiceProvider);
  }

  public static FilePickerActivityRequest newInstance(
      CyreNixApplication app, APIClientService clientService) {
    // Lets callers in this package build the request directly from ready values without providers.
    return new FilePickerActivityRequest(app, clientService);
  }
}
