/*
 * Fills the injected fields of a ChooseLanguageDialogFragment from three providers. The request
 * registry and dialog factory registry go through the base class's injector, and viewModelFactory
 * is written directly. Each injectMembers call reads every provider once, in that order, so a
 * provider that makes new objects gives each fragment its own instance. create does the same as
 * the constructor, and injectViewModelFactory can be called on its own to set just the factory
 * field.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseLanguageDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseLanguageDialogFragment_MembersInjector implements MembersInjector<ChooseLanguageDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<ChooseLanguageDialogViewModel.Factory> viewModelFactoryProvider;

  public ChooseLanguageDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ChooseLanguageDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChooseLanguageDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ChooseLanguageDialogViewModel.Factory> viewModelFactoryProvider) {
    return new ChooseLanguageDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChooseLanguageDialogFragment instance) {
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    // Runs after the base class fields are set, so the fragment's own field is filled last.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(ChooseLanguageDialogFragment instance,
      ChooseLanguageDialogViewModel.Factory viewModelFactory) {
    // Writes the package-visible field directly, so this class must stay in the fragment's package
    // for the assignment to compile.
    instance.viewModelFactory = viewModelFactory;
  }
}
