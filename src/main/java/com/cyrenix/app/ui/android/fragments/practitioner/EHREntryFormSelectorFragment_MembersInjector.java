/*
 * Assigns the dependencies of an EHREntryFormSelectorFragment from three Dagger providers kept in
 * final fields. injectMembers asks each provider for a value with get() and writes it in a fixed
 * order. The request registry and dialog factory registry go through FragmentBase_MembersInjector,
 * then the fragment's own view-model factory is set.
 */
package com.cyrenix.app.ui.android.fragments.practitioner;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.FragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.viewmodels.fragments.practitioner.EHREntryFormSelectorFragmentViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EHREntryFormSelectorFragment_MembersInjector implements MembersInjector<EHREntryFormSelectorFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<EHREntryFormSelectorFragmentViewModel.Factory> viewModelFactoryProvider;

  public EHREntryFormSelectorFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<EHREntryFormSelectorFragmentViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EHREntryFormSelectorFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<EHREntryFormSelectorFragmentViewModel.Factory> viewModelFactoryProvider) {
    // Equivalent to calling the constructor; no provider is invoked here.
    return new EHREntryFormSelectorFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EHREntryFormSelectorFragment instance) {
    // Every fragment injector in this package set uses these two base-class helpers, so the base
    // fields are filled the same way for each fragment.
    FragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    FragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(EHREntryFormSelectorFragment instance,
      EHREntryFormSelectorFragmentViewModel.Factory viewModelFactory) {
    // Assigns the field directly; calling injectMembers again overwrites it with a new get()
    // result.
    instance.viewModelFactory = viewModelFactory;
  }
}
