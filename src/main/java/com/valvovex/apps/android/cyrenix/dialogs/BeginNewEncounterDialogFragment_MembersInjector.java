/*
 * Injects the begin-new-encounter dialog fragment with the request registry, the dialog factory
 * registry and its own view model factory. Each of the three comes from a Provider held by this
 * injector. The two registries go through the base class's injector, and the view model factory is
 * assigned to the fragment's field directly.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.BeginNewEncounterDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BeginNewEncounterDialogFragment_MembersInjector
    implements MembersInjector<BeginNewEncounterDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  /**
   * The only provider that is specific to this fragment; the other two feed fields of the shared
   * base.
   */
  private final Provider<BeginNewEncounterDialogViewModel.Factory> viewModelFactoryProvider;

  public BeginNewEncounterDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<BeginNewEncounterDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Forwards to the constructor and does nothing else.
   */
  public static MembersInjector<BeginNewEncounterDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<BeginNewEncounterDialogViewModel.Factory> viewModelFactoryProvider) {
    return new BeginNewEncounterDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BeginNewEncounterDialogFragment instance) {
    // The providers are read in a fixed order, first the two base fields and then the fragment's
    // own field, with one get() per provider per injection.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Public and static, so the view model factory can be set on an instance without running the
   * other two injections.
   */
  public static void injectViewModelFactory(BeginNewEncounterDialogFragment instance,
      BeginNewEncounterDialogViewModel.Factory viewModelFactory) {
    // Assigns the fragment's field directly, which requires that field to be accessible from this
    // package.
    instance.viewModelFactory = viewModelFactory;
  }
}
