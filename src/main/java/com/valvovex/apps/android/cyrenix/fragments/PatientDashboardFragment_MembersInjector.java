/*
 * Fills the injected fields of a PatientDashboardFragment from three Dagger providers held by one
 * injector. A call to injectMembers gets a value from each provider. It first sets the request and
 * dialog registries inherited from the fragment base class, through FragmentBase_MembersInjector,
 * and then sets the fragment's own view model factory. Unlike the appointments fragment, no
 * application object is injected here.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientDashboardFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientDashboardFragment_MembersInjector implements MembersInjector<PatientDashboardFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<PatientDashboardFragmentViewModel.Factory> viewModelFactoryProvider;

  public PatientDashboardFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientDashboardFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PatientDashboardFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientDashboardFragmentViewModel.Factory> viewModelFactoryProvider) {
    return new PatientDashboardFragment_MembersInjector(
        requestRegistryProvider,
        dialogFactoryRegistryProvider,
        viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PatientDashboardFragment instance) {
    // The base registries are set before the fragment's own field, and each get() runs once per
    // injected instance.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so viewModelFactory must be reachable from this package; the static
   * form lets a single field be set without an injector.
   */
  public static void injectViewModelFactory(PatientDashboardFragment instance,
      PatientDashboardFragmentViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
