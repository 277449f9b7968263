/*
 * Dagger factory that builds PatientDashboardFragmentViewModel.Factory from providers of the
 * shared view-model injectables and an AppointmentsHelper factory. create() only stores the
 * providers; get() resolves both on every call and returns a new Factory through newInstance,
 * which callers can also use directly with ready instances.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import com.valvovex.apps.android.cyrenix.common.ViewModelCommonInjectables;
import com.valvovex.apps.android.cyrenix.helpers.AppointmentsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PatientDashboardFragmentViewModel_Factory_Factory implements Factory<PatientDashboardFragmentViewModel.Factory> {
  private final Provider<ViewModelCommonInjectables> injectablesProvider;

  private final Provider<AppointmentsHelper.Factory> appointmentsHelperFactoryProvider;

  public PatientDashboardFragmentViewModel_Factory_Factory(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<AppointmentsHelper.Factory> appointmentsHelperFactoryProvider) {
    this.injectablesProvider = injectablesProvider;
    this.appointmentsHelperFactoryProvider = appointmentsHelperFactoryProvider;
  }

  @Override
  public PatientDashboardFragmentViewModel.Factory get() {
    // Both providers are resolved per call, so repeated get() calls yield distinct Factory
    // instances built from the providers' current values.
    return newInstance(injectablesProvider.get(), appointmentsHelperFactoryProvider.get());
  }

  public static PatientDashboardFragmentViewModel_Factory_Factory create(
      Provider<ViewModelCommonInjectables> injectablesProvider,
      Provider<AppointmentsHelper.Factory> appointmentsHelperFactoryProvider) {
    return new PatientDashboardFragmentViewModel_Factory_Factory(injectablesProvider, appointmentsHelperFactoryProvider);
  }

  public static PatientDashboardFragmentViewModel.Factory newInstance(
      ViewModelCommonInjectables injectables, AppointmentsHelper.Factory appointmentsHelperFactory) {
    return new PatientDashboardFragmentViewModel.Factory(injectables, appointmentsHelperFactory);
  }
}
