/*
 * Fills the dependency fields of a MessageDialogFragment from three Dagger providers. The
 * constructor or the static create method stores the providers. injectMembers takes one value from
 * each provider, passes the request registry and dialog factory registry to the base class's
 * injector helpers, and writes the GenericDialogViewModel factory into the fragment's own field.
 * That field is what the fragment's getViewModelFactory returns.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.common.dialog.GenericDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({"rawtypes"})
public final class MessageDialogFragment_MembersInjector implements MembersInjector<MessageDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<GenericDialogViewModel.Factory> viewModelFactoryProvider;

  // Only stores the providers and calls none of them here; values are fetched later, when
  // injectMembers runs.
  public MessageDialogFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<GenericDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<MessageDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<GenericDialogViewModel.Factory> viewModelFactoryProvider) {
    return new MessageDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MessageDialogFragment instance) {
    // The registries are fields of the base class, so they are set with that class's static
    // helpers.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // Static, so the field can be set without an injector. It writes the package-visible
  // viewModelFactory field directly and does no null check.
  public static void injectViewModelFactory(MessageDialogFragment instance,
      GenericDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
