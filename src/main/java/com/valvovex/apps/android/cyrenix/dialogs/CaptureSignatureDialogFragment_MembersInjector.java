/*
 * Completes a signature-capture dialog fragment by injecting its dependencies after construction,
 * following Dagger's MembersInjector contract. The constructor keeps three providers and resolves
 * none of them. injectMembers gets one value from each provider. The request registry and the
 * dialog factory registry are handed to the extended dialog base's injector, and the signature
 * view model factory is assigned to the fragment's own field. That field is what the fragment
 * returns as its view model factory, so injection has to run before the fragment builds its view
 * model.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.CaptureSignatureDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CaptureSignatureDialogFragment_MembersInjector implements MembersInjector<CaptureSignatureDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<CaptureSignatureDialogViewModel.Factory> viewModelFactoryProvider;

  public CaptureSignatureDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CaptureSignatureDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Equivalent to the constructor. Providers are held unresolved until injectMembers.
   */
  public static MembersInjector<CaptureSignatureDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<CaptureSignatureDialogViewModel.Factory> viewModelFactoryProvider) {
    return new CaptureSignatureDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CaptureSignatureDialogFragment instance) {
    // The providers are queried in this order: request registry, dialog factory registry, then
    // view model factory. The two base fields are filled before the subclass field.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * A direct assignment with no validation, usable by callers that already hold a resolved
   * factory. A null argument leaves the field null.
   */
  public static void injectViewModelFactory(CaptureSignatureDialogFragment instance,
      CaptureSignatureDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
