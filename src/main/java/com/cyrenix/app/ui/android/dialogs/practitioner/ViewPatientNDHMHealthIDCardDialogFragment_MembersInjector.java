/*
 * Dagger members injector for ViewPatientNDHMHealthIDCardDialogFragment. It stores three providers
 * at construction and, on each injectMembers call, fetches one value from each. The two registries
 * are handed to the base-class injector's static setters, and the view-model factory is then
 * assigned to the fragment's own field.
 */
package com.cyrenix.app.ui.android.dialogs.practitioner;

import com.valvovex.apps.android.cyrenix.activities.external.RequestRegistry;
import com.valvovex.apps.android.cyrenix.common.ExtendedDialogFragmentBase_MembersInjector;
import com.valvovex.apps.android.cyrenix.dialogs.DialogFactoryRegistry;
import com.cyrenix.app.viewmodels.dialogs.practitioner.ViewPatientNDHMHealthIDCardDialogViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ViewPatientNDHMHealthIDCardDialogFragment_MembersInjector implements MembersInjector<ViewPatientNDHMHealthIDCardDialogFragment> {
  private final Provider<RequestRegistry> requestRegistryProvider;

  private final Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider;

  private final Provider<ViewPatientNDHMHealthIDCardDialogViewModel.Factory> viewModelFactoryProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public ViewPatientNDHMHealthIDCardDialogFragment_MembersInjector(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ViewPatientNDHMHealthIDCardDialogViewModel.Factory> viewModelFactoryProvider) {
    this.requestRegistryProvider = requestRegistryProvider;
    this.dialogFactoryRegistryProvider = dialogFactoryRegistryProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ViewPatientNDHMHealthIDCardDialogFragment> create(
      Provider<RequestRegistry> requestRegistryProvider,
      Provider<DialogFactoryRegistry> dialogFactoryRegistryProvider,
      Provider<ViewPatientNDHMHealthIDCardDialogViewModel.Factory> viewModelFactoryProvider) {
    // Factory method equivalent to calling the constructor, with the result typed as the
    // MembersInjector interface.
    return new ViewPatientNDHMHealthIDCardDialogFragment_MembersInjector(requestRegistryProvider, dialogFactoryRegistryProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ViewPatientNDHMHealthIDCardDialogFragment instance) {
    // get() is called on every injection, so the binding's scope decides whether fragments share
    // the same registry instances.
    ExtendedDialogFragmentBase_MembersInjector.injectRequestRegistry(instance, requestRegistryProvider.get());
    ExtendedDialogFragmentBase_MembersInjector.injectDialogFactoryRegistry(instance, dialogFactoryRegistryProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field without checks, so a null factory is stored as given.
   */
  public static void injectViewModelFactory(ViewPatientNDHMHealthIDCardDialogFragment instance,
      ViewPatientNDHMHealthIDCardDialogViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
