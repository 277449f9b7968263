/*
 * Supplies EHREntryFormSelectorFragmentViewModel.Factory objects from two providers, the common
 * view model injectables and a measurable-parameters data source. The providers are stored at
 * construction and resolved together on each get() call, then handed to the static newInstance
 * method that builds the Factory.
 */
package com.cyrenix.app.viewmodels.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EHREntryFormSelectorFragmentViewModel_Factory_Factory implements Factory<EHREntryFormSelectorFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  /**
   * Keeping the data source behind a provider delays obtaining it until a Factory is actually
   * requested.
   */
  private final Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider;

  public EHREntryFormSelectorFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    this.injectablesProvider = injectablesProvider;
    this.measurableParametersDataSourceProvider = measurableParametersDataSourceProvider;
  }

  /**
   * Resolves the injectables first and then the data source, and builds a new Factory every time.
   * No result is remembered.
   */
  @Override
  public EHREntryFormSelectorFragmentViewModel.Factory get() {
    return newInstance(injectablesProvider.get(), measurableParametersDataSourceProvider.get());
  }

  public static EHREntryFormSelectorFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    return new EHREntryFormSelectorFragmentViewModel_Factory_Factory(injectablesProvider, measurableParametersDataSourceProvider);
  }

  /**
   * Usable without a provider graph, for example when a caller already has the data source
   * instance. The parameter order matches the Factory constructor.
   */
  public static EHREntryFormSelectorFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables,
      MeasurableParametersDataSource measurableParametersDataSource) {
    return new EHREntryFormSelectorFragmentViewModel.Factory(injectables, measurableParametersDataSource);
  }
}
