/*
 * Fills NotesThreeFragment's two injected fields, the measurable-parameters data source and the
 * SNOMED database, each from its own Provider. injectMembers sets both on every call, and the
 * static setters let either field be set on its own. Both fields are written directly, so neither
 * may be private in the fragment.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import com.cyrenix.app.db.mp.MeasurableParametersDataSource;
import com.cyrenix.app.db.snomed.sqlite.SNOMEDDatabase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotesThreeFragment_MembersInjector implements MembersInjector<NotesThreeFragment> {
  private final Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider;

  private final Provider<SNOMEDDatabase> snomedDatabaseProvider;

  public NotesThreeFragment_MembersInjector(Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider,
      Provider<SNOMEDDatabase> snomedDatabaseProvider) {
    this.measurableParametersDataSourceProvider = measurableParametersDataSourceProvider;
    this.snomedDatabaseProvider = snomedDatabaseProvider;
  }

  public static MembersInjector<NotesThreeFragment> create(Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider,
      Provider<SNOMEDDatabase> snomedDatabaseProvider) {
    return new NotesThreeFragment_MembersInjector(measurableParametersDataSourceProvider, snomedDatabaseProvider);
  }

  @Override
  public void injectMembers(NotesThreeFragment instance) {
    // The data source is set before the database. Each provider's get() runs once per injection.
    injectMeasurableParametersDataSource(instance, measurableParametersDataSourceProvider.get());
    injectSnomedDatabase(instance, snomedDatabaseProvider.get());
  }

  /**
   * Writes the field directly with no null check, so a null argument leaves the fragment without a
   * data source.
   */
  public static void injectMeasurableParametersDataSource(NotesThreeFragment instance, MeasurableParametersDataSource measurableParametersDataSource) {
    instance.measurableParametersDataSource = measurableParametersDataSource;
  }

  public static void injectSnomedDatabase(NotesThreeFragment instance, SNOMEDDatabase snomedDatabase) {
    instance.snomedDatabase = snomedDatabase;
  }
}
