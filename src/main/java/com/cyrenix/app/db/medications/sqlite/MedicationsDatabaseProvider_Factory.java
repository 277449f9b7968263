/*
 * Dagger factory for MedicationsDatabaseProvider. get() resolves the application and the module
 * installer from their providers on each call and passes both to newInstance, which builds a new
 * provider object. create() only stores the two providers. newInstance can also be called directly
 * when both dependencies are already at hand.
 */
package com.cyrenix.app.db.medications.sqlite;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.common.installable.ModuleInstaller;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MedicationsDatabaseProvider_Factory implements Factory<MedicationsDatabaseProvider> {
  private final Provider<CyreNixApplication> appProvider;

  private final Provider<ModuleInstaller> installerProvider;

  public MedicationsDatabaseProvider_Factory(
      Provider<CyreNixApplication> appProvider, Provider<ModuleInstaller> installerProvider) {
    this.appProvider = appProvider;
    this.installerProvider = installerProvider;
  }

  @Override
  public MedicationsDatabaseProvider get() {
    return newInstance(appProvider.get(), installerProvider.get());
  }

  public static MedicationsDatabaseProvider_Factory create(Provider<CyreNixApplication> appProvider,
      Provider<ModuleInstaller> installerProvider) {
    return new MedicationsDatabaseProvider_Factory(appProvider, installerProvider);
  }

  public static MedicationsDatabaseProvider newInstance(CyreNixApplication app,
      ModuleInstaller installer) {
    return new MedicationsDatabaseProvider(app, installer);
  }
}
