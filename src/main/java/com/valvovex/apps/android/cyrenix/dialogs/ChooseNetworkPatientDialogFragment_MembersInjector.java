/*
 * Fills a ChooseNetworkPatientDialogFragment's injected fields from three Providers held since
 * construction. injectMembers first sets the request registry and dialog factory registry through
 * the base class's injector, then the view model factory through injectViewModelFactory. Each call
 * to injectMembers asks every provider for a value once, so whether instances are shared depends
 * on the providers passed to create or the constructor. The fragment's getViewModelFactory returns
 * null until this has run.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseNetworkPatientDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseNetworkPatientDialogFragment_MembersInjector
    implements MembersInjector<ChooseNetworkPatientDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<ChooseNetworkPatientDialogViewModel.Factory> viewModelFactoryProvider;

  public ChooseNetworkPatientDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ChooseNetworkPatientDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChooseNetworkPatientDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ChooseNetworkPatientDialogViewModel.Factory> viewModelFactoryProvider) {
    return new ChooseNetworkPatientDialogFragment_MembersInjector(
        requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChooseNetworkPatientDialogFragment instance) {
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so the factory can be set directly on an instance without a provider. It writes the
   * package-private field, so it must stay in the fragment's package.
   */
  public static void injectViewModelFactory(
      ChooseNetworkPatientDialogFragment instance, ChooseNetworkPatientDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
