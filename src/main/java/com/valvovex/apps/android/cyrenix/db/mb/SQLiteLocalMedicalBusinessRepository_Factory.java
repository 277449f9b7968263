/*
 * Builds SQLiteLocalMedicalBusinessRepository objects for dependency injection by pulling the
 * application, database, scheduler and outbound synchronizer registry from four providers. get()
 * asks each provider at call time and passes the values to newInstance, which calls the repository
 * constructor.
 */
package com.valvovex.apps.android.cyrenix.db.mb;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.sync.OutboundSynchronizerRegistry;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SQLiteLocalMedicalBusinessRepository_Factory implements Factory<SQLiteLocalMedicalBusinessRepository> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<MedicalBusinessDB> dbProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<OutboundSynchronizerRegistry> outboundSynchronizerRegistryProvider;

  public SQLiteLocalMedicalBusinessRepository_Factory(Provider<CyreNixApplication> appProvider,
      Provider<MedicalBusinessDB> dbProvider, Provider<Scheduler> schedulerProvider,
      Provider<OutboundSynchronizerRegistry> outboundSynchronizerRegistryProvider) {
    this.appProvider = appProvider;
    this.dbProvider = dbProvider;
    this.schedulerProvider = schedulerProvider;
    this.outboundSynchronizerRegistryProvider = outboundSynchronizerRegistryProvider;
  }

  @Override
  public SQLiteLocalMedicalBusinessRepository get() {
    // Each get() call resolves all four providers again and constructs a new repository, so
    // whether one repository is shared depends on how the caller scopes the providers and this
    // factory.
    return newInstance(appProvider.get(), dbProvider.get(), schedulerProvider.get(), outboundSynchronizerRegistryProvider.get());
  }

  public static SQLiteLocalMedicalBusinessRepository_Factory create(
      Provider<CyreNixApplication> appProvider, Provider<MedicalBusinessDB> dbProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<OutboundSynchronizerRegistry> outboundSynchronizerRegistryProvider) {
    return new SQLiteLocalMedicalBusinessRepository_Factory(appProvider, dbProvider, schedulerProvider, outboundSynchronizerRegistryProvider);
  }

  /**
   * The argument order must match the repository constructor: app, db, scheduler, then
   * outboundSynchronizerRegistry.
   */
  public static SQLiteLocalMedicalBusinessRepository newInstance(CyreNixApplication app,
      MedicalBusinessDB db, Scheduler scheduler,
      OutboundSynchronizerRegistry outboundSynchronizerRegistry) {
    return new SQLiteLocalMedicalBusinessRepository(app, db, scheduler, outboundSynchronizerRegistry);
  }
}
