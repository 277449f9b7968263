/*
 * Supplies the OTP dialog with its dependencies. injectMembers reads the two registry providers
 * and writes their values through the base injector's static methods, then sets viewModelFactory
 * itself. Only field assignment is used, so the dialog's fields must be reachable from this
 * package.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ReceiveNDHMHealthIDOTPDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The provider fields are final and set once; the providers themselves decide whether get()
 * returns a new or a shared object.
 */
public final class ReceiveNDHMHealthIDOTPDialogFragment_MembersInjector implements MembersInjector<ReceiveNDHMHealthIDOTPDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<ReceiveNDHMHealthIDOTPDialogViewModel.Factory> viewModelFactoryProvider;

  public ReceiveNDHMHealthIDOTPDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ReceiveNDHMHealthIDOTPDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ReceiveNDHMHealthIDOTPDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ReceiveNDHMHealthIDOTPDialogViewModel.Factory> viewModelFactoryProvider) {
    return new ReceiveNDHMHealthIDOTPDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ReceiveNDHMHealthIDOTPDialogFragment instance) {
    // Two base fields before the subclass field; get() is called on every injection, so injecting
    // twice may hand over different objects.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * A plain field write with no check; whatever the caller passes, including null, is stored.
   */
  public static void injectViewModelFactory(ReceiveNDHMHealthIDOTPDialogFragment instance,
      ReceiveNDHMHealthIDOTPDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
