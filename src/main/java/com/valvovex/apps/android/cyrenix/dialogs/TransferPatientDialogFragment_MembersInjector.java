/*
 * Injects a TransferPatientDialogFragment with three dependencies, each taken from its own
 * provider. injectMembers first sets the request registry and dialog factory registry through the
 * base class's injector. It then sets the fragment's own view-model factory. get() is called on
 * each provider once per injected instance.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.TransferPatientDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferPatientDialogFragment_MembersInjector implements MembersInjector<TransferPatientDialogFragment> {
  /**
   * One provider per injected dependency; the constructor stores all three, and they are unchanged
   * for the injector's lifetime.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<TransferPatientDialogViewModel.Factory> viewModelFactoryProvider;

  public TransferPatientDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<TransferPatientDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory that does nothing more than pass the three providers to the constructor.
   */
  public static MembersInjector<TransferPatientDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<TransferPatientDialogViewModel.Factory> viewModelFactoryProvider) {
    return new TransferPatientDialogFragment_MembersInjector(
        requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TransferPatientDialogFragment instance) {
    // The base-class members are injected before the fragment's own field, using the fragment's
    // type arguments for the base injector's generic methods.
    ExtendedDialogFragmentBase_MembersInjector.<TransferPatientDialogViewModel.Input, TransferPatientDialogViewModel.Result, Void, TransferPatientDialogViewModel>injectRequestRegistry(
        instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.<TransferPatientDialogViewModel.Input, TransferPatientDialogViewModel.Result, Void, TransferPatientDialogViewModel>injectDialogFactoryRegistry(
        instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so the field can also be set directly, without providers; it only assigns the
   * package-private viewModelFactory field.
   */
  public static void injectViewModelFactory(
      TransferPatientDialogFragment instance, TransferPatientDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
