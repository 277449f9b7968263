/*
 * Supplies NotesFragmentViewModel.Factory objects. It uses the same two dependencies as the EHR
 * form selector's factory: the common view model injectables and the measurable-parameters data
 * source. Both are resolved from providers on each get() call and passed to the static newInstance
 * method.
 */
package com.cyrenix.app.viewmodels.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotesFragmentViewModel_Factory_Factory implements Factory<NotesFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  /**
   * Resolved lazily in get(), so building this object never touches the data source.
   */
  private final Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider;

  public NotesFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    this.injectablesProvider = injectablesProvider;
    this.measurableParametersDataSourceProvider = measurableParametersDataSourceProvider;
  }

  /**
   * Every call resolves both providers and returns a newly constructed Factory.
   */
  @Override
  public NotesFragmentViewModel.Factory get() {
    return newInstance(injectablesProvider.get(), measurableParametersDataSourceProvider.get());
  }

  public static NotesFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    return new NotesFragmentViewModel_Factory_Factory(injectablesProvider, measurableParametersDataSourceProvider);
  }

  /**
   * Direct construction path for callers that hold plain values and not providers.
   */
  public static NotesFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables,
      MeasurableParametersDataSource measurableParametersDataSource) {
    return new NotesFragmentViewModel.Factory(injectables, measurableParametersDataSource);
  }
}
