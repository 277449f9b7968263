/*
 * Dagger factory for the dependency-free ReferrerDialogFragmentViewModel.Factory nested in
 * PatientDashboardFragmentViewModel; it holds no state, so one shared instance of it serves every
 * caller.
 */
package com.valvovex.apps.android.cyrenix.fragments.viewmodels;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PatientDashboardFragmentViewModel_ReferrerDialogFragmentViewModel_Factory_Factory implements Factory<PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory> {
  @Override
  public PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory get() {
    // Still returns a new Factory on every call; only this factory itself is shared.
    return newInstance();
  }

  public static PatientDashboardFragmentViewModel_ReferrerDialogFragmentViewModel_Factory_Factory create(
      ) {
    // The holder class is initialized on first access, which creates the single instance then and
    // returns it on every later call.
    return InstanceHolder.INSTANCE;
  }

  public static PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory newInstance(
      ) {
    return new PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory();
  }

  private static final class InstanceHolder {
    private static final PatientDashboardFragmentViewModel_ReferrerDialogFragmentViewModel_Factory_Factory INSTANCE = new PatientDashboardFragmentViewModel_ReferrerDialogFragmentViewModel_Factory_Factory();
  }
}
