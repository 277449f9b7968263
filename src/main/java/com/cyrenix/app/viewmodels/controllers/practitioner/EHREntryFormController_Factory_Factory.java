/*
 * Supplies EHREntryFormController.Factory objects to Dagger from two providers: one for the
 * ViewModelCommonInjectables bundle and one for the measurable-parameters data source. get() reads
 * the injectables provider first, then the data source provider, and passes both values to
 * newInstance, which constructs a fresh Factory on every call.
 */
package com.cyrenix.app.viewmodels.controllers.practitioner;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.cyrenix.app.db.mp.MeasurableParametersDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EHREntryFormController_Factory_Factory implements Factory<EHREntryFormController.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider;

  public EHREntryFormController_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    this.injectablesProvider = injectablesProvider;
    this.measurableParametersDataSourceProvider = measurableParametersDataSourceProvider;
  }

  @Override
  public EHREntryFormController.Factory get() {
    // Both providers are read on each call rather than once in the constructor. The scope of their
    // bindings therefore decides whether repeated Factory objects share the same injectables and
    // data source.
    return newInstance(injectablesProvider.get(), measurableParametersDataSourceProvider.get());
  }

  public static EHREntryFormController_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<MeasurableParametersDataSource> measurableParametersDataSourceProvider) {
    return new EHREntryFormController_Factory_Factory(injectablesProvider, measurableParametersDataSourceProvider);
  }

  public static EHREntryFormController.Factory newInstance(
      ViewModelCommonInjectables injectables,
      MeasurableParametersDataSource measurableParametersDataSource) {
    return new EHREntryFormController.Factory(injectables, measurableParametersDataSource);
  }
}
