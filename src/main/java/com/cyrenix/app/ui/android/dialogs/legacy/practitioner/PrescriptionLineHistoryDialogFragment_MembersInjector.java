/*
 * Dagger members injector for the history dialog: injectMembers asks each Provider for an instance
 * and writes it straight into the fragment's two @Inject fields. The static inject methods do the
 * same for one field each, which requires those fields to be visible from this package.
 */
package com.cyrenix.app.ui.android.dialogs.legacy.practitioner;

import com.cyrenix.app.db.favorites.FavoritesDataSource;
import com.cyrenix.app.db.medications.sqlite.MedicationsDatabaseProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrescriptionLineHistoryDialogFragment_MembersInjector implements MembersInjector<PrescriptionLineHistoryDialogFragment> {
  /**
   * Providers are held instead of instances, so each injectMembers call takes whatever the
   * provider yields at that moment.
   */
  private final Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider;

  private final Provider<FavoritesDataSource> favoritesDataSourceProvider;

  public PrescriptionLineHistoryDialogFragment_MembersInjector(Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider,
      Provider<FavoritesDataSource> favoritesDataSourceProvider) {
    this.medicationsDatabaseProvider = medicationsDatabaseProvider;
    this.favoritesDataSourceProvider = favoritesDataSourceProvider;
  }

  public static MembersInjector<PrescriptionLineHistoryDialogFragment> create(Provider<MedicationsDatabaseProvider> medicationsDatabaseProvider,
      Provider<FavoritesDataSource> favoritesDataSourceProvider) {
    return new PrescriptionLineHistoryDialogFragment_MembersInjector(medicationsDatabaseProvider, favoritesDataSourceProvider);
  }

  @Override
  public void injectMembers(PrescriptionLineHistoryDialogFragment instance) {
    // Both fields are set in one call; onCreateView needs medicationsDatabaseProvider and the
    // favorites path needs favoritesDataSource, so injection has to happen before the view is
    // created.
    injectMedicationsDatabaseProvider(instance, medicationsDatabaseProvider.get());
    injectFavoritesDataSource(instance, favoritesDataSourceProvider.get());
  }

  public static void injectMedicationsDatabaseProvider(PrescriptionLineHistoryDialogFragment instance, MedicationsDatabaseProvider medicationsDatabaseProvider) {
    instance.medicationsDatabaseProvider = medicationsDatabaseProvider;
  }

  public static void injectFavoritesDataSource(PrescriptionLineHistoryDialogFragment instance, FavoritesDataSource favoritesDataSource) {
    instance.favoritesDataSource = favoritesDataSource;
  }
}
