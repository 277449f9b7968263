/*
 * Dagger member injector for the text dialog fragment. It holds one provider per injected field
 * and, on each injectMembers call, asks every provider for a value. The two base-class fields are
 * set first through the base injector, then the fragment's own view model factory. The static
 * inject method writes the fragment's package-private field directly, so this class must stay in
 * the fragment's package.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.SingleEditTextDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SingleEditTextDialogFragment_MembersInjector implements MembersInjector<SingleEditTextDialogFragment> {
  /**
   * Each provider is kept as given and queried again on every injection, so scoping is up to the
   * provider.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<SingleEditTextDialogViewModel.Factory> viewModelFactoryProvider;

  public SingleEditTextDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<SingleEditTextDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<SingleEditTextDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<SingleEditTextDialogViewModel.Factory> viewModelFactoryProvider) {
    return new SingleEditTextDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SingleEditTextDialogFragment instance) {
    // The base-class fields are filled through the base injector's static helpers, so they are set
    // the same way as for other subclasses.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public and static so it can set this one field without building a full injector.
   */
  public static void injectViewModelFactory(SingleEditTextDialogFragment instance,
      SingleEditTextDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
