/*
 * Fills the injected fields of the ReferrerDialogFragment nested inside PatientDashboardFragment.
 * A call to injectMembers takes one value from each of three providers and sets the request and
 * dialog registries, which it reaches through ExtendedDialogFragmentBase_MembersInjector, not
 * through the fragment base injector. It then sets the dialog's own view model factory. This
 * dialog receives the factory of the nested ReferrerDialogFragmentViewModel, so it gets a view
 * model separate from the one the dashboard fragment gets.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientDashboardFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientDashboardFragment_ReferrerDialogFragment_MembersInjector implements MembersInjector<PatientDashboardFragment.ReferrerDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * Supplies the nested ReferrerDialogFragmentViewModel.Factory, not
   * PatientDashboardFragmentViewModel.Factory, so the two injectors cannot share this provider.
   */
  private final Provider<PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory> viewModelFactoryProvider;

  public PatientDashboardFragment_ReferrerDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PatientDashboardFragment.ReferrerDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory> viewModelFactoryProvider) {
    // Static factory that only wraps the constructor and passes the providers on in the same
    // order.
    return new PatientDashboardFragment_ReferrerDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PatientDashboardFragment.ReferrerDialogFragment instance) {
    // The dialog inherits from ExtendedDialogFragmentBase, so its registry fields are set by that
    // class's injector before its own field.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field on the nested class directly, so that field must be visible to this package.
   */
  public static void injectViewModelFactory(PatientDashboardFragment.ReferrerDialogFragment instance,
      PatientDashboardFragmentViewModel.ReferrerDialogFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
