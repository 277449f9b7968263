/*
 * Fills the injected fields of a PatientsListFragment from four Dagger providers. The providers
 * are stored once, through the constructor or the static create method. injectMembers then pulls a
 * value from each provider and assigns it. The request and dialog registries go into the
 * FragmentBase fields via FragmentBase_MembersInjector, and the view model factory and application
 * go into the fragment's own fields via the static helpers below.
 */
package com.valvovex.apps.android.cyrenix.fragments;

import com.valvovex.apps.android.cyrenix.CyreNixApplication;
import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.valvovex.apps.android.cyrenix.fragments.viewmodels.PatientsListFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PatientsListFragment_MembersInjector implements MembersInjector<PatientsListFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<PatientsListFragmentViewModel.Factory> viewModelFactoryProvider;

  private final Provider<CyreNixApplication> appProvider;

  public PatientsListFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientsListFragmentViewModel.Factory> viewModelFactoryProvider,
      Provider<CyreNixApplication> appProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.appProvider = appProvider;
  }

  public static MembersInjector<PatientsListFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<PatientsListFragmentViewModel.Factory> viewModelFactoryProvider,
      Provider<CyreNixApplication> appProvider) {
    return new PatientsListFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider, appProvider);
  }

  @Override
  public void injectMembers(PatientsListFragment instance) {
    // The order is fixed: base-class fields first, then this class's own. Every provider is
    // queried once per call, so whether fragments share an instance depends on how each provider
    // is bound.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectApp(instance, appProvider.get());
  }

  public static void injectViewModelFactory(PatientsListFragment instance,
      PatientsListFragmentViewModel.Factory viewModelFactory) {
    // Writes the package-visible field directly, so the field must remain accessible from this
    // package. A null value is stored without complaint.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectApp(PatientsListFragment instance, CyreNixApplication app) {
    // Stores the application reference as given. Repeated injection replaces the earlier value.
    instance.app = app;
  }
}
