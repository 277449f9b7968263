/*
 * Supplies a ChoosePatientDialogFragment with its dependencies, using the same pattern as the
 * network patient dialog's injector but a different view model factory type. The constructor or
 * create keeps three Providers. injectMembers pulls one value from each provider on every call,
 * fills the two inherited fields through ExtendedDialogFragmentBase_MembersInjector, and finally
 * assigns viewModelFactory. Callers must inject before the fragment reads that factory.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChoosePatientDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChoosePatientDialogFragment_MembersInjector
    implements MembersInjector<ChoosePatientDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<ChoosePatientDialogViewModel.Factory> viewModelFactoryProvider;

  public ChoosePatientDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ChoosePatientDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChoosePatientDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ChoosePatientDialogViewModel.Factory> viewModelFactoryProvider) {
    return new ChoosePatientDialogFragment_MembersInjector(
        requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChoosePatientDialogFragment instance) {
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so the fragment's viewModelFactory must stay visible within this
   * package.
   */
  public static void injectViewModelFactory(
      ChoosePatientDialogFragment instance, ChoosePatientDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
