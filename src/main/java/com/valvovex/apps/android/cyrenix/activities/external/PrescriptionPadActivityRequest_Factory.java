/*
 * Dagger factory for PrescriptionPadActivityRequest that adds a DatabasesSynchronizer provider to
 * the application and API client providers. get() reads all three providers and builds a new
 * object through newInstance, which calls the package-private constructor. create() only stores
 * the providers, so nothing is resolved until get() is called.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrescriptionPadActivityRequest_Factory implements Factory<PrescriptionPadActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  /**
   * The third dependency, passed last to match the constructor's parameter order.
   */
  private final Provider<DatabasesSynchronizer> databasesSynchronizerProvider;

  public PrescriptionPadActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<DatabasesSynchronizer> databasesSynchronizerProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.databasesSynchronizerProvider = databasesSynchronizerProvider;
  }

  @Override
  public PrescriptionPadActivityRequest get() {
    // Each call resolves every provider again and returns a new instance. This factory does no
    // caching.
    return newInstance(appProvider.get(), clientServiceProvider.get(), databasesSynchronizerProvider.get());
  }

  public static PrescriptionPadActivityRequest_Factory create(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<DatabasesSynchronizer> databasesSynchronizerProvider) {
    // Wraps the providers without resolving any of them.
    return new PrescriptionPadActivityRequest_Factory(appProvider, clientServiceProvider, databasesSynchronizerProvider);
  }

  public static PrescriptionPadActivityRequest newInstance(CyreNixApplication app,
      APIClientService clientService, DatabasesSynchronizer databasesSynchronizer) {
    return new PrescriptionPadActivityRequest(app, clientService, databasesSynchronizer);
  }
}
