/*
 * Dagger injector for DischargePatientDialogFragment. It keeps providers for the request registry,
 * the dialog factory registry and the view-model factory. injectMembers pulls one value from each
 * and writes them into the fragment, filling the base-class fields first through
 * ExtendedDialogFragmentBase_MembersInjector.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.DischargePatientDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DischargePatientDialogFragment_MembersInjector
    implements MembersInjector<DischargePatientDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<DischargePatientDialogViewModel.Factory> viewModelFactoryProvider;

  public DischargePatientDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<DischargePatientDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DischargePatientDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<DischargePatientDialogViewModel.Factory> viewModelFactoryProvider) {
    return new DischargePatientDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DischargePatientDialogFragment instance) {
    // Each injectMembers call asks every provider again, so whether the fragment gets a shared
    // instance or a new one depends on how each provider is scoped.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so callers can set the field directly. It writes the package-private viewModelFactory
   * field, which is why this injector lives in the fragment's package.
   */
  public static void injectViewModelFactory(DischargePatientDialogFragment instance,
      DischargePatientDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
