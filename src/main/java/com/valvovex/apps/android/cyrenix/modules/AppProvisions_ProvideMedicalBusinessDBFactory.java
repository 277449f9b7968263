/*
 * Supplies the Room MedicalBusinessDB to Dagger: get() resolves the application and passes it to
 * the module, which builds the database with the asset helper factory, and a null result is
 * rejected.
 */
package com.valvovex.apps.android.cyrenix.modules;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.db.mb.MedicalBusinessDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppProvisions_ProvideMedicalBusinessDBFactory implements Factory<MedicalBusinessDB> {
  private final AppProvisions module;
  private final Provider<CyreNixApplication> applicationProvider;

  public AppProvisions_ProvideMedicalBusinessDBFactory(
      AppProvisions module, Provider<CyreNixApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MedicalBusinessDB get() {
    // This class keeps no instance, so each call builds another database object for the same file
    // name.
    return provideMedicalBusinessDB(module, applicationProvider.get());
  }

  public static AppProvisions_ProvideMedicalBusinessDBFactory create(
      AppProvisions module, Provider<CyreNixApplication> applicationProvider) {
    return new AppProvisions_ProvideMedicalBusinessDBFactory(module, applicationProvider);
  }

  public static MedicalBusinessDB provideMedicalBusinessDB(
      AppProvisions instance, CyreNixApplication app) {
    // checkNotNull throws NullPointerException with this message on a null database.
    return Preconditions.checkNotNull(instance.provideMedicalBusinessDB(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
