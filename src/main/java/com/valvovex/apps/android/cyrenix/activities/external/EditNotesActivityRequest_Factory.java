/*
 * Dagger Factory for EditNotesActivityRequest, holding one provider for each of the three
 * constructor arguments: the application, the API client and the database synchronizer. get()
 * resolves them at call time. create builds the factory from providers, and newInstance builds the
 * object directly from values already in hand.
 */
package com.valvovex.apps.android.cyrenix.activities.external;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.services.APIClientService;
import com.cyrenix.app.db.sync.DatabasesSynchronizer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditNotesActivityRequest_Factory implements Factory<EditNotesActivityRequest> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  private final Provider<DatabasesSynchronizer> databasesSynchronizerProvider;

  public EditNotesActivityRequest_Factory(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<DatabasesSynchronizer> databasesSynchronizerProvider) {
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
    this.databasesSynchronizerProvider = databasesSynchronizerProvider;
  }

  /**
   * Each call asks all three providers again and constructs a new EditNotesActivityRequest;
   * nothing is cached in this class.
   */
  @Override
  public EditNotesActivityRequest get() {
    return newInstance(appProvider.get(), clientServiceProvider.get(), databasesSynchronizerProvider.get());
  }

  public static EditNotesActivityRequest_Factory create(Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider,
      Provider<DatabasesSynchronizer> databasesSynchronizerProvider) {
    return new EditNotesActivityRequest_Factory(appProvider, clientServiceProvider, databasesSynchronizerProvider);
  }

  /**
   * Bypasses the providers. The constructor is package-private, so this public static method lets
   * callers in other packages create an instance.
   */
  public static EditNotesActivityRequest newInstance(CyreNixApplication app,
      APIClientService client, DatabasesSynchronizer databasesSynchronizer) {
    return new EditNotesActivityRequest(app, client, databasesSynchronizer);
  }
}
