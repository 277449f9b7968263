/*
 * Dagger members injector for the sign-on fragment: injectMembers sets the two registries declared
 * on the base class through the base injector, then sets the fragment's own view model factory.
 * Each provider is asked for its value at injection time, not when the injector is constructed.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SignonDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignonDialogFragment_MembersInjector implements MembersInjector<SignonDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<SignonDialogViewModel.Factory> viewModelFactoryProvider;

  public SignonDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<SignonDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SignonDialogFragment> create(Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<SignonDialogViewModel.Factory> viewModelFactoryProvider) {
    return new SignonDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SignonDialogFragment instance) {
    // Base fields first, then this class's field; whether get() returns a shared or a new instance
    // depends on each provider.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Direct assignment into the fragment requires viewModelFactory to stay visible within this
   * package.
   */
  public static void injectViewModelFactory(SignonDialogFragment instance, SignonDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
