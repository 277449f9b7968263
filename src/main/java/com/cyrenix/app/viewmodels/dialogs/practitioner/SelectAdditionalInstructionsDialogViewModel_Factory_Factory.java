/*
 * Produces SelectAdditionalInstructionsDialogViewModel.Factory objects from three providers: the
 * application, a MedicationsDatabaseProvider and the favorites data source. get() reads them in
 * that order and passes the values to newInstance, which constructs a new Factory on each call.
 * create and the constructor keep only the providers, so no dependency is resolved until get()
 * runs.
 */
package com.cyrenix.app.viewmodels.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectAdditionalInstructionsDialogViewModel_Factory_Factory implements Factory<SelectAdditionalInstructionsDialogViewModel.Factory> {
  private final Provider<CyreNixApplication> appProvider;

  /**
   * This field wraps a type whose own name ends in Provider, so get() on it yields a
   * MedicationsDatabaseProvider object, and the Factory receives that object itself.
   */
  private final Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

  private final Provider<FavoritesDataSource> favoritesDataSourceProvider;

  public SelectAdditionalInstructionsDialogViewModel_Factory_Factory(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider,
      Provider<FavoritesDataSource> favoritesDataSourceProvider) {
    this.appProvider = appProvider;
    this.medicationsDatabaseProvider = medicationsDatabaseProvider;
    this.favoritesDataSourceProvider = favoritesDataSourceProvider;
  }

  @Override
  public SelectAdditionalInstructionsDialogViewModel.Factory get() {
    // Each call makes three provider reads; if any one of them fails, no Factory is built.
    return newInstance(appProvider.get(), medicationsDatabaseProvider.get(), favoritesDataSourceProvider.get());
  }

  public static SelectAdditionalInstructionsDialogViewModel_Factory_Factory create(
      Provider<CyreNixApplication> appProvider,
      Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider,
      Provider<FavoritesDataSource> favoritesDataSourceProvider) {
    return new SelectAdditionalInstructionsDialogViewModel_Factory_Factory(appProvider, medicationsDatabaseProvider, favoritesDataSourceProvider);
  }

  public static SelectAdditionalInstructionsDialogViewModel.Factory newInstance(
      CyreNixApplication app, MedicationsDatabaseProvider medicationsDatabaseProvider,
      FavoritesDataSource favoritesDataSource) {
    return new SelectAdditionalInstructionsDialogViewModel.Factory(app, medicationsDatabaseProvider, favoritesDataSource);
  }
}
