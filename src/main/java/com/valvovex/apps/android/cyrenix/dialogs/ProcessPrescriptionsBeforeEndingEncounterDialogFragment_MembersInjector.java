/*
 * Sets the fragment's injected fields from three providers when the injector is applied. The
 * request registry and dialog factory registry are set through the base class injector's static
 * methods. The view model factory is then written straight into the fragment's field. Each
 * `injectMembers` call asks every provider for a value with `get()` again.
 */
package com.valvovex.apps.android.cyrenix.dialogs;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.viewmodels.ProcessPrescriptionsBeforeEndingEncounterDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProcessPrescriptionsBeforeEndingEncounterDialogFragment_MembersInjector implements MembersInjector<ProcessPrescriptionsBeforeEndingEncounterDialogFragment> {
  /**
   * The three providers are held for the injector's lifetime and are read only inside
   * `injectMembers`.
   */
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory> viewModelFactoryProvider;

  public ProcessPrescriptionsBeforeEndingEncounterDialogFragment_MembersInjector(Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ProcessPrescriptionsBeforeEndingEncounterDialogFragment> create(Provider<RequestRegistry> requestRegistryProvider, Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider, Provider<ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory> viewModelFactoryProvider) {
    return new ProcessPrescriptionsBeforeEndingEncounterDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ProcessPrescriptionsBeforeEndingEncounterDialogFragment instance) {
    // The base class fields are set first and the subclass's own field last; there are no
    // dependencies among the three values.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a caller can inject just the view model factory without building an injector.
   */
  public static void injectViewModelFactory(ProcessPrescriptionsBeforeEndingEncounterDialogFragment instance, ProcessPrescriptionsBeforeEndingEncounterDialogViewModel.Factory viewModelFactory) {
    // A direct field write is possible because `viewModelFactory` has package-level access and
    // this class is in the same package.
    instance.viewModelFactory = viewModelFactory;
  }
}
