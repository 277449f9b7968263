/*
 * Dagger members injector for the encounter-preset dialog fragment. Each injectMembers call takes
 * one value from every one of its three providers. It sets the two inherited registries through
 * the base class's injector, then the fragment's own view model factory.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ChooseEncounterPresetDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChooseEncounterPresetDialogFragment_MembersInjector implements MembersInjector<ChooseEncounterPresetDialogFragment> {
  /**
   * None of the providers is queried at construction; each is asked for a value only during
   * injectMembers.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<ChooseEncounterPresetDialogViewModel.Factory> viewModelFactoryProvider;

  public ChooseEncounterPresetDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ChooseEncounterPresetDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Static factory mirroring the constructor, returning the injector as a MembersInjector.
   */
  public static MembersInjector<ChooseEncounterPresetDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ChooseEncounterPresetDialogViewModel.Factory> viewModelFactoryProvider) {
    return new ChooseEncounterPresetDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  /**
   * The inherited fields are filled first, then the fragment's own view model factory.
   */
  @Override
  public void injectMembers(ChooseEncounterPresetDialogFragment instance) {
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the package-private field directly, which relies on the injector sharing the
   * fragment's package.
   */
  public static void injectViewModelFactory(
      ChooseEncounterPresetDialogFragment instance,
      ChooseEncounterPresetDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
