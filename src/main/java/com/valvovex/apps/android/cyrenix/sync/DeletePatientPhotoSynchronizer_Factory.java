/*
 * Builds DeletePatientPhotoSynchronizer objects for Dagger. The factory keeps three providers from
 * construction. On each get() it pulls one repository, one application and one API client service
 * from them, in that order, and passes them to newInstance, which calls the synchronizer's
 * constructor. The static create method and the public constructor give the same factory.
 */
package com.valvovex.apps.android.cyrenix.sync;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.LocalMedicalBusinessRepository;
import com.valvovex.apps.android.cyrenix.services.APIClientService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeletePatientPhotoSynchronizer_Factory implements Factory<DeletePatientPhotoSynchronizer> {
  /**
   * The three providers are held in the same order as the synchronizer constructor's arguments.
   */
  private final Provider<LocalMedicalBusinessRepository> repositoryProvider;

  private final Provider<CyreNixApplication> appProvider;

  private final Provider<APIClientService> clientServiceProvider;

  public DeletePatientPhotoSynchronizer_Factory(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
    this.clientServiceProvider = clientServiceProvider;
  }

  @Override
  public DeletePatientPhotoSynchronizer get() {
    // Every call asks each provider again. Whether successive synchronizers share dependencies
    // therefore depends on how those providers are scoped, not on this factory.
    return newInstance(repositoryProvider.get(), appProvider.get(), clientServiceProvider.get());
  }

  public static DeletePatientPhotoSynchronizer_Factory create(
      Provider<LocalMedicalBusinessRepository> repositoryProvider,
      Provider<CyreNixApplication> appProvider,
      Provider<APIClientService> clientServiceProvider) {
    return new DeletePatientPhotoSynchronizer_Factory(
        repositoryProvider, appProvider, clientServiceProvider);
  }

  /**
   * Builds a synchronizer directly, without providers, for a caller that already holds all three
   * dependencies.
   */
  public static DeletePatientPhotoSynchronizer newInstance(
      LocalMedicalBusinessRepository repository,
      CyreNixApplication app,
      APIClientService clientService) {
    return new DeletePatientPhotoSynchronizer(repository, app, clientService);
  }
}
