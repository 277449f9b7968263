/*
 * Fills NotesOneFragment's measurableParametersDataSource field. injectMembers asks the provider
 * for an instance on every call and writes it straight into the field, so that field cannot be
 * private in the fragment.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotesOneFragment_MembersInjector implements MembersInjector<NotesOneFragment> {
  private final Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider;

  public NotesOneFragment_MembersInjector(Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    this.measurableParametersDataSourceProvider = measurableParametersDataSourceProvider;
  }

  public static MembersInjector<NotesOneFragment> create(Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    return new NotesOneFragment_MembersInjector(measurableParametersDataSourceProvider);
  }

  @Override
  public void injectMembers(NotesOneFragment instance) {
    // One get() per injection. Whether repeated calls give the same instance depends on the
    // provider's binding.
    injectMeasurableParametersDataSource(instance, measurableParametersDataSourceProvider.get());
  }

  public static void injectMeasurableParametersDataSource(NotesOneFragment instance, MeasurableParametersDataSource measurableParametersDataSource) {
    instance.measurableParametersDataSource = measurableParametersDataSource;
  }
}
